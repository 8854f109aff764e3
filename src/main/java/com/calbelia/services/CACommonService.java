package com.calbelia.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.calls.CallManager;
import app.dialer.AppContextHolder;
import app.profileupload.ProfileImageUploader;
import config.AppConfig;

/**
 * The app's background service. Its static contexts are the application context that the data,
 * call and transfer classes use when no screen hands them one. Started, it sets them and keeps
 * running, so the server link (AppResetter) has a process to live in, and starts the engine.
 */
public class CACommonService extends Service {
    public static Context appContext;
    public static Context context;
    public static Context b;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        b = appContext;
        AppContextHolder.appContext = appContext;
        // The S3 transfers of profile and group pictures are set up before the engine starts.
        ProfileImageUploader.initTransferUtility();
        // The engine starts with the service, after the app's folders are made: it seeds the
        // settings on a first run and logs a signed-up user in. It pings and reads the database,
        // so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallManager.createFolders();
                new CallManager().initialize("", 0, AppConfig.brandPin, null);
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
