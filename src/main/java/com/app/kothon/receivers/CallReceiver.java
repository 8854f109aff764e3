/*
 * Passes each received intent to AppUtils.handleCallIntent, with true when a call is marked active
 * and false otherwise, then broadcasts "stopMediaPlayer". A stored "CallRunning" flag can force
 * the shared AppLogger.callState to 1 first; any exception is only printed.
 */
package com.app.kothon.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context mContext, final Intent intent) {

        try {
            AppLogger.logger.info("CallReceiver", "CallReceiver called " + AppLogger.callState);
            Log.i("CallReceiver", "onReceive: " + AppLogger.callState + " run " + new PreferenceStore(mContext).getBoolean("CallRunning"));
            // This can only raise callState to 1; a false flag leaves any earlier value unchanged,
            // so a positive state from before still counts as active.
            if (new PreferenceStore(mContext).getBoolean("CallRunning"))
                AppLogger.callState = 1;

            if (AppLogger.callState > 0)
                AppUtils.handleCallIntent(mContext, intent, true);
            else
                AppUtils.handleCallIntent(mContext, intent, false);

            mContext.sendBroadcast(new Intent("stopMediaPlayer"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
