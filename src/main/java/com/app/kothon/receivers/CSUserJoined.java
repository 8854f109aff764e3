/*
 * Shows a "New User Joined" notification when this broadcast arrives, using the intent's "name"
 * extra, or its "number" extra when the name is missing. onReceive first stores the application
 * context in HomeScreenActivity.appContext, then builds and posts the notification on a separate
 * thread.
 */
package com.app.kothon.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.kothon.activity.HomeScreenActivity;

import app.dialer.AppLogger;
import app.dialer.NotificationHelper;

import app.chat.transfer.ContactSyncManager;

public class CSUserJoined extends BroadcastReceiver {
    ContactSyncManager notifier = new ContactSyncManager();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        HomeScreenActivity.appContext = context.getApplicationContext();
        // The work runs on a new thread, so onReceive returns at once without waiting for the
        // notification.
        new Thread(new Runnable() {
            public void run() {
                // Looper.prepare attaches a message queue to this background thread, which Android
                // handlers created on it need.
                Looper.prepare();
                try {
                    AppLogger.logger.info("CSUserJoined Received:" + intent.getStringExtra("name"));

                    String title = "New User Joined";
                    String name = intent.getStringExtra("name");
                    String number = intent.getStringExtra("number");
                    // Fall back to the number when no name was sent
                    String msg = name;
                    // With name "" and number "5551234", msg becomes "5551234"; if both extras are
                    // null, msg stays null.
                    if (name == null || name.equals("")) {
                        msg = number;
                    }
                    // Any exception here is only printed, and no notification is shown.
                    NotificationHelper.showNotification(context, title, msg, "", "", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
