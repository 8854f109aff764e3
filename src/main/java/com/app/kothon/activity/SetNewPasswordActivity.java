/*
 * Reuses the password screen's checks and receiver but runs two steps. submit first sends the
 * login settings, and the successful login answer then triggers the base submit that sends the new
 * password. Its successful answer stores the login and opens the home screen.
 */
package com.app.kothon.activity;

import android.content.Intent;

import app.calls.ChatRequests;
import app.chat.transfer.DataQueries;
import app.data.ChatDatabase;

/**
 * The last step of a forgotten password: the account was activated again with a one-time
 * password, so the screen logs in with it, sets the new password and opens the home screen.
 */
public class SetNewPasswordActivity extends ResetPasswordActivity {

    @Override
    protected void submit() {
        new ChatRequests().saveLoginSettings(DataQueries.getRandomId(), DataQueries.getPhoneNumber(), ChatDatabase.getSettingString("setings_brandpin"));
    }

    @Override
    protected void onLoggedIn() {
        // super is needed here because submit itself is overridden to log in, so calling it would
        // send the login again.
        super.submit();
    }

    @Override
    protected void onPasswordChanged() {
        ChatDatabase.saveSetting("setings_randomid", newPassword);
        LoginActivity.saveLogin(this, DataQueries.getPhoneNumber(), newPassword);
        startActivity(new Intent(getApplicationContext(), HomeScreenActivity.class));
        finish();
    }
}
