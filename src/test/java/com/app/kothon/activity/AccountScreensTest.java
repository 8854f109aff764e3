package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import app.data.ChatDatabase;
import app.dialer.PreferenceStore;
import app.profileupload.AppResetter;
import server.SignallingServer;

/** Sign-up, OTP and login screens against the signalling server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    static final String ME = "+8801700000001";
    SignallingServer server;
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = new SignallingServer(0);
        server.start();
        CACommonService.appContext = app;
        CACommonService.context = app;
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_server", "127.0.0.1");
        ChatDatabase.saveSetting("setings_serverport", String.valueOf(server.getPort()));
    }

    @After
    public void stop() throws Exception {
        new AppResetter().disconnect();
        server.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static Intent awaitStarted(final Activity activity, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Intent signUp(String password) throws Exception {
        final SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.et_signup_mobile_number, "1700000001");
        type(signup, R.id.et_signup_password, password);
        signup.findViewById(R.id.ll_signup_submit).performClick();
        Intent otp = awaitStarted(signup, PasswordActivity.class);
        assertEquals(ME, otp.getStringExtra("phoneNumber"));
        final PasswordActivity code = Robolectric.buildActivity(PasswordActivity.class, otp).setup().get();
        type(code, R.id.et_otp_code, server.getActivationCode(ME));
        code.findViewById(R.id.ll_otp_submit).performClick();
        await(() -> code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        shadowOf(signup).receiveResult(otp, Activity.RESULT_OK, null);
        awaitStarted(signup, HomeScreenActivity.class);
        return otp;
    }

    @Test
    public void signUpWithTheServersCodeLogsInAndOpensHome() throws Exception {
        signUp("secret");
        PreferenceStore prefs = new PreferenceStore(app);
        assertTrue(prefs.getBoolean(app.getString(R.string.splash_pref_is_already_login)));
        assertEquals(ME, prefs.getString("loginUsername"));
        assertEquals("1", ChatDatabase.getSettingString("setings_loginstatus"));
    }

    @Test
    public void loginAfterSignOutChecksThePassword() throws Exception {
        signUp("secret");
        new PreferenceStore(app).putBoolean(app.getString(R.string.splash_pref_is_already_login), false);
        Intent start = new Intent(app, LoginActivity.class).putExtra("loginuser", ME);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.ll_login_submit).performClick();
        await(() -> app.getString(R.string.login_failed).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        type(login, R.id.et_login_password, "secret");
        login.findViewById(R.id.ll_login_submit).performClick();
        awaitStarted(login, HomeScreenActivity.class);
        assertTrue(new PreferenceStore(app).getBoolean(app.getString(R.string.splash_pref_is_already_login)));
    }
}
