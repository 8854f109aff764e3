// Stands in for Firebase Cloud Messaging's FirebaseMessaging: no push service here, so the device
// token is one made on this device and kept for the process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // Completes at once here; the real call reaches FCM and can fail.
        return Tasks.forResult(token);
    }
}
