/*
 * Receives Firebase Cloud Messaging callbacks and hands each one to a fresh ContactSyncManager.
 * Incoming messages are handled only after DataQueries reports that the user has signed up, while
 * refreshed tokens are always passed on.
 */
package com.app.kothon.receivers;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.dialer.AppLogger;

import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

public class FireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            AppLogger.logger.debug("onMessageReceived: called and remoteMessage: " + remoteMessage);
            // Messages that arrive before sign-up are ignored here and not stored for later.
            if (DataQueries.isAlreadySignedUp())
                new ContactSyncManager().handleFirebaseMessage(getApplicationContext(), remoteMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String s) {
        new ContactSyncManager().handleAppMessage(getApplicationContext(), s);
        super.onNewToken(s);
    }
}
