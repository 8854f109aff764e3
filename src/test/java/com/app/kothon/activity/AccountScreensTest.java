package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kothon.Backup.ChatRestoreActivity;
import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.did.activities.ChooseDidActivity;
import com.app.kothon.fragment.ProfileFragment;
import com.app.kothon.receivers.FireBaseMessagingService;
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.services.CACommonService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.DataInputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.data.ChatDatabase;
import app.dialer.PreferenceStore;
import server.SignallingServer;

/** Sign-up, OTP, login and password screens against the signalling server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    public static final String ME = "+8801700000001";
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
        new ContactSyncManager().reset();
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

    Intent signUp(String password) throws Exception {
        return signUp(server, password);
    }

    /** A fresh sign-up through the screens up to the profile step; returns the intent that opens that step. */
    public static Intent signUp(SignallingServer server, String password) throws Exception {
        ActivityController<SignupActivity> screen = Robolectric.buildActivity(SignupActivity.class).setup();
        final SignupActivity signup = screen.get();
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
        Intent profile = awaitStarted(signup, StatusActivity.class);
        assertTrue(profile.getBooleanExtra("isFreshLogin", false));
        screen.pause();
        return profile;
    }

    @Test
    public void signUpWithTheServersCodeLogsInAndTheProfileStepNamesTheUserOnHome() throws Exception {
        Intent profile = signUp(server, "secret");
        PreferenceStore prefs = new PreferenceStore(app);
        assertTrue(prefs.getBoolean(app.getString(R.string.splash_pref_is_already_login)));
        assertEquals(ME, prefs.getString("loginUsername"));
        assertEquals("1", ChatDatabase.getSettingString("setings_loginstatus"));

        StatusActivity step = Robolectric.buildActivity(StatusActivity.class, profile).setup().get();
        type(step, R.id.et_status_name, "Asha");
        step.findViewById(R.id.btn_status_next).performClick();
        assertTrue(step.isFinishing());
        // the number's mode is chosen over the home screen
        assertEquals(ChooseDidActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        Intent next = shadowOf(step).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, next).setup().get();
        home.findViewById(R.id.tab_profile).performClick();
        assertEquals("Asha", ProfileFragment.profileNameView.getText().toString());
    }

    @Test
    public void signUpReadsThePhonebookIntoTheContactsTabWithTheUsersMarked() throws Exception {
        Phonebook.install("Asha", "01700-000002", "Bina", "+880 1700 000003", "Chandra", "01800-000004");
        Socket asha = ServerLinkTest.peer(server, "+8801700000002");
        Socket bina = ServerLinkTest.peer(server, "+8801700000003");
        signUp("secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_contacts).performClick();
        final ListView contacts = home.findViewById(R.id.lv_contacts);
        final Map<String, Integer> chatButtons = new ConcurrentHashMap<String, Integer>();
        await(() -> {
            for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
                View row = contacts.getAdapter().getView(i, null, contacts);
                chatButtons.put(((TextView) row.findViewById(R.id.tv_contacts_name)).getText().toString(),
                        row.findViewById(R.id.tv_contacts_chat).getVisibility());
            }
            return chatButtons.size() == 3 && chatButtons.get("Bina") == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, (int) chatButtons.get("Asha"));
        assertEquals(View.GONE, (int) chatButtons.get("Chandra"));
        asha.close();
        bina.close();
    }

    @Test
    public void callFromAnotherUserAfterSignUpRingsTheCallScreen() throws Exception {
        signUp(server, "secret");
        Socket peer = ServerLinkTest.peer(server, "+8801700000002");
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu("+8801700000002").setSClientId("peer").setUllTransId(2).build();
        ServerLinkTest.send(peer, IamLiveProto.msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT, IamLiveProto.msg.newBuilder()
                .setStDirectAudioVideoCallStartReq(IamLiveProto.directAudioVideoCallStartReq.newBuilder().setStHdrs(hdrs)
                        .setSDstMobNu(ME).setSCallId("in-9").setSSdp("v=0\r\n").setStCallType(IamliveCommonClientServerMessage.callType.E_VOICECALL)));
        final Intent[] ringing = new Intent[1];
        await(() -> {
            for (Intent i; ringing[0] == null && (i = shadowOf((android.app.Application) app).getNextStartedActivity()) != null; ) {
                ringing[0] = i.getComponent().getClassName().equals(CallScreenActivity.class.getName()) ? i : null;
            }
            return ringing[0] != null;
        });
        assertEquals("in-9", ringing[0].getStringExtra("callid"));
        peer.close();
    }

    @Test
    public void loginAfterSignOutChecksThePassword() throws Exception {
        signUp(server, "secret");
        new PreferenceStore(app).putBoolean(app.getString(R.string.splash_pref_is_already_login), false);
        Intent start = new Intent(app, LoginActivity.class).putExtra("loginuser", ME);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.ll_login_submit).performClick();
        await(() -> app.getString(R.string.login_failed).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        logsIn(login, "secret");
    }

    private void logsIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.et_login_password, password);
        assertTrue(login.findViewById(R.id.ll_login_submit).isShown());
        login.findViewById(R.id.ll_login_submit).performClick();
        // signed out before: the chat backup's restore is offered over the home screen
        awaitStarted(login, ChatRestoreActivity.class);
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new PreferenceStore(app).getBoolean(app.getString(R.string.splash_pref_is_already_login)));
    }

    @Test
    public void knownNumberSigningUpAgainIsLedToLogInAndLogsIn() throws Exception {
        signUp("secret");
        new PreferenceStore(app).putBoolean(app.getString(R.string.splash_pref_is_already_login), false);
        final SignupActivity again = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(again, R.id.et_signup_mobile_number, "1700000001");
        type(again, R.id.et_signup_password, "other");
        again.findViewById(R.id.ll_signup_submit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "You have already registered. Please Login".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = awaitStarted(again, LoginActivity.class);
        assertTrue(again.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.et_login_mobile_number, "1700000001");
        logsIn(login, "secret");
    }

    @Test
    public void loginOfTheNumberElsewhereSignsTheHomeScreenOut() throws Exception {
        signUp("secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Socket elsewhere = new Socket("127.0.0.1", server.getPort());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(ME).setSClientId("other").setUllTransId(3).build();
        ServerLinkTest.send(elsewhere, IamLiveProto.msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder()
                .setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs).setSPassHash("secret")));
        assertEquals(IamliveCommonMessage.retCodes.E_200_OK, ServerLinkTest.read(new DataInputStream(elsewhere.getInputStream())).getStLoginRes().getRet());
        // the server's push that the account signed in elsewhere, as the host hands it to the app
        Bundle push = new Bundle();
        push.putString("text", "311");
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        Intent login = awaitStarted(home, LoginActivity.class);
        assertEquals(ME, login.getStringExtra("loginuser"));
        assertTrue(home.isFinishing());
        assertFalse(new PreferenceStore(app).getBoolean(app.getString(R.string.splash_pref_is_already_login)));
        assertEquals("0", ChatDatabase.getSettingString("setings_loginstatus"));
        elsewhere.close();
    }

    @Test
    public void promotionPushedToThePhoneOpensFromItsNotificationAndIsMarkedReadThere() throws Exception {
        signUp(server, "secret");
        Bundle push = new Bundle();
        push.putString("text", "253");
        push.putString("promotionaltype", "offer");
        push.putString("promotionalmessage", "Half price calls");
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        await(() -> promotionsRead(0) == 1);
        // the host shows the push; its tap opens the launcher, which passes it on to home
        Intent tapped = new Intent(app, SplashScreenActivity.class).putExtra("PromotionalNotification", "PromotionalNotification");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tapped).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, awaitStarted(splash, HomeScreenActivity.class)).setup().get();
        ViewMyPromotionsActivity promotions = Robolectric.buildActivity(ViewMyPromotionsActivity.class,
                awaitStarted(home, ViewMyPromotionsActivity.class)).setup().get();
        ListView list = promotions.findViewById(R.id.lv_records);
        assertEquals("Half price calls", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_title)).getText().toString());
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        assertEquals(1, promotionsRead(1));
    }

    private int promotionsRead(int read) {
        Cursor c = app.getContentResolver().query(IAmLiveDataProvider.promotionalUri, null, "promotionalmessageread = ?",
                new String[] {String.valueOf(read)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheCodeAndTheNewOneLogsIn() throws Exception {
        signUp(server, "secret");
        final ForgetPasswordNumberActivity forget = Robolectric.buildActivity(ForgetPasswordNumberActivity.class).setup().get();
        type(forget, R.id.et_forget_mobile_number, "8801700000001");
        forget.findViewById(R.id.ll_signup_forgetpassword).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent otp = awaitStarted(forget, PasswordActivity.class);
        final PasswordActivity code = Robolectric.buildActivity(PasswordActivity.class, otp).setup().get();
        type(code, R.id.et_otp_code, server.getActivationCode(ME));
        code.findViewById(R.id.ll_otp_submit).performClick();
        await(() -> code.isFinishing());
        shadowOf(forget).receiveResult(otp, Activity.RESULT_OK, null);
        Intent next = awaitStarted(forget, SetNewPasswordActivity.class);

        SetNewPasswordActivity set = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup().get();
        type(set, R.id.et_new_password, "fresh");
        type(set, R.id.et_confirm_password, "fresh");
        set.findViewById(R.id.ll_password_submit).performClick();
        awaitStarted(set, HomeScreenActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_password, "fresh");
        login.findViewById(R.id.ll_login_submit).performClick();
        awaitStarted(login, HomeScreenActivity.class);
    }

    @Test
    public void resetPasswordNeedsTheSameTextTwice() throws Exception {
        signUp(server, "secret");
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.et_new_password, "second");
        type(reset, R.id.et_confirm_password, "other");
        reset.findViewById(R.id.ll_password_submit).performClick();
        assertEquals(app.getString(R.string.password_mismatch), ((EditText) reset.findViewById(R.id.et_confirm_password)).getError());
        type(reset, R.id.et_confirm_password, "second");
        reset.findViewById(R.id.ll_password_submit).performClick();
        await(() -> reset.isFinishing());
        assertEquals("second", ChatDatabase.getSettingString("setings_randomid"));
    }

    @Test
    public void zonePickedForSignUpSetsTheCountryCode() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertTrue(signup.findViewById(R.id.ll_select_country).isShown());
        signup.findViewById(R.id.ll_select_country).performClick();
        Intent pick = shadowOf(signup).getNextStartedActivity();
        ZoneSelectActivity zone = Robolectric.buildActivity(ZoneSelectActivity.class, pick).setup().get();
        ListView list = zone.findViewById(R.id.lv_zone);
        int canada = 2;
        shadowOf(list).performItemClick(canada);
        assertEquals("Canada(+1)", shadowOf(zone).getResultIntent().getStringExtra(app.getString(R.string.zone_intent_zone)));
        shadowOf(signup).receiveResult(pick, Activity.RESULT_OK, shadowOf(zone).getResultIntent());
        assertEquals("Canada(+1)", ((TextView) signup.findViewById(R.id.tv_dialpad_select_country)).getText().toString());
        assertEquals("1", ZoneSelectActivity.countryCodeMap.get("CA"));
    }
}
