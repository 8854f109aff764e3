/*
 * Shows a launch screen with version text, then after a fixed delay opens the next screen chosen
 * from stored flags. onCreate exits early unless the activity is the task root, starts a
 * background service, clears the saved country selection and sets fonts, then posts
 * routeToNextScreen on a Handler. Routing reads the login flag, the NID flag and DIDData from
 * PreferenceStore, which both methods share through the prefs field. It opens the home screen
 * (forwarding notification extras), NIDActivity, or the terms screen. Any exception during routing
 * is only printed.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.app.kothon.did.activities.NIDActivity;
import com.calbelia.services.CACommonService;

import app.model.CallerIdEntry;

import app.dialer.AppLogger;
import app.dialer.PreferenceStore;
import app.dialer.AppUtils;

public class SplashScreenActivity extends AppCompatActivity {
    private TextView infoView;
    private TextView versionView;
    private PreferenceStore prefs;
    private final String logTag = "SplashScreenActivity";

    private String versionNumber = "";
    /**
     * Delay in milliseconds before routing; 1000 gives one second of splash.
     */
    private int splashDelayMs = 1000;

    // Opens the next screen depending on the stored login state
    private void routeToNextScreen() {
        try {
            // The login flag's key comes from a string resource, while the NID flag uses a literal
            // key, so both must match whatever writes them.
            boolean isAlreadyLoggedIn = prefs.getBoolean(getString(R.string.splash_pref_is_already_login));
            boolean isNidLogin = prefs.getBoolean("NIDscreenlogin");
            Log.e("NIDscreenlogin","NIDscreenlogin11-->"+prefs.getBoolean("NIDscreenlogin")+isAlreadyLoggedIn);
            Log.e("NIDscreenlogin","NIDscreenlogin11-->"+prefs.getString("DIDData"));

            if(isAlreadyLoggedIn){
                // Clears the NID flag whenever the main login flag is set, so both flags are not
                // left true together.
                prefs.putBoolean("NIDscreenlogin",false);
                Intent it = new Intent(getApplicationContext(), HomeScreenActivity.class);
                Intent intent = getIntent();
                if(intent!=null){
                    String msg = intent.getStringExtra("Notification");
                    String chatUserId=intent.getStringExtra("Sender");
                    AppLogger.logger.info("Notification Testing Splash1");
                    // Chat extras are forwarded only when Notification is non-empty and Sender is
                    // non-null; for example Notification="x" with Sender null forwards nothing,
                    // and a missing IS_GROUP becomes false.
                    if(msg != null && !msg.isEmpty()) {
                        if(chatUserId !=null) {
                            // With CLEAR_TOP, if HomeScreenActivity is already in the task, the
                            // activities above it are removed rather than stacking a second copy.
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            it.putExtra("Sender", chatUserId);
                            boolean fromRev = intent.getBooleanExtra("IS_GROUP",false);
                            it.putExtra("IS_GROUP", fromRev);
                            it.putExtra("Notification", "Notification");
                        }
                    }
                }

                // Checked independently of the chat notification, so a launch intent carrying both
                // kinds of extras passes both to the home screen.
                Intent intent1 = getIntent();
                if(intent1!=null){
                    String msg = intent1.getStringExtra("PromotionalNotification");
                    AppLogger.logger.info("Notification Testing Splash");
                    if(msg!=null && !msg.isEmpty()) {
                        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        it.putExtra("PromotionalNotification", "PromotionalNotification");
                    }
                }
                startActivity(it);
            }
            else if(isNidLogin) {

                Log.e("NIDscreenlogin", "NIDscreenlogin-->" + prefs.getBoolean("NIDscreenlogin"));
                Log.e("NIDscreenlogin", "NIDscreenlogin-->" + prefs.getString("DIDData"));
                // DIDData is stored as a string and is parsed into CallerIdEntry through setData
                // before being passed as an extra.
                if(prefs.getString("DIDData")!=null && !prefs.getString("DIDData").isEmpty()) {
                    String sDidData = prefs.getString("DIDData");
                    CallerIdEntry didDataModel = new CallerIdEntry();
                    didDataModel.setData(sDidData);
                    Intent intent = new Intent(SplashScreenActivity.this, NIDActivity.class);
                    intent.putExtra("direction", "0");
                    intent.putExtra("DIDData", didDataModel);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getApplicationContext(), TermsConditionsActivity.class));
                    finish();
                }
                // Returns without finish() after opening NIDActivity, so the splash stays in the
                // back stack; if DIDData is null or empty, the terms screen is opened instead.
                return;
            }else {
                // A local PreferenceStore shadows the field here; an empty loginUsername sends the
                // user to the terms screen.
                PreferenceStore prefs = new PreferenceStore(getApplicationContext());
                String countryCode=prefs.getString("loginUsername");
                if(countryCode.isEmpty()){
                    startActivity(new Intent(getApplicationContext(), TermsConditionsActivity.class));
                }else{
                    if (isAlreadyLoggedIn) {
                        startActivity(new Intent(getApplicationContext(), HomeScreenActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), TermsConditionsActivity.class));
                    }

                }
            }
            // Reached after the logged-in and fallback branches, removing the splash from the back
            // stack once the next screen is started.
            finish();
        } catch (Exception e) {
            // On failure no next screen is opened and the splash remains showing.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isTaskRoot is false when this activity is launched into a task that already has
        // activities, and finishing then returns the user to that existing task without starting
        // another splash flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // The service is started on every launch that passes the task-root check, before any
        // layout is shown.
        startService(new Intent(getApplicationContext(), CACommonService.class));

        // Portrait is locked on every API level except exactly 26, so API 27 and above are locked
        // too.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        prefs = new PreferenceStore(getApplicationContext());

        setContentView(R.layout.activity_splash_screen);
        infoView = findViewById(R.id.tv_info);
        versionView = findViewById(R.id.tv_splash_version);
        prefs = new PreferenceStore(getApplicationContext());
        // Both country selection keys are reset to empty strings on each launch.
        prefs.putString("selectCountryCode","");
        prefs.putString("selectCountryName","");
        versionNumber =getString(R.string.splash_version_number);
        versionView.setText(versionNumber);

        infoView.setText(getString(R.string.splash_version_name));
        Typeface mediumTypeface = AppUtils.getBoldTypeface(getApplicationContext());
        // Bold typeface is fetched before initFonts and regular after it; the order is kept as
        // written.
        AppUtils.initFonts(getApplicationContext());
        Typeface tfReg = AppUtils.getRegularTypeface(getApplicationContext());
        infoView.setTypeface(mediumTypeface);
        versionView.setTypeface(tfReg);
        // The Handler binds to the main thread's looper, so routing runs on the UI thread after
        // splashDelayMs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                routeToNextScreen();
            }
        }, splashDelayMs);
    }
}
