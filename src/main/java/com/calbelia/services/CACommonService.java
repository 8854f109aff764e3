package com.calbelia.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. Its static contexts are the application context that the data,
 * call and transfer classes use when no screen hands them one.
 */
public class CACommonService extends Service {
    public static Context appContext;
    public static Context context;
    public static Context b;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
