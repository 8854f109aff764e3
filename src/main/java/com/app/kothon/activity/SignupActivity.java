/*
 * Runs sign-up as a chain of screens and broadcasts. Submit checks the number and password, copies
 * them into AppLogger fields and preferences, shows a blocking progress dialog and passes them to
 * registrationManager to upload in the background. The server answers with a local broadcast to
 * SignupReceiver, which is registered only between onResume and onPause. That answer sends the
 * user to login, opens the OTP screen under request 998, or reports failure. When the OTP screen
 * returns RESULT_OK, onActivityResult enables calls, sets the sync mode and sends the login
 * settings. The login broadcast then saves the login and opens the profile step.
 */
package com.app.kothon.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;

import app.calls.ChatRequests;
import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.constants.SyncMode;
import app.data.ChatDatabase;
import app.dialer.AppLogger;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;
import model.Credentials;

/**
 * Sign-up: number and password go to the server, the code it sends is entered on the OTP screen,
 * and once the account is activated the user is logged in and goes on to the profile step.
 */
public class SignupActivity extends AppCompatActivity {

    private EditText mobileNumberField;
    private EditText passwordField;
    private TextView countrySelectText;
    /**
     * Holds digits only once a zone is picked, since onActivityResult strips everything else. It
     * starts as the resource default and is later passed to Integer.parseInt, so it must stay
     * numeric.
     */
    private String countryCode = "";
    /**
     * Set on submit and reused for the OTP extras, the login settings and the saved login, so it
     * must not change between submit and the login answer.
     */
    private String fullPhoneNumber = "";
    private String password = "";
    private ContactSyncManager registrationManager = new ContactSyncManager();
    /**
     * Replaced by every showProgressDialog call, so dismissProgressBar closes only the most recent
     * dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced in onResume, so the instance unregistered in onPause is always the one registered
     * last.
     */
    SignupReceiver receiver = new SignupReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        mobileNumberField = findViewById(R.id.et_signup_mobile_number);
        passwordField = findViewById(R.id.et_signup_password);
        countrySelectText = findViewById(R.id.tv_dialpad_select_country);
        countryCode = getString(R.string.signup_default_country_code);
        // Shown as the name followed by "(+code)", for example "...(+880)" for a code of 880. This
        // is the same shape the zone screen returns, so both texts look alike.
        countrySelectText.setText(getString(R.string.signup_default_country) + "(+" + countryCode + ")");

