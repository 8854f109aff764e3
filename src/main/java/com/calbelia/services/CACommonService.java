package com.calbelia.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.calbelia.receivers.NWMonitor;

import app.profileupload.AppResetter;

/**
 * The app's background service. Its static contexts are the application context that the data,
 * call and transfer classes use when no screen hands them one. While it runs it watches the
 * network (NWMonitor) for the server link, and it closes the link when it is destroyed.
 */
public class CACommonService extends Service {
    public static Context appContext;
    public static Context context;
    public static Context b;

    private NWMonitor monitor;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        context = appContext;
        b = appContext;
        monitor = new NWMonitor();
        registerReceiver(monitor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(monitor);
        new AppResetter().disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
