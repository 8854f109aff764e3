/*
 * Lets the user set a new account password. The submit button checks the two fields, keeps the
 * value in newPassword and calls submit, which sends the request. The server's answer arrives as a
 * local broadcast to PasswordReceiver, registered only between onResume and onPause. The receiver
 * routes a successful password answer to onPasswordChanged and a successful login answer to
 * onLoggedIn. Subclasses override these three steps to chain a login before the change, with
 * newPassword as the state they share.
 */
package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;

import app.calls.ChatRequests;
import app.chat.transfer.DataQueries;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.PreferenceStore;

/**
 * Changes the password of the logged-in account (More menu): the new password, typed twice, is
 * sent to the server and kept for the next login once the server accepted it.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    protected EditText newPasswordField;
    protected EditText confirmPasswordField;
    /**
     * Holds the checked password from the click until the server's answer, when onPasswordChanged
     * stores it.
     */
    protected String newPassword = "";
    protected BroadcastReceiver receiver = new PasswordReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        newPasswordField = findViewById(R.id.et_new_password);
        confirmPasswordField = findViewById(R.id.et_confirm_password);
        findViewById(R.id.ll_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = newPasswordField.getText().toString();
                // Example: an empty first field shows the hint as an error; "abc" and "abd" put
                // the mismatch error on the second field. In both cases nothing is sent.
                if (password.isEmpty()) {
                    newPasswordField.setError(getString(R.string.password_new_hint));
                } else if (!password.equals(confirmPasswordField.getText().toString())) {
                    confirmPasswordField.setError(getString(R.string.password_mismatch));
                } else {
                    newPassword = password;
                    submit();
                }
            }
        });
    }

    /** Sends the new password to the server. */
    protected void submit() {
        new ChatRequests().updatePassword(DataQueries.getRandomId(), newPassword);
    }

    /** The server took the new password: it is what the next login sends. */
    protected void onPasswordChanged() {
        ChatDatabase.saveSetting("setings_randomid", newPassword);
        ChatDatabase.saveSetting("setings_password", newPassword);
        new PreferenceStore(getApplicationContext()).putString("loginPassword", newPassword);
        Toast.makeText(getApplicationContext(), getString(R.string.password_changed), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One receiver registered under two filters. The single unregisterReceiver in onPause
        // removes both registrations, so answers arriving while the screen is paused are not
        // handled.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(BroadcastActions.CSCLIENT_UPDATEPASSWORD_RESPONSE));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    /** Receives the server's answers while the screen is in front. */
    public class PasswordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An answer whose RESULT is missing or anything but "success" shows the failure toast
            // and leaves the screen open, whichever of the two actions it carries.
            boolean success = "success".equals(intent.getStringExtra("RESULT"));
            if (!success) {
                Toast.makeText(getApplicationContext(), getString(R.string.initialisation_failed), Toast.LENGTH_SHORT).show();
            } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_UPDATEPASSWORD_RESPONSE)) {
                onPasswordChanged();
            } else {
                onLoggedIn();
            }
        }
    }

    /** A login answered while the screen waits (the forgotten-password screen logs in first). */
    protected void onLoggedIn() {
    }
}