        findViewById(R.id.ll_select_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 999 is matched in onActivityResult to read the chosen zone.
                startActivityForResult(new Intent(getApplicationContext(), ZoneSelectActivity.class), 999);
            }
        });
        findViewById(R.id.ll_signup_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = mobileNumberField.getText().toString().trim();
                password = passwordField.getText().toString();
                // Checks run in order and stop at the first failure: an empty number, then five
                // characters or fewer ("12345" fails, "123456" passes), then an empty password.
                // The password is never trimmed.
                if (number.isEmpty()) {
                    mobileNumberField.setError(getString(R.string.signup_enter_mobile_number));
                } else if (number.length() <= 5) {
                    mobileNumberField.setError(getString(R.string.signup_valid_mobile_number));
                } else if (password.isEmpty()) {
                    passwordField.setError(getString(R.string.signup_password_hint));
                } else {
                    // Combines the typed number with the current country code; the result is the
                    // identity every later step uses.
                    fullPhoneNumber = AppUtils.formatPhoneNumber(number, countryCode);
                    AppLogger.phoneNumber = fullPhoneNumber;
                    AppLogger.countryCode = countryCode;
                    AppLogger.accountName = fullPhoneNumber;
                    AppLogger.accountPassword = password;
                    new PreferenceStore(getApplicationContext()).putString(getString(R.string.signup_pref_username), fullPhoneNumber);
                    showProgressDialog();
                    // The empty Credentials are passed as they are. The outcome arrives only as a
                    // CSCLIENT_SIGNUP_RESPONSE broadcast, which closes the dialog shown just
                    // before.
                    registrationManager.uploadInBackground(fullPhoneNumber, password, new Credentials("", ""));
                }
            }
        });
    }

    /**
     * 999: the country picked on the zone screen ("Name(+code)"); 998: the OTP screen activated
     * the account, so the new user is logged in.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without the zone extra, for example after a back press on the zone screen, the country
        // code stays unchanged.
        if (requestCode == 999 && data != null && data.hasExtra(getString(R.string.zone_intent_zone))) {
            String zone = data.getStringExtra(getString(R.string.zone_intent_zone));
            // Takes the text after the first "(" and drops every non-digit, so "Bangladesh(+880)"
            // gives "880". With no "(", indexOf returns -1 and the whole string is scanned.
            countryCode = zone.substring(zone.indexOf("(") + 1).replaceAll("[^0-9]", "");
            countrySelectText.setText(zone);
        } else if (requestCode == 998 && resultCode == RESULT_OK) {
            // Calls are enabled and the sync mode set, with the numeric country code, before the
            // login settings go out. A fresh dialog then waits for the login broadcast.
            registrationManager.enablePstnCalls();
            registrationManager.setAutoReadMode(SyncMode.READANDSYNCWITHSERVER, Integer.parseInt(countryCode));
            showProgressDialog();
            new ChatRequests().saveLoginSettings(password, fullPhoneNumber, ChatDatabase.getSettingString("setings_brandpin"));
        }
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.bal_trans_wait_message));
        progressDialog.show();
    }

    public void dismissProgressBar() {
        // Null until the first dialog is shown, so an early broadcast does not fail here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new SignupReceiver();
        // Both actions go to one receiver, which tells them apart by the intent action. Broadcasts
        // sent while the screen is paused are not received.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE));
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A single unregister removes the receiver from both filters.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    /** Confirming the dialog replaces this screen with the login screen, as on the number change. */
    private void showAlertAndGoToLogin(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(getString(R.string.splash_network_alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivity(new Intent(SignupActivity.this, LoginActivity.class));
                        finish();
                    }
                }).show();
    }

    /** Receives the sign-up and login answers of the server. */
    public class SignupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every answer closes the progress dialog first, whether it succeeded or not.
            dismissProgressBar();
            // Anything other than exactly "success", including a missing extra, counts as failure.
            boolean success = "success".equals(intent.getStringExtra("RESULT"));
            if (intent.getAction().equals(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE)) {
                // A success with response code "E_202_OK" is treated as an existing account. This
                // is checked before the plain success case.
                if (success && "E_202_OK".equals(intent.getStringExtra("responsecode"))) {
                    showAlertAndGoToLogin("You have already registered. Please Login");
                } else if (success) {
                    new PreferenceStore(SignupActivity.this).putString("userRegistredCountry", countryCode);
                    Intent otpIntent = new Intent(getApplicationContext(), PasswordActivity.class);
                    otpIntent.putExtra("phoneNumber", fullPhoneNumber);
                    otpIntent.putExtra("region", "+" + countryCode);
                    // Request 998 brings the OTP result back to onActivityResult.
                    startActivityForResult(otpIntent, 998);
                } else {
                    Toast.makeText(SignupActivity.this, "SignUp Failure", Toast.LENGTH_SHORT).show();
                }
            } else if (success) {
                LoginActivity.saveLogin(SignupActivity.this, fullPhoneNumber, password);
                Intent profile = new Intent(getApplicationContext(), StatusActivity.class);
                // This flag makes the profile screen mark the user as logged in and offer the
                // caller-id choice.
                profile.putExtra("isFreshLogin", true);
                startActivity(profile);
                // Finishing keeps back from the profile screen from returning to sign-up.
                finish();
            } else {
                Toast.makeText(SignupActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
