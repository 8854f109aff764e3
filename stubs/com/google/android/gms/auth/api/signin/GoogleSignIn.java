// Stands in for Play services' GoogleSignIn (sign-in service: nobody is signed in unless the result Intent names an account).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    /** The account the sign-in screen returned in its result under "googleSignInAccount" (an email), else sign-in required (4). */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("googleSignInAccount");
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(4)));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
