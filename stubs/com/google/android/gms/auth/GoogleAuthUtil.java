// Stands in for Play services' GoogleAuthUtil (sign-in service: the OAuth token is one made on this device for the account, no real authentication).
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GoogleAuthUtil {
    private static final Map<String, String> tokens = new HashMap<String, String>();

    private GoogleAuthUtil() {
    }

    /** The account's token for scope ("oauth2:<scopes>"), made on first use and kept until cleared. */
    public static synchronized String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        // Works on any thread and fetches nothing, whereas the library's getToken refuses the main
        // thread and asks the network.
        String key = accountName + " " + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
        }
        return token;
    }

    /** Forgets token, so the next getToken for its account makes a new one. */
    public static synchronized void clearToken(Context context, String token) throws IOException, GoogleAuthException {
        tokens.values().remove(token);
    }
}
