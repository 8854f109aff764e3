package com.app.kothon.activity;

import android.app.ProgressDialog;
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

import com.app.kothon.Backup.ChatRestoreActivity;
import com.app.kothon.R;

import app.calls.ChatRequests;
import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.constants.SyncMode;
import app.data.ChatDatabase;
import app.dialer.AppUtils;
import app.dialer.PreferenceStore;
import config.AppConfig;
import model.CsSmsInfo;

/**
 * Login with number and password (the landing screen and sign-out open it; sign-out passes the
 * number as "loginuser"). A successful login marks the user logged in and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mobileNumberField;
    private EditText passwordField;
    private String phoneNumber = "";
    private String password = "";
    private ProgressDialog progressDialog;
    LoginReceiver receiver = new LoginReceiver();

    /** Keeps the account and the flags the launcher reads, once the server accepted the login. */
    static void saveLogin(Context context, String phoneNumber, String password) {
        ChatDatabase.saveSetting("setings_username", phoneNumber);
        ChatDatabase.saveSetting("setings_password", password);
        ChatDatabase.saveSetting("setings_isalreadysignedup", "1");
        AppConfig.isSignedUp = true;
        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.putString("loginUsername", phoneNumber);
        preferenceStore.putString("loginPassword", password);
        preferenceStore.putBoolean("hasLoginCredentials", true);
        preferenceStore.putBoolean(context.getString(R.string.splash_pref_is_already_login), true);
        // The engine finds the app's receivers (incoming call, user joined, ...) by these names, as
        // NumberChangeActivity registers them.
        if (!preferenceStore.contains("OfflineUsers")) {
            preferenceStore.putBoolean("OfflineUsers", new ContactSyncManager().saveSmsSettings(new CsSmsInfo("com.app.kothon.receivers.CSUserJoined", "com.app.kothon.receivers.CallReceiver", "com.app.kothon.receivers.ChatReceiver", "com.app.kothon.receivers.CSGroupNotificationReceiver", "com.app.kothon.receivers.CSCallMissed", "com.app.kothon.receivers.PromotionalMessageReceiver", "com.app.kothon.receivers.LoginSomeWhereElseReceiver")));
        }
        syncPhonebook(context);
    }

    /**
     * The phonebook is read and its numbers looked up on the server, as NumberChangeActivity does
     * on activation, in the country the user registered in.
     */
    static void syncPhonebook(Context context) {
        String country = new PreferenceStore(context).getString("userRegistredCountry");
        new ContactSyncManager().syncContacts(SyncMode.READANDSYNCWITHSERVER,
                Integer.parseInt(country.isEmpty() ? context.getString(R.string.signup_default_country_code) : country));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mobileNumberField = findViewById(R.id.et_login_mobile_number);
        passwordField = findViewById(R.id.et_login_password);
        String loginUser = getIntent().getStringExtra("loginuser");
        if (loginUser == null) {
            loginUser = new PreferenceStore(getApplicationContext()).getString("loginUsername");
        }
        mobileNumberField.setText(loginUser);

        findViewById(R.id.ll_login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = mobileNumberField.getText().toString().trim();
                password = passwordField.getText().toString();
                if (number.length() <= 5) {
                    mobileNumberField.setError(getString(R.string.signup_valid_mobile_number));
                } else if (password.isEmpty()) {
                    passwordField.setError(getString(R.string.signup_password_hint));
                } else {
                    phoneNumber = AppUtils.formatPhoneNumber(number, getString(R.string.signup_default_country_code));
                    progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(getString(R.string.bal_trans_wait_message));
                    progressDialog.show();
                    new ChatRequests().saveLoginSettings(password, phoneNumber, ChatDatabase.getSettingString("setings_brandpin"));
                }
            }
        });
        findViewById(R.id.tv_login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ForgetPasswordNumberActivity.class));
            }
        });
        findViewById(R.id.tv_login_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), SignupActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new LoginReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    /** Receives the login answer of the server. */
    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if ("success".equals(intent.getStringExtra("RESULT"))) {
                saveLogin(LoginActivity.this, phoneNumber, password);
                startActivity(new Intent(getApplicationContext(), HomeScreenActivity.class));
                // Sign-out clears "restorebackup": the first login after it offers the chat
                // backup's restore, over the home screen.
                PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());
                if (!preferenceStore.getBoolean("restorebackup")) {
                    preferenceStore.putBoolean("restorebackup", true);
                    startActivity(new Intent(getApplicationContext(), ChatRestoreActivity.class));
                }
                finish();
            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
