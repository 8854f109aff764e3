/*
 * Collects a mobile number for password recovery, asks the user to confirm it, then starts a
 * background request carrying the number, a verification code and the stored old credentials.
 * Results arrive as local broadcasts handled by RegistrationReceiver, which is registered in
 * onResume and unregistered in onPause, so responses sent while paused are not handled here. A
 * successful signup response opens PasswordActivity for a result, and an OK result from it
 * replaces this screen with SetNewPasswordActivity. State passes between these steps through
 * fields such as fullPhoneNumber, countryCode and verificationCode, and through static AppLogger
 * fields.
 */
package com.app.kothon.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.kothon.R;

import java.security.SecureRandom;

import app.dialer.AppLogger;
import app.dialer.PreferenceStore;
import app.dialer.AppUtils;

import app.constants.OtpDeliveryMode;
import app.constants.BroadcastActions;
import app.constants.SyncMode;

import model.Credentials;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

public class ForgetPasswordNumberActivity extends androidx.appcompat.app.AppCompatActivity {

    private EditText mobileNumberField;
    private boolean hasError = false;
    /**
     * Holds only digits and '+' once the submit handler has cleaned it, and is shown in the
     * confirm dialog.
     */
    private String fullPhoneNumber = "";
    private LinearLayout submitLayout;
    /**
     * Prefix returned by findCountryCode, or empty when nothing matched; the receiver strips '+'
     * from it before storing or parsing it.
     */
    private String countryCode = "";
    /**
     * Generated on the first confirmation and reused on later ones, because it is only regenerated
     * while empty.
     */
    private String verificationCode = "";
    private ContactSyncManager registrationManager = new ContactSyncManager();
    private ProgressDialog progressDialog;
    private Handler handler = new Handler();
    private int timeoutMillis = 20000;
    private Runnable timeoutTask;

    /**
     * Replaced with a fresh instance on every onResume.
     */
    RegistrationReceiver receiver = new RegistrationReceiver();

