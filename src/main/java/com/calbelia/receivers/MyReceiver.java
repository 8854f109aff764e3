/*
 * Runs each alarm broadcast on a new background thread, where a fresh AppResetter does the work
 * that AppConfig.keepConnection selects. Nothing is returned to the caller, and any failure is
 * swallowed without being logged.
 */
package com.calbelia.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.profileupload.AppResetter;

import config.AppConfig;

import app.chat.transfer.ContactSyncManager;

/**
 * An alarm-driven receiver. It either disconnects or pushes the next alarm forward, depending on
 * AppConfig.keepConnection.
 */
public class MyReceiver extends BroadcastReceiver {
        ContactSyncManager helper = new ContactSyncManager();

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Thread thrd = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Gives the worker thread a Looper, which Android requires before a Handler
                    // can be created on that thread.
                    Looper.prepare();
                    try {
                        // The flag is read once per broadcast, so a change takes effect at the
                        // next alarm.
                        if (!AppConfig.keepConnection) {
                            AppConfig.logger.info("disconnecting");
                            AppResetter resetter = new AppResetter();
                            resetter.disconnect();
                        } else {
                            AppConfig.logger.info("not disconnecting..Reschuduling alarm...");
                            AppResetter resetter = new AppResetter();
                            resetter.cancelAlarm();
                            resetter.scheduleAlarm();

                        }
                    } catch (Exception e) {
                    }
                }
            });
            // onReceive returns right after start, and the thread keeps running on its own.
            thrd.start();
        }
    }
