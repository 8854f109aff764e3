package com.app.kothon.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.Backup.ChatBackUpActivity;
import com.app.kothon.Backup.ChatRestoreActivity;
import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.did.activities.ChooseDidActivity;
import com.app.kothon.fragment.ProfileFragment;
import com.app.kothon.foregroundservices.ForeGroundChatBackupService;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.AppConstants;
import app.dialer.AppLogger;
import app.dialer.NotificationHelper;
import app.dialer.PreferenceStore;
import config.AppConfig;
import server.ApiServer;
import server.DriveServer;
import server.SignallingServer;

/** Sign-up, OTP, login, sign-out and password screens against the signalling server stand-in, and what a signed-up user reaches from them: the profile step, pushes, More's payment pages, chat backups. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * signUp types only the local digits 1700000001. The screens are expected to hand on this full
     * form, which is +880 followed by those digits.
     */
    public static final String ME = "+8801700000001";
    SignallingServer server;
    /**
     * Read when each test instance is built, so every test uses the Robolectric application of its
     * own run.
     */
    Context app = RuntimeEnvironment.getApplication();

    /**
     * After the server starts, install gets the port the server actually bound, and the app's
     * settings are pointed at that port.
     */
    @Before
    public void start() throws Exception {
        // the engine, once the app's service starts it, keeps its own port setting, so the stand-in listens there
        server = new SignallingServer(AppLogger.serverPort);
        server.start();
        install(app, server.getPort());
    }

    /**
     * JUnit runs this after every test, including a failed one, so each test's server is stopped
     * before the next test makes its own.
     */
    @After
    public void stop() throws Exception {
        new ContactSyncManager().reset();
        server.stop();
    }

    /** The app as installed on this phone, its server setting pointing at the signalling stand-in's port on this machine. */
    public static void install(Context app, int port) {
        // Both static context fields get the same application, so code reading either one sees
        // this run's context.
        CACommonService.appContext = app;
        CACommonService.context = app;
        // openChat is static. Emptying it means each install starts with no value left by an
        // earlier test in the process.
        NotificationHelper.openChat = "";
        // Registering the provider under the package name lets ChatDatabase calls reach a database
        // in this run.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        settings(port);
    }

    /** The settings row a first start leaves, its server setting pointing at the given port on this machine. */
    public static void settings(int port) {
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_server", "127.0.0.1");
        ChatDatabase.saveSetting("setings_serverport", String.valueOf(port));
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about 5 s in all. Each pass idles the main looper
     * so callbacks posted from network threads run. The final assertTrue turns a timeout into a
     * test failure rather than a silent return.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Returns the first started intent that is not a permission request. Permission requests met
     * before it are consumed and dropped.
     */
    static Intent awaitStarted(final Activity activity, Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        await(() -> {
            // The loop stops at the first match, so any intents started after it stay queued for
            // the next read.
            for (Intent i; next[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // a permissions dialog that a home screen opened and the test leaves unanswered is not the screen awaited
                next[0] = PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()) ? null : i;
            }
            return next[0] != null;
        });
        // The intent's text is the failure message. An intent with no component compares as null
        // and fails against the expected class name.
        assertEquals(next[0].toString(), screen.getName(), next[0].getComponent() == null ? null : next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * The user answers the permissions dialog that the activity opened last, as the system does: all
     * are allowed but the refused. Returns the permissions asked for.
     */
    static List<String> answer(Activity asking, String... refused) {
        // The permission request must be the next started activity. Anything else fails the first
        // assertion.
        Intent dialog = shadowOf(asking).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        String[] asked = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // New int arrays hold 0, and PackageManager.PERMISSION_GRANTED is 0. So only refused
        // entries need an explicit PERMISSION_DENIED.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            if (Arrays.asList(refused).contains(asked[i])) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                // Granting on the shadow application makes later permission checks agree with the
                // result about to be delivered.
                shadowOf(asking.getApplication()).grantPermissions(asked[i]);
            }
        }
        // Names and results go back in the extras the system uses for a permission request's
        // result.
        shadowOf(asking).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return Arrays.asList(asked);
    }

    /**
     * Sets the text directly on the view with no key events, so only listeners that react to text
     * changes run.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Shortcut for the test's own server.
     */
    Intent signUp(String password) throws Exception {
        return signUp(server, password);
    }

    /** A fresh sign-up through the screens up to the profile step; returns the intent that opens that step. */
    public static Intent signUp(SignallingServer server, String password) throws Exception {
        // setup() takes the screen through create, start and resume, as a launch would.
        ActivityController<SignupActivity> screen = Robolectric.buildActivity(SignupActivity.class).setup();
        final SignupActivity signup = screen.get();
        type(signup, R.id.et_signup_mobile_number, "1700000001");
        type(signup, R.id.et_signup_password, password);
        signup.findViewById(R.id.ll_signup_submit).performClick();
        // The OTP step is PasswordActivity. Its intent must carry the number in full international
        // form.
        Intent otp = awaitStarted(signup, PasswordActivity.class);
        assertEquals(ME, otp.getStringExtra("phoneNumber"));
        final PasswordActivity code = Robolectric.buildActivity(PasswordActivity.class, otp).setup().get();
        type(code, R.id.et_otp_code, server.getActivationCode(ME));
        code.findViewById(R.id.ll_otp_submit).performClick();
        // The code is checked over the network, and the OTP screen finishes once it is accepted.
        await(() -> code.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        // Robolectric does not pass one activity's result to another, so the OTP screen's
        // RESULT_OK is handed to the sign-up screen by hand. The sign-up screen then opens the
        // profile step.
        shadowOf(signup).receiveResult(otp, Activity.RESULT_OK, null);
        Intent profile = awaitStarted(signup, StatusActivity.class);
        assertTrue(profile.getBooleanExtra("isFreshLogin", false));
        // Leaves the sign-up screen paused, as the system would once the profile step covers it.
        screen.pause();
        return profile;
    }

    @Test
    public void signUpWithTheServersCodeLogsInAndTheProfileStepNamesTheUserOnHome() throws Exception {
        Intent profile = signUp(server, "secret");
        PreferenceStore prefs = new PreferenceStore(app);
        // The logged-in flag is stored in preferences under a key taken from a string resource.
        assertTrue(prefs.getBoolean(app.getString(R.string.splash_pref_is_already_login)));
        assertEquals(ME, prefs.getString("loginUsername"));
        // "1" in setings_loginstatus marks a logged-in account. The sign-out-elsewhere test
        // expects "0" afterwards.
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
        // profileNameView is a static field of ProfileFragment, filled once the profile tab is
        // shown.
        assertEquals("Asha", ProfileFragment.profileNameView.getText().toString());
    }

    @Test
    public void signUpReadsThePhonebookIntoTheContactsTabWithTheUsersMarked() throws Exception {
        // Name and number pairs. Three contacts are written in a local form, a spaced
        // international form and another local form.
        Phonebook.install("Asha", "01700-000002", "Bina", "+880 1700 000003", "Chandra", "01800-000004");
        // Only Asha and Bina connect to the server as users. Chandra never does.
        Socket asha = ServerLinkTest.peer(server, "+8801700000002");
        Socket bina = ServerLinkTest.peer(server, "+8801700000003");
        signUp("secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_contacts).performClick();
        final ListView contacts = home.findViewById(R.id.lv_contacts);
        final Map<String, Integer> chatButtons = new ConcurrentHashMap<String, Integer>();
        // The adapter fills asynchronously, so rows are rebuilt on every poll. The map keyed by
        // name overwrites earlier readings until there are three rows and Bina's chat button
        // shows.
        await(() -> {
            for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
                View row = contacts.getAdapter().getView(i, null, contacts);
                chatButtons.put(((TextView) row.findViewById(R.id.tv_contacts_name)).getText().toString(),
                        row.findViewById(R.id.tv_contacts_chat).getVisibility());
            }
            return chatButtons.size() == 3 && chatButtons.get("Bina") == View.VISIBLE;
        });
        // Chat buttons show only for users. The assertions expect 01700-000002 and +880 1700
        // 000003 to match the peers' +8801700000002 and +8801700000003.
        assertEquals(View.VISIBLE, (int) chatButtons.get("Asha"));
        assertEquals(View.GONE, (int) chatButtons.get("Chandra"));
        asha.close();
        bina.close();
    }

    @Test
    public void callFromAnotherUserAfterSignUpRingsTheCallScreen() throws Exception {
        signUp(server, "secret");
        // The caller connects as its own peer so the server can route its request to ME.
        Socket peer = ServerLinkTest.peer(server, "+8801700000002");
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu("+8801700000002").setSClientId("peer").setUllTransId(2).build();
        // A voice call start from the peer to ME with call id "in-9" and a minimal SDP body.
        ServerLinkTest.send(peer, IamLiveProto.msgType.E_DIRECT_AUDIO_VIDEO_CALL_START_RQT, IamLiveProto.msg.newBuilder()
                .setStDirectAudioVideoCallStartReq(IamLiveProto.directAudioVideoCallStartReq.newBuilder().setStHdrs(hdrs)
                        .setSDstMobNu(ME).setSCallId("in-9").setSSdp("v=0\r\n").setStCallType(IamliveCommonClientServerMessage.callType.E_VOICECALL)));
        final Intent[] ringing = new Intent[1];
        await(() -> {
            // The call screen is started from the application rather than from an activity, so the
            // application's queue is read. Other screens found there are dropped.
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
        // signOut's returned intent builds the login screen, carrying the signed-out number.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signOut()).setup().get();
        type(login, R.id.et_login_password, "wrong");
        login.findViewById(R.id.ll_login_submit).performClick();
        // String.valueOf turns "no toast yet" into "null", so the comparison stays false until the
        // failure toast appears.
        await(() -> app.getString(R.string.login_failed).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        logsIn(login, "secret");
    }

    /** Signs out with More's last item, from a home screen; returns the login screen's intent that it opens. */
    static Intent signOut() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_more).performClick();
        // More takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ListView) home.findViewById(R.id.more_list)).performItemClick(null, 18, 18);
        // Sign-out asks for confirmation in a dialog, and its OK button completes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        Intent login = awaitStarted(home, LoginActivity.class);
        assertEquals(ME, login.getStringExtra("loginuser"));
        // The logged-in flag must be cleared, or a later launch would skip the login screen.
        assertFalse(new PreferenceStore(home).getBoolean(home.getString(R.string.splash_pref_is_already_login)));
        return login;
    }

    private void logsIn(LoginActivity login, String password) throws Exception {
        type(login, R.id.et_login_password, password);
        // The submit button must be visible before the click counts as a real user tap.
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
        ActivityController<LoginActivity> signedOut = Robolectric.buildActivity(LoginActivity.class, signOut()).setup();
        // The sign-up link on the login screen leads back to SignupActivity.
        signedOut.get().findViewById(R.id.tv_login_signup).performClick();
        Intent signUpAgain = awaitStarted(signedOut.get(), SignupActivity.class);
        signedOut.pause();
        final SignupActivity again = Robolectric.buildActivity(SignupActivity.class, signUpAgain).setup().get();
        type(again, R.id.et_signup_mobile_number, "1700000001");
        type(again, R.id.et_signup_password, "other");
        // The number is already registered, so the server refuses the sign-up. The app is expected
        // to show the exact alert text awaited below.
        again.findViewById(R.id.ll_signup_submit).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "You have already registered. Please Login".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The alert's positive button takes the user to login and finishes the sign-up screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = awaitStarted(again, LoginActivity.class);
        assertTrue(again.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.et_login_mobile_number, "1700000001");
        // The original "secret" still logs in, not "other", so the refused second sign-up changed
        // no password.
        logsIn(login, "secret");
    }

    @Test
    public void chatsBackedUpToDriveFromTheSettingsAreOfferedAtTheNextLoginAndRestored() throws Exception {
        ApiServer api = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        api.start();
        DriveServer drive = new DriveServer(ApiServer.portOf(AppConfig.driveRootUrl));
        drive.start();
        try {
            // The engine is started before sign-up because the backup and restore flow runs
            // through it.
            startEngine(app);
            signUp(server, "secret");
            HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
            home.findViewById(R.id.home_setting).performClick();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            settings.findViewById(R.id.chatbackup).performClick();
            ActivityController<ChatBackUpActivity> backupScreen = Robolectric.buildActivity(ChatBackUpActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
            ChatBackUpActivity backup = backupScreen.get();
            File db = backup.getDatabasePath("ca.firstcall.db");
            // The database bytes at backup time, compared with the restored file at the end.
            byte[] saved = Files.readAllBytes(db.toPath());
            backup.findViewById(R.id.backup).performClick();
            // Backing up first shows a confirmation dialog, and its OK button starts the flow.
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
            // the phone turns while the account is picked: the screen made again backs up the same zip
            await(() -> !ChatBackUpActivity.backupFilePath.isEmpty());
            backupScreen.recreate();
            // Request code 1010 is the backup's Google sign-in. Restore uses 1011 below.
            signIn(backupScreen.get(), 1010, Activity.RESULT_OK);
            assertProgressShown("Backing up. Please wait..");
            await(() -> "Back up Success".equals(alertTitle()));
            assertProgressEnded();

            // the next login offers the backup; the phone's database is gone by then; restoring needs a Google account
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signOut()).setup().get();
            type(login, R.id.et_login_password, "secret");
            login.findViewById(R.id.ll_login_submit).performClick();
            Intent offered = awaitStarted(login, ChatRestoreActivity.class);
            // Deleting the database after the restore offer has opened means only a restore can
            // bring it back.
            assertTrue(db.delete());
            ChatRestoreActivity restore = Robolectric.buildActivity(ChatRestoreActivity.class, offered).setup().get();
            RecyclerView list = restore.findViewById(R.id.rec_layout);
            await(() -> list.getChildCount() > 0);
            // The row text expected is digits, an underscore, the database file name with .zip,
            // then a size below one megabyte with two decimals, for example
            // "1700000000000_ca.firstcall.db.zip 0.05 MB".
            assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.size)).getText().toString().matches("\\d+_ca\\.firstcall\\.db\\.zip 0\\.\\d\\d MB"));
            list.getChildAt(0).findViewById(R.id.restorebutton).performClick();
            // A cancelled account pick shows the failure toast. The restore button then works
            // again on a second tap.
            signIn(restore, 1011, Activity.RESULT_CANCELED);
            assertEquals("Google Sign In failed", ShadowToast.getTextOfLatestToast());
            list.getChildAt(0).findViewById(R.id.restorebutton).performClick();
            signIn(restore, 1011, Activity.RESULT_OK);
            await(() -> "Successfully Restored!!".equals(alertTitle()));
            assertProgressShown("Restoring. Please wait..");
            assertProgressEnded();
            // A byte-for-byte match shows the restore wrote back exactly what was backed up.
            assertArrayEquals(saved, Files.readAllBytes(db.toPath()));
        } finally {
            api.stop();
            drive.stop();
        }
    }

    /** The Google sign-in that the screen asks for, with an account chosen (OK) or none. */
    private static void signIn(Activity activity, int requestCode, int result) {
        // Idling first lets the screen's posted sign-in launch run before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, signIn.requestCode);
        // The sign-in also appears in the plain started-activity queue. Popping it here keeps it
        // out of later awaitStarted reads.
        assertEquals(signIn.intent, shadowOf(activity).getNextStartedActivity());
        // An OK result carries a sample address under googleSignInAccount. A cancel carries an
        // empty intent.
        shadowOf(activity).receiveResult(signIn.intent, result, result == Activity.RESULT_OK ? new Intent().putExtra("googleSignInAccount", "a@example.com") : new Intent());
    }

    /** The backup service's notification runs while the transfer does. */
    private void assertProgressShown(String description) {
        Intent progress = null;
        // Drains every started service and keeps the last backup service intent among them.
        for (Intent i; (i = shadowOf((android.app.Application) app).getNextStartedService()) != null; ) {
            progress = i.getComponent().getClassName().equals(ForeGroundChatBackupService.class.getName()) ? i : progress;
        }
        assertEquals("Chat backup", progress.getStringExtra("title"));
        assertEquals(description, progress.getStringExtra("description"));
    }

    private void assertProgressEnded() {
        // The next stopped service must be the backup service, which shows the transfer has ended.
        assertEquals(ForeGroundChatBackupService.class.getName(),
                shadowOf((android.app.Application) app).getNextStoppedService().getComponent().getClassName());
    }

    private static String alertTitle() {
        // Returns null when no alert exists yet. Callers compare with the literal first, so the
        // comparison stays false instead of throwing.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void loginOfTheNumberElsewhereSignsTheHomeScreenOut() throws Exception {
        signUp("secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // A second client logs in as ME from another socket with client id "other", and the server
        // is expected to accept it.
        Socket elsewhere = new Socket("127.0.0.1", server.getPort());
        IamliveCommonMessage.commHdrs hdrs = IamliveCommonMessage.commHdrs.newBuilder().setSMobNu(ME).setSClientId("other").setUllTransId(3).build();
        ServerLinkTest.send(elsewhere, IamLiveProto.msgType.E_LOGIN_RQT, IamLiveProto.msg.newBuilder()
                .setStLoginReq(IamLiveProto.loginReq.newBuilder().setStHdrs(hdrs).setSPassHash("secret")));
        // Reads the server's login reply straight from the socket and expects E_200_OK.
        assertEquals(IamliveCommonMessage.retCodes.E_200_OK, ServerLinkTest.read(new DataInputStream(elsewhere.getInputStream())).getStLoginRes().getRet());
        // the server's push that the account signed in elsewhere, as the host hands it to the app
        Bundle push = new Bundle();
        push.putString("text", "311");
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));

        // The push makes home open the login screen and finish itself.
        Intent login = awaitStarted(home, LoginActivity.class);
        assertEquals(ME, login.getStringExtra("loginuser"));
        assertTrue(home.isFinishing());
        assertFalse(new PreferenceStore(app).getBoolean(app.getString(R.string.splash_pref_is_already_login)));
        // "0" in setings_loginstatus marks the account as signed out in the database as well as in
        // preferences.
        assertEquals("0", ChatDatabase.getSettingString("setings_loginstatus"));
        elsewhere.close();
    }

    @Test
    public void promotionAndChatPushedToThePhoneOpenFromTheirNotificationsAndThePromotionIsMarkedReadThere() throws Exception {
        signUp(server, "secret");
        Bundle push = new Bundle();
        push.putString("text", "253");
        push.putString("promotionaltype", "offer");
        push.putString("promotionalmessage", "Half price calls");
        // The promotion push is handed to the messaging service as the host would deliver it, and
        // the service is expected to post a notification.
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        ViewMyPromotionsActivity promotions = Robolectric.buildActivity(ViewMyPromotionsActivity.class,
                tapNotification(app, "Half price calls", ViewMyPromotionsActivity.class)).setup().get();
        ListView list = promotions.findViewById(R.id.lv_records);
        assertEquals("Half price calls", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_title)).getText().toString());
        // Tapping the promotion marks it read in the provider.
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        // Exactly one row must have promotionalmessageread equal to 1 after the tap.
        assertEquals(1, promotionsRead(1));

        push = new Bundle();
        // A chat push needs its sender, chat id, text, send time and file size, all as strings.
        for (String[] field : new String[][] {{"text", "9"}, {"smobnu", "+8801700000002"}, {"uchatid", "p1"}, {"data", "call me"},
                {"usendtime", "1"}, {"ufilesize", "0"}}) {
            push.putString(field[0], field[1]);
        }
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        // The chat screen opened from the notification must be addressed to the sender.
        assertEquals("+8801700000002", tapNotification(app, "call me", ChatAdvancedActivity.class).getStringExtra("contactNumber"));
    }

    /**
     * The host starts the app's service, which starts the engine; returns once the engine says it is up.
     * A process starts with no init round: the engine's init flags, which an earlier test's round in
     * this same process may have left set, start as they do there.
     */
    public static void startEngine(Context app) throws Exception {
        AppConfig.initStarted = false;
        AppConfig.initWaiting = false;
        AppConfig.initInProgress = false;
        // Collects the init responses the engine broadcasts locally.
        final List<Intent> started = new CopyOnWriteArrayList<Intent>();
        // The receiver is registered before the service is created, so a response sent during
        // onCreate is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                started.add(intent);
            }
        }, new IntentFilter(BroadcastActions.CSCLIENT_INITILIZATION_RESPONSE));
        // Only onCreate runs. The host would start the engine from there.
        Robolectric.buildService(CACommonService.class).create();
        await(() -> !started.isEmpty());
    }

    /** The notification the app shows with that text, once it is there. */
    static Notification notification(Context app, String text) throws Exception {
        final Notification[] shown = new Notification[1];
        await(() -> {
            // Scans every posted notification on each poll and keeps the last one whose text
            // matches. String.valueOf copes with notifications that have no text.
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                shown[0] = text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))) ? n : shown[0];
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Taps the notification with that text as the host does: the launcher it opens passes it on to home, which opens the screen. */
    static Intent tapNotification(Context app, String text, Class<?> screen) throws Exception {
        // The saved intent inside the notification's PendingIntent is what a tap would launch.
        Intent tapped = shadowOf(notification(app, text).contentIntent).getSavedIntent();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tapped).setup().get();
        // Advancing the main looper by a second lets the splash screen's delayed work run and
        // start home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityController<HomeScreenActivity> home = Robolectric.buildActivity(HomeScreenActivity.class, awaitStarted(splash, HomeScreenActivity.class)).setup();
        Intent opened = awaitStarted(home.get(), screen);
        // home made again (the phone turned) opens the screen no second time
        home.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After home is recreated, only permission requests may have been started. A second start
        // of the screen fails here.
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, i.getAction());
        }
        return opened;
    }

    private int promotionsRead(int read) {
        // Counts provider rows whose read flag equals the given value. The cursor is closed before
        // returning.
        Cursor c = app.getContentResolver().query(IAmLiveDataProvider.promotionalUri, null, "promotionalmessageread = ?",
                new String[] {String.valueOf(read)}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void moresTopUpWalletAndRatesPagesCarryTheSignedUpNumber() throws Exception {
        signUp(server, "secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_more).performClick();
        ListView more = home.findViewById(R.id.more_list);
        // a top-up amount picked from the list is paid on the wallet page; the top-up closes when it
        // returns (More takes one tap a second)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 0 opens top-up.
        more.performItemClick(null, 0, 0);
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, awaitStarted(home, TopUpActivity.class)).setup().get();
        topUp.findViewById(R.id.amount_root_layot).performClick();
        // The popup's ten option sets the amount to 10 and shows the transfer button.
        shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_ten).performClick();
        assertTrue(topUp.findViewById(R.id.transfer).isShown());
        topUp.findViewById(R.id.transfer).performClick();
        Intent pay = shadowOf(topUp).getNextStartedActivity();
        assertEquals("10", pay.getStringExtra("amount"));
        WebView page = Robolectric.buildActivity(BkashActivity.class, pay).setup().get().findViewById(R.id.web_view);
        // The payment page loads the wallet URL followed by ME and "&amount=10", that is, the URL
        // ending in +8801700000001&amount=10.
        assertEquals(AppConstants.walletUrl + ME + "&amount=10", shadowOf(page).getLastLoadedUrl());
        // A cancelled payment result must close the top-up screen.
        shadowOf(topUp).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertTrue(topUp.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 1 opens the wallet page, which loads the wallet URL followed only by the
        // number.
        more.performItemClick(null, 1, 1);
        WebView wallet = Robolectric.buildActivity(WalletTopupActivity.class, shadowOf(home).getNextStartedActivity()).setup().get()
                .findViewById(R.id.web_view);
        assertEquals(AppConstants.walletUrl + ME, shadowOf(wallet).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 5 opens the call-rates dialog, and the number entered there is shown as typed
        // on the rates screen.
        more.performItemClick(null, 5, 5);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_callrates_number)).setText("8801811111111");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_callrates_alert_ok).performClick();
        CallRatesActivity rates = Robolectric.buildActivity(CallRatesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("8801811111111", ((TextView) rates.findViewById(R.id.tv_screen_text)).getText().toString());
    }

    @Test
    public void customTopUpAmountThatIsNotAWholeNumberAboveZeroIsNotPaid() throws Exception {
        // No sign-up is needed. The screen is opened directly with Bkash as the payment mode.
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class,
                new Intent(app, TopUpActivity.class).putExtra("PaymentMode", "Bkash")).setup().get();
        // 12.5 is not whole and -5 is not above zero, so each entry must be rejected and no amount
        // set.
        for (String entered : new String[] {"12.5", "-5"}) {
            topUp.findViewById(R.id.amount_root_layot).performClick();
            shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_custom_amount).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_callrates_number)).setText(entered);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        }
        topUp.findViewById(R.id.transfer).performClick();
        // Neither amount may have been accepted, so tapping transfer must start nothing.
        assertEquals(null, shadowOf(topUp).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheCodeAndTheNewOneLogsIn() throws Exception {
        signUp(server, "secret");
        ActivityController<LoginActivity> signedOut = Robolectric.buildActivity(LoginActivity.class, signOut()).setup();
        signedOut.get().findViewById(R.id.tv_login_forget_password).performClick();
        Intent forgotten = awaitStarted(signedOut.get(), ForgetPasswordNumberActivity.class);
        signedOut.pause();
        final ForgetPasswordNumberActivity forget = Robolectric.buildActivity(ForgetPasswordNumberActivity.class, forgotten).setup().get();
        // The number is typed as 880 followed by the local digits, with no plus sign.
        type(forget, R.id.et_forget_mobile_number, "8801700000001");
        forget.findViewById(R.id.ll_signup_forgetpassword).performClick();
        // Requesting a new code shows a confirmation alert first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent otp = awaitStarted(forget, PasswordActivity.class);
        final PasswordActivity code = Robolectric.buildActivity(PasswordActivity.class, otp).setup().get();
        type(code, R.id.et_otp_code, server.getActivationCode(ME));
        code.findViewById(R.id.ll_otp_submit).performClick();
        await(() -> code.isFinishing());
        // As in signUp, the OTP screen's result is passed back by hand so the flow moves on to
        // setting a new password.
        shadowOf(forget).receiveResult(otp, Activity.RESULT_OK, null);
        Intent next = awaitStarted(forget, SetNewPasswordActivity.class);

        ActivityController<SetNewPasswordActivity> set = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup();
        type(set.get(), R.id.et_new_password, "fresh");
        type(set.get(), R.id.et_confirm_password, "fresh");
        set.get().findViewById(R.id.ll_password_submit).performClick();
        // Setting the new password logs the user straight in on home.
        awaitStarted(set.get(), HomeScreenActivity.class);
        set.pause();
        // Signing out and logging in with "fresh" shows the new password replaced the old one on
        // the server.
        logsIn(Robolectric.buildActivity(LoginActivity.class, signOut()).setup().get(), "fresh");
    }

    @Test
    public void resetPasswordNeedsTheSameTextTwice() throws Exception {
        signUp(server, "secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((ListView) home.findViewById(R.id.more_list)).performItemClick(null, 17, 17);
        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        type(reset, R.id.et_new_password, "second");
        type(reset, R.id.et_confirm_password, "other");
        reset.findViewById(R.id.ll_password_submit).performClick();
        // Mismatched entries put the mismatch error on the confirm field and keep the screen open.
        assertEquals(app.getString(R.string.password_mismatch), ((EditText) reset.findViewById(R.id.et_confirm_password)).getError());
        type(reset, R.id.et_confirm_password, "second");
        reset.findViewById(R.id.ll_password_submit).performClick();
        await(() -> reset.isFinishing());
        // The assertion expects the new password stored under the setting named setings_randomid.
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
        // Position 2 of the zone list is Canada.
        int canada = 2;
        shadowOf(list).performItemClick(canada);
        assertEquals("Canada(+1)", shadowOf(zone).getResultIntent().getStringExtra(app.getString(R.string.zone_intent_zone)));
        // The picker's result is handed back by hand, and the sign-up screen shows the chosen
        // zone.
        shadowOf(signup).receiveResult(pick, Activity.RESULT_OK, shadowOf(zone).getResultIntent());
        assertEquals("Canada(+1)", ((TextView) signup.findViewById(R.id.tv_dialpad_select_country)).getText().toString());
        // countryCodeMap is static and maps the code CA to the dialling code "1".
        assertEquals("1", ZoneSelectActivity.countryCodeMap.get("CA"));
    }
}
