/*
 * Drives a phone-number change screen. onCreate guesses the user's country from the network or
 * SIM, fills the country label and the prefilled number, and wires taps that open a country picker
 * (request codes 999 and 123) or the next step. onActivityResult maps a picked country name to a
 * dial code. Sign-up and activation outcomes arrive as local broadcasts to SignUpReceiver, which
 * is registered in onResume and removed in onPause. A successful sign-up starts PasswordActivity
 * under code 998, whose OK result opens StatusActivity. countryCode is shared state written by
 * onCreate and the picker results and read by the receiver.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;
import java.util.Map;

import app.chat.transfer.ContactSyncManager;
import app.chat.transfer.DataQueries;

import app.dialer.AppLogger;
import app.dialer.AppUtils;
import media.AppSession;
import app.dialer.PermissionUtils;
import app.dialer.PreferenceStore;

import app.constants.BroadcastActions;
import app.constants.OtpDeliveryMode;
import app.constants.SyncMode;

import model.CsSmsInfo;

public class NumberChangeActivity extends AppCompatActivity {
    /**
     * Replaced by a new instance on each onResume; onPause unregisters whichever instance is
     * current.
     */
    SignUpReceiver signUpReceiver;
    private String logTag;

    /**
     * Holds the dial code with a leading plus, such as "+880". The receiver strips the plus before
     * storing or parsing it.
     */
    private String countryCode = "";
    private TextView countryNewSelectText;
    private TextView countrySelectText;
    private String countryName = "";
    /**
     * Starts as a two-letter ISO code in onCreate but is overwritten there with the dial-code
     * digits, so later reads see digits, not letters.
     */
    private String countryIso = "";
    private EditText mobileNumberField;
    private String savedCountryCode = "";
    private String savedCountryName = "";
    private LinearLayout selectCountryLayout;
    private LinearLayout selectCountryNewLayout;
    private LinearLayout backLayout;
    ImageView arrowDownImage;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler;
    private int timeoutMillis;
    private ProgressDialog progressDialog;
    private boolean errorShown;
    private Runnable timeoutRunnable;
    private ContactSyncManager syncManager;

    /**
     * Dispatches on the action. DISMISS_PROGRESS only closes the progress UI. A sign-up response
     * leads to PasswordActivity, the login alert or a toast. An activation response starts contact
     * sync and an OTP send, or shows a toast. Any other action is ignored.
     */
    public class SignUpReceiver extends BroadcastReceiver {
        public SignUpReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Toast activationFailureToast;
            Toast signUpFailureToast4;
            try {
                if (intent.getAction().equals(BroadcastActions.DISMISS_PROGRESS)) {
                    NumberChangeActivity.this.dismissProgressBar();


                } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE)) {
                    // RESULT must be present; a missing extra throws and falls to the catch below,
                    // which only prints the trace.
                    if (intent.getStringExtra("RESULT").equals("success")) {
                        NumberChangeActivity.this.dismissProgressBar();
                        // Save the selected country
                        new PreferenceStore(NumberChangeActivity.this)
                                .putString("userRegistredCountry", NumberChangeActivity.this.countryCode.replace("+", ""));
                        // "E_202_OK" leads to the already-registered alert. Every other code,
                        // including an unexpected one, continues to the password step.
                        String resultCode = intent.getStringExtra("responsecode");
                        System.out.println("responsecode"+resultCode);
                        
                        if (!resultCode.equals("E_202_OK")) {
                            // The result comes back to onActivityResult under request code 998.
                            // region carries the dial code with its plus, unlike the preference
                            // stored above.
                            Intent otpIntent = new Intent(NumberChangeActivity.this.getApplicationContext(), PasswordActivity.class);
                            otpIntent.putExtra("phoneNumber", AppLogger.phoneNumber);
                            otpIntent.putExtra("region", NumberChangeActivity.this.countryCode);
                            NumberChangeActivity.this.startActivityForResult(otpIntent,998);
                        } else {
                             showAlertAndGoToLogin("You have already registered. Please Login");
                        }
                        
                    } else {
                        NumberChangeActivity.this.dismissProgressBar();
                        // retcode 12 is reported as an invalid number; any other or absent code
                        // (default 0) gives the generic failure toast. Duration 0 is
                        // Toast.LENGTH_SHORT.
                        if (intent.getIntExtra("retcode", 0) == 12) {
                            signUpFailureToast4 = Toast.makeText(NumberChangeActivity.this, "Invalid Number", 0);
                        } else {
                            signUpFailureToast4 = Toast.makeText(NumberChangeActivity.this, "SignUp Failure", 0);
                        }
                        signUpFailureToast4.show();
                    }
                } else if (!intent.getAction().equals(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE)) {
                } else {
                    if (intent.getStringExtra("RESULT").equals("success")) {
                        Log.i(NumberChangeActivity.this.logTag, "Activation Success Values signup" + AppLogger.phoneNumber + " " + AppLogger.countryCode);
                        NumberChangeActivity.this.syncManager.enablePstnCalls();
                        // The dial digits feed the contact sync, so "+880" becomes 880. A
                        // non-numeric code makes parseInt throw, the catch below swallows it, and
                        // the OTP send is skipped.
                        String countryCode = NumberChangeActivity.this.countryCode.replace("+", "");

                            if (countryCode != null) {
                                NumberChangeActivity.this.syncManager.syncContacts(SyncMode.READANDSYNCWITHSERVER, Integer.parseInt(countryCode));
                            }

                        // An OTP is sent by SMS only for a user not yet signed up. It uses the
                        // number and code held in AppLogger, not this screen's fields.
                        if (!DataQueries.isAlreadySignedUp()) {
                            NumberChangeActivity.this.syncManager.sendOtp(AppLogger.phoneNumber, AppLogger.countryCode, OtpDeliveryMode.SMS, "");
                        }
                    } else {
                        NumberChangeActivity.this.dismissProgressBar();
                        // RESULTCODE 13 maps to the internet error text. Any other value,
                        // including an absent one, maps to the initialisation failure text.
                        if (intent.getIntExtra("RESULTCODE", 0) == 13) {
                            activationFailureToast = Toast.makeText(NumberChangeActivity.this.getApplicationContext(), NumberChangeActivity.this.getString(com.app.kothon.R.string.internet_error), 0);
                        } else {
                            activationFailureToast = Toast.makeText(NumberChangeActivity.this.getApplicationContext(), NumberChangeActivity.this.getString(com.app.kothon.R.string.initialisation_failed), 0);
                        }
                        activationFailureToast.show();
                    }
                }
            } catch (Exception e) {
                // Any exception during handling, such as a missing extra, is printed and the
                // broadcast is dropped without feedback to the user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets defaults before onCreate: a 20-second timeout value, a first receiver instance, and the
     * sync manager used by onCreate and the receiver.
     */
    public NumberChangeActivity() {
        savedCountryCode = "";
        savedCountryName = "";
        errorShown = false;
        signUpReceiver = new SignUpReceiver();
        handler = new Handler();
        timeoutMillis = 20000;
        syncManager = new ContactSyncManager();
    }

    /**
     * Reports the connection as one of three string resources, which onCreate compares against the
     * same resources. Wi-Fi is checked first, so a device with both links up reports Wi-Fi. Any
     * exception, such as a null NetworkInfo, yields the no-internet text.
     */
    private String getNetworkType() {
        String noInternetText = getString(com.app.kothon.R.string.signup_network_type_no_internet);
        try {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService("connectivity");
            // 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE.
            NetworkInfo mWifi = connManager.getNetworkInfo(1);
            NetworkInfo mMobile = connManager.getNetworkInfo(0);
            if (mWifi.isConnectedOrConnecting()) {
                return getString(com.app.kothon.R.string.signup_network_type_wifi);
            }
            if (mMobile.isConnectedOrConnecting()) {
                return getString(com.app.kothon.R.string.signup_network_type_data);
            }
            return getString(com.app.kothon.R.string.signup_network_type_no_internet);
        } catch (Exception e) {
            e.printStackTrace();
            return noInternetText;
        }
    }

    /**
     * Looks up the dial code for an ISO country code in the zone table.
     */
    private String getCountryCodeForIso(String countryIso) {
        // Walks the whole map comparing keys case-insensitively, so "ab" and "AB" match the same
        // entry. No match returns an empty string, which onCreate turns into a bare "+".
        for (Map.Entry<String, String> entry : ZoneSelectActivity.countryCodeMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(countryIso)) {
                return entry.getValue();
            }
        }
        return "";
    }

    /**
     * Shows a one-button dialog whose OK opens LoginActivity and finishes this activity, so back
     * does not return here. A failure to build or show the dialog is printed and ignored, and the
     * method returns true in every case.
     */
    private boolean showAlertAndGoToLogin(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(com.app.kothon.R.string.splash_network_alert_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent intent = new Intent(NumberChangeActivity.this, LoginActivity.class);
                    NumberChangeActivity.this.startActivity(intent);
                    NumberChangeActivity.this.finish();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Can be called repeatedly or before any dialog exists, because each step checks for null. It
     * also cancels any pending timeoutRunnable post on the handler.
     */
    public void dismissProgressBar() {
        try {
            Log.i(this.logTag, "dismissProgressBar");
            ProgressDialog progressDialog2 = this.progressDialog;
            if (progressDialog2 != null) {
                progressDialog2.dismiss();
            }
            Handler handler2 = this.handler;
            if (handler2 != null) {
                handler2.removeCallbacks(this.timeoutRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the CountryCodes array, where each comma-separated entry has the dial digits in its
     * second field and the country name in its third. Names are compared trimmed and
     * case-insensitively, so an entry with "99" second and "Name" third returns "+99". No match
     * returns just "+".
     */
    public String getDialCodeForCountry(String country) {
        for (String dialcode : getResources().getStringArray(com.app.kothon.R.array.CountryCodes)) {
            String[] dialcodearray = dialcode.split(",");
            if (dialcodearray[2].trim().equalsIgnoreCase(country.trim())) {
                return "+" + dialcodearray[1];
            }
        }
        return "+";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String str = "Country";
        // 999 comes from the first country row, 998 from PasswordActivity and 123 from the second
        // country row; other codes are ignored.
        if (requestCode == 999) {
            if (data != null && data.getExtras().containsKey(getString(com.app.kothon.R.string.zone_intent_zone))) {
                // Keeps the text before the first "(", so "Name (+99)" becomes "Name ", and
                // getDialCodeForCountry trims the trailing space.
                this.countryName = data.getStringExtra(getString(com.app.kothon.R.string.zone_intent_zone)).split("\\(")[0];
                this.countryCode = getDialCodeForCountry(this.countryName);
                if (this.countryName != null && !this.countryName.isEmpty()) {
                    str = this.countryName + "(" + this.countryCode + ")";
                }
                this.countrySelectText.setText(str);
                // The +880 code gets a pattern hint; every other code resets to the generic hint.
                if (this.countryCode.equalsIgnoreCase("+880")) {
                    this.mobileNumberField.setHint("1XXXXXXXXX");
                } else {
                    this.mobileNumberField.setHint("Mobile Number");
                }
                String code = this.countryCode;
                Log.i(this.logTag, "Country Code before" + code);
                // Strips everything but digits, so "+880" becomes "880"; a Canada or Australia
                // name then overrides it with a fixed value. The result is appended to a prefix
                // string to form a drawable name looked up in this package.
                String code2 = code.replaceAll("[^0-9]", "");
                Log.i(this.logTag, "Country Code after" + code2);
                if (this.countryName.contains("Canada")) {
                    code2 = "1587";
                }
                if (this.countryName.contains("Australia")) {
                    code2 = "61";
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append(getString(com.app.kothon.R.string.dialpad_flow_message));
                sb3.append(code2);
                getResources().getIdentifier(sb3.toString(), getString(com.app.kothon.R.string.dialpad_drawable_message), getPackageName());
            }
        }
        else if (requestCode == 998) {
        // Only an OK result moves on to StatusActivity, flagged as a fresh login, and closes this
        // screen. Any other result leaves the user here.
        if (resultCode == Activity.RESULT_OK) {
            Intent chatList = new Intent(getApplicationContext(), StatusActivity.class);
            chatList.putExtra("isFreshLogin", true);
            startActivity(chatList);
            finish();
        }
        return;
    }
        else if (requestCode == 123) {

            // Same handling as request 999, except that the second country row's label is the one
            // written.
            if (data != null && data.getExtras().containsKey(getString(com.app.kothon.R.string.zone_intent_zone))) {
                this.countryName = data.getStringExtra(getString(com.app.kothon.R.string.zone_intent_zone)).split("\\(")[0];
                this.countryCode = getDialCodeForCountry(this.countryName);
                if (this.countryName != null && !this.countryName.isEmpty()) {
                    str = this.countryName + "(" + this.countryCode + ")";
                }
                this.countryNewSelectText.setText(str);
                if (this.countryCode.equalsIgnoreCase("+880")) {
                    this.mobileNumberField.setHint("1XXXXXXXXX");
                } else {
                    this.mobileNumberField.setHint("Mobile Number");
                }
                String code3 = this.countryCode;
                Log.i(this.logTag, "Country Code before" + code3);
                String code4 = code3.replaceAll("[^0-9]", "");
                Log.i(this.logTag, "Country Code after" + code4);
                if (this.countryName.contains("Canada")) {
                    code4 = "1587";
                }
                if (this.countryName.contains("Australia")) {
                    code4 = "61";
                }
                StringBuilder sb6 = new StringBuilder();
                sb6.append(getString(com.app.kothon.R.string.dialpad_flow_message));
                sb6.append(code4);
                getResources().getIdentifier(sb6.toString(), getString(com.app.kothon.R.string.dialpad_drawable_message), getPackageName());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before the content view is set.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        // Soft input mode 3 keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(3);
        setContentView(com.app.kothon.R.layout.activity_change_mobilenumber);
        this.logTag = getString(com.app.kothon.R.string.signup_tag);
        // Runtime permissions exist from API 23. The check result is only logged, and the request
        // is made regardless.
        if (Build.VERSION.SDK_INT >= 23) {
            Log.i(this.logTag, "hasPermissions: " + PermissionUtils.hasAllPermissions(this, PermissionUtils.requiredPermissions));
            PermissionUtils.requestRequiredPermissions(this);
        }
        arrowDownImage = findViewById(com.app.kothon.R.id.tv_signup_arrow_down);
        countrySelectText = findViewById(com.app.kothon.R.id.tv_dialpad_select_country);
        countryNewSelectText = findViewById(com.app.kothon.R.id.tv_dialpad_select_country_new);

        mobileNumberField = findViewById(com.app.kothon.R.id.et_signup_mobile_number);
        selectCountryLayout = findViewById(com.app.kothon.R.id.ll_select_country);
        selectCountryNewLayout = findViewById(com.app.kothon.R.id.ll_select_country_new);
        backLayout = findViewById(com.app.kothon.R.id.ll_balance_transfer_back);

        Typeface tf = AppUtils.getTypeface(getApplicationContext());
        countrySelectText.setTypeface(tf);
        countryNewSelectText.setTypeface(tf);
        mobileNumberField.setTypeface(tf);
        String PHONENUMBER = DataQueries.getPhoneNumber();
        mobileNumberField.setText(AppSession.formatPhoneNumber(PHONENUMBER));
        AppUtils.initFonts(getApplicationContext());
        PreferenceStore preferenceStore = new PreferenceStore(getApplicationContext());

        // Registers the receiver class names with the sync manager once. The returned boolean is
        // stored under OfflineUsers, and it is the key's presence, not its value, that stops later
        // launches from repeating this.
        if (!preferenceStore.contains("OfflineUsers")) {
            preferenceStore.putBoolean("OfflineUsers", this.syncManager.saveSmsSettings(new CsSmsInfo("com.app.kothon.receivers.CSUserJoined", "com.app.kothon.receivers.CallReceiver", "com.app.kothon.receivers.ChatReceiver", "com.app.kothon.receivers.CSGroupNotificationReceiver", "com.app.kothon.receivers.CSCallMissed", "com.app.kothon.receivers.PromotionalMessageReceiver", "com.app.kothon.receivers.LoginSomeWhereElseReceiver")));
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        String networkType = getNetworkType();
        try {
            // On Wi-Fi the network's country is used and on mobile data the SIM's. With no
            // internet, countryIso stays empty and the default country below applies.
            if (networkType.equals(getString(com.app.kothon.R.string.signup_network_type_wifi))) {
                this.countryIso = telephonyManager.getNetworkCountryIso();
            } else if (networkType.equals(getString(com.app.kothon.R.string.signup_network_type_data))) {
                this.countryIso = telephonyManager.getSimCountryIso();
            }

            // A null from the telephony getters makes isEmpty throw, and the catch below then
            // applies the same default as the else branch.
            if (!this.countryIso.isEmpty()) {
                this.countryName = new Locale("", this.countryIso).getDisplayCountry();
                // Trace: ISO "ab" first gives the display name through Locale, then
                // getCountryCodeForIso("AB") replaces it with the dial digits. An unknown ISO
                // yields "" and a countryCode of just "+".
                this.countryIso = getCountryCodeForIso(this.countryIso.toUpperCase());
                this.countryCode = "+" + this.countryIso;
                if (this.countryCode.equalsIgnoreCase("+880")) {
                    this.mobileNumberField.setHint("1XXXXXXXXX");
                }
                Log.i(this.logTag, "country code signup" + this.countryCode);
                this.countrySelectText.setText(this.countryName + "(" + this.countryCode + ")");
            } else {
                this.countryIso = getString(com.app.kothon.R.string.signup_default_country_code);
                this.countryCode = "+" + this.countryIso;
                TextView textView = this.countrySelectText;
                StringBuilder sb = new StringBuilder();
                sb.append(getString(com.app.kothon.R.string.signup_default_country));
                sb.append("(");
                sb.append(this.countryCode);
                sb.append(")");
                textView.setText(sb.toString());
                this.countryName = getString(com.app.kothon.R.string.signup_default_country);

            }
        } catch (Throwable th) {
            // Any Throwable from the lookups above falls back to the default country and code from
            // resources, matching the else branch.
            this.countryIso = getString(com.app.kothon.R.string.signup_default_country_code);
            this.countryCode = "+" + this.countryIso;
            TextView textView2 = this.countrySelectText;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(getString(com.app.kothon.R.string.signup_default_country));
            sb2.append("(");
            sb2.append(this.countryCode);
            sb2.append(")");
            textView2.setText(sb2.toString());
            this.countryName = getString(com.app.kothon.R.string.signup_default_country);
            th.printStackTrace();
        }
        // countryIso holds dial digits by now, so the flag name uses digits, with the same Canada
        // and Australia overrides as in onActivityResult.
        String flagCode = this.countryIso;
        if (this.countryName.contains("Canada")) {
            flagCode = "1587";
        }
        if (this.countryName.contains("Australia")) {
            flagCode = "61";
        }
        StringBuilder sb3 = new StringBuilder();
        sb3.append(getString(com.app.kothon.R.string.dialpad_flow_message));
        sb3.append(flagCode);
        getResources().getIdentifier(sb3.toString(), getString(com.app.kothon.R.string.dialpad_drawable_message), getPackageName());

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumberChangeActivity.this.onBackPressed();
            }
        });

        // A tap clears an error shown on the number field, but only while errorShown is true.
        this.mobileNumberField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NumberChangeActivity.this.errorShown) {
                    NumberChangeActivity.this.errorShown = false;
                    NumberChangeActivity.this.mobileNumberField.setError(null);
                }
            }
        });
        // Both country rows open ZoneSelectActivity. Only the request code differs, and
        // onActivityResult uses it to decide which label to update.
        this.selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(NumberChangeActivity.this.getApplicationContext(), ZoneSelectActivity.class);
                NumberChangeActivity.this.startActivityForResult(intent, 999); // start country selection
            }
        });
        this.selectCountryNewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(NumberChangeActivity.this.getApplicationContext(), ZoneSelectActivity.class);
                NumberChangeActivity.this.startActivityForResult(intent, 123); // start country selection
            }
        });

        // Next opens the contact-notification step on top of this activity, without passing the
        // number or country.
        findViewById(com.app.kothon.R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(NumberChangeActivity.this, ChangeNumberNotifyContcatsActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pairs with the registration in onResume, so broadcasts sent while paused do not
            // reach this screen. An exception from the unregister call is printed.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(this.signUpReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Clears any error left on the number field when the screen returns.
            mobileNumberField.setError(null);
            // A fresh receiver is registered once per filter, three registrations in all, so it
            // receives the DISMISS_PROGRESS, sign-up and activation broadcasts.
            SignUpReceiver signUpReceiver2 = new SignUpReceiver();
            this.signUpReceiver = signUpReceiver2;
            IntentFilter messageIntentFilter = new IntentFilter(BroadcastActions.DISMISS_PROGRESS);
            IntentFilter messageIntentFilter1 = new IntentFilter(BroadcastActions.CSCLIENT_SIGNUP_RESPONSE);
            IntentFilter messageIntentFilter2 = new IntentFilter(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.signUpReceiver, messageIntentFilter);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.signUpReceiver, messageIntentFilter1);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(this.signUpReceiver, messageIntentFilter2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
