/*
 * Logs the event and rebroadcasts it as the "com.app.kothon.autoLogout" action, leaving the logout
 * itself to whoever receives that action.
 */
package com.app.kothon.receivers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dialer.AppLogger;

public class LoginSomeWhereElseReceiver extends BroadcastReceiver {
    Dialog dialog=null;

    @Override
    public void onReceive(final Context mContext, final Intent intent) {

        AppLogger.logger.info("Received LoginSomeWhereElseReceiver");

        // The new intent carries no extras from the incoming one.
        Intent genericIntent = new Intent();
        genericIntent.setAction("com.app.kothon.autoLogout");
        mContext.sendBroadcast(genericIntent);

    }

}