    /**
     * Hides the spinner and removes any pending timeoutTask callback; every broadcast outcome
     * calls it except activation success.
     */
    public void dismissProgressBar() {

        try {
            Log.i("ForgetPasswordNumber", "dismissProgressBar");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);// stop the runnable when got result
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips '+' and checks each CountryCodes entry in order, comparing its second comma-separated
     * field with the number's first three, then two, then one digits, and returns that field for
     * the first entry that matches any of them. Because the check runs per entry, an earlier entry
     * matching one digit wins over a later entry matching three. Example: "+4412345" becomes
     * "4412345", and an entry whose second field is "44" returns "44". Numbers under four digits
     * after stripping return "". Every entry must contain a comma, or separated[1] throws.
     */
    public String findCountryCode(String[] countryTable, String phoneNumber) {
        String countryName = "";

        if (phoneNumber.startsWith("+")) {
            phoneNumber = phoneNumber.replace("+", "");
        }
        if (phoneNumber.length() >= 4) {
            String[] countrycodeArray = getResources().getStringArray(R.array.CountryCodes);

            for (int i = 0; i < countrycodeArray.length; i++) {
                String[] separated = countrycodeArray[i].split(",");

                if (separated[1].equals(extractThreeDigitPrefix(phoneNumber))) {
                    countryName = separated[1];
                    return countryName;
                } else if (separated[1].equals(extractTwoDigitPrefix(phoneNumber))) {
                    countryName = separated[1];
                    return countryName;
                } else if (separated[1].equals(extractOneDigitPrefix(phoneNumber))) {
                    countryName = separated[1];
                    return countryName;
                }
            }
        }
        return countryName;
    }

    /**
     * Throws for strings shorter than three characters; findCountryCode only calls it after
     * checking length is at least four.
     */
    public String extractThreeDigitPrefix(String phoneNumber) {
        return phoneNumber.substring(0, 3);
    }

    public String extractTwoDigitPrefix(String phoneNumber) {
        return phoneNumber.substring(0, 2);
    }

    public String extractOneDigitPrefix(String phoneNumber) {
        return phoneNumber.substring(0, 1);
    }

    /**
     * Returns true once the dialog is shown and false if building or showing it threw; the user's
     * choice is not reflected in the result.
     */
    public boolean showConfirmDialog() {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.signup_popup_confirm_title));
            builder.setMessage(getString(R.string.signup_popup_message) + fullPhoneNumber);
            builder.setPositiveButton(getString(R.string.splash_network_alert_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // Stored statically because the upload call below and the PasswordActivity
                    // extra both read AppLogger.phoneNumber.
                    AppLogger.phoneNumber = fullPhoneNumber;

                    if (verificationCode == null || verificationCode.length() == 0) {
                        // nextInt(1000000) gives 0 to 999999, and String.valueOf adds no leading
                        // zeros, so 4821 becomes the four-character code "4821".
                        int randomPIN = AppLogger.verificationPin = new SecureRandom().nextInt(1000000);
                        verificationCode = String.valueOf(randomPIN);
                        AppLogger.pendingCode = verificationCode;
                    }
                    // The spinner is shown before the upload and is dismissed later by a
                    // DISMISS_PROGRESS or signup response broadcast.
                    showProgressDialog();
                    Credentials oldpass = new Credentials(AppLogger.oldUserName, AppLogger.oldPassword);
                    registrationManager.uploadInBackground(AppLogger.phoneNumber, AppLogger.pendingCode, oldpass);
                }
            });
            // Does nothing beyond the default dismissal, so nothing is uploaded and no code is
            // generated.
            builder.setNegativeButton(getString(R.string.signup_popup_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Non-cancelable so the user cannot dismiss it while waiting; each call overwrites the
     * progressDialog and handler fields with new instances.
     */
    public void showProgressDialog() {
        try {

            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.bal_trans_wait_message));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setProgress(0);
            progressDialog.show();
            handler = new Handler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the new password screen once the OTP screen returns successfully.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 is the request code used when the receiver starts PasswordActivity; other codes or
        // non-OK results leave this screen open.
        if (requestCode == 998) {
            if (resultCode == RESULT_OK) {
                startActivity(new Intent(getApplicationContext(), SetNewPasswordActivity.class));
                // Finishing removes this screen from the back stack once the new password screen
                // opens.
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        mobileNumberField = findViewById(R.id.et_forget_mobile_number);
        submitLayout = findViewById(R.id.ll_signup_forgetpassword);
        Typeface appTypeface = AppUtils.getTypeface(getApplicationContext());
        AppUtils.initFonts(getApplicationContext());
        mobileNumberField.setTypeface(appTypeface);

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mobileNumberField.getText().toString() == null ||
                        mobileNumberField.getText().toString().isEmpty()) {
                    hasError = true;
                    mobileNumberField.setError(getString(R.string.signup_enter_mobile_number));
                } else if (mobileNumberField.getText().toString().length() <= 5) {
                    hasError = true;
                    mobileNumberField.setError(getString(R.string.signup_valid_mobile_number));
                } else {
                    String[] countryTable = getApplicationContext().getResources().getStringArray(R.array.CountryCodes);
                    // The lookup uses the trimmed text, while formatPhoneNumber below receives the
                    // untrimmed text.
                    countryCode = findCountryCode(countryTable, mobileNumberField.getText().toString().trim());
                    fullPhoneNumber = AppUtils.formatPhoneNumber(mobileNumberField.getText().toString(), countryCode);
                    PreferenceStore preferences = new PreferenceStore(getApplicationContext());

                    // remember the number as the username in the preference store
                    if (fullPhoneNumber != null) {
                        try {
                            // Keeps only digits and '+', e.g. "+12 345-67" becomes "+1234567".
                            fullPhoneNumber = fullPhoneNumber.replaceAll("[^0-9+]", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Saved as the username before the user confirms, so it is stored even if
                        // the dialog is cancelled.
                        preferences.putString(getString(R.string.signup_pref_username), fullPhoneNumber);
                        showConfirmDialog();
                    } else {
                        hasError = true;
                        mobileNumberField.setError(getString(R.string.signup_valid_mobile_number));
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Exceptions from unregistering are printed and ignored.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * called when page is visible
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            mobileNumberField.setError(null);
            // One receiver is registered for all three actions, so the single unregister in
            // onPause removes it for all of them.
            receiver = new RegistrationReceiver();
            IntentFilter login = new IntentFilter(BroadcastActions.DISMISS_PROGRESS);
            IntentFilter login1 = new IntentFilter(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE);
            IntentFilter activation = new IntentFilter(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, login);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, login1);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, activation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Receives the signup and activation broadcasts
    * */
    public class RegistrationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(BroadcastActions.DISMISS_PROGRESS)) {
                    dismissProgressBar();

                } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE)) {
                    // Any RESULT other than "success" takes the failure branch.
                    if (intent.getStringExtra("RESULT").equals("success")) {

                        dismissProgressBar();
                        PreferenceStore prefstore = new PreferenceStore(ForgetPasswordNumberActivity.this);
                        // The country is stored without '+', while the "region" extra below keeps
                        // countryCode as it is.
                        prefstore.putString("userRegistredCountry", countryCode.replace("+", ""));

                        String response_code = intent.getStringExtra("responsecode");
                        System.out.println("responsecode" + response_code);
                        Intent gotoactionActivity = new Intent(getApplicationContext(), PasswordActivity.class);
                        gotoactionActivity.putExtra("phoneNumber", AppLogger.phoneNumber);
                        gotoactionActivity.putExtra("region", countryCode);
                        gotoactionActivity.putExtra("isFromForgetPassword", true);

                        // The outcome comes back through onActivityResult under request code 998.
                        startActivityForResult(gotoactionActivity, 998);
                    } else {      // failure
                        dismissProgressBar();
                        // Signup failures read the "retcode" extra, defaulting to 0; only 12 gives
                        // the "Invalid Number" toast.
                        int resultCode = intent.getIntExtra("retcode", 0);
                        if (resultCode == 12) {
                            Toast.makeText(ForgetPasswordNumberActivity.this, "Invalid Number", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ForgetPasswordNumberActivity.this, "SignUp Failure", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE)) {
                    // This branch does not call dismissProgressBar, so the spinner stays until
                    // another broadcast dismisses it.
                    if (intent.getStringExtra("RESULT").equals("success")) {  // success
                        Log.i("ForgetPasswordNumber", "Activation Success Values signup" + AppLogger.phoneNumber);
                        // enable pstn calling after activation success
                        registrationManager.enablePstnCalls();

                        // enable auto read messages
                        String regionCode = countryCode.replace("+", "");             // remove the "+"
                        if (regionCode != null) {
                            // Parses the stripped country prefix as an int for setAutoReadMode.
                            registrationManager.setAutoReadMode(SyncMode.READANDSYNCWITHSERVER, Integer.parseInt(regionCode));
                        }

                        // The OTP is sent only when DataQueries reports no earlier signup, reusing
                        // the pendingCode set in the confirm dialog.
                        if (!DataQueries.isAlreadySignedUp()) {
                            registrationManager.sendOtp(AppLogger.phoneNumber, AppLogger.pendingCode, OtpDeliveryMode.SMS, "");          // send otp
                        }
                    } else {     //failure
                        dismissProgressBar();
                        // Activation failures read a different key, "RESULTCODE"; 13 shows the
                        // internet error text and any other value shows the initialisation failure
                        // text.
                        int resultCode = intent.getIntExtra("RESULTCODE", 0);
                        if (resultCode == 13) {
                            Toast.makeText(getApplicationContext(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.initialisation_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
