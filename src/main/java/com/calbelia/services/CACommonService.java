package com.calbelia.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. Its static contexts are the application context that the data,
 * call and transfer classes use when no screen hands them one. Started, it sets them and keeps
 * running, so the server link (AppResetter) has a process to live in.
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
