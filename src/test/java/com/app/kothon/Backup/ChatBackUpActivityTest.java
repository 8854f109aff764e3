package com.app.kothon.Backup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.app.kothon.foregroundservices.ForeGroundChatBackupService;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.data.ChatDatabase;
import app.dialer.AppContextHolder;
import config.AppConfig;
import server.ApiServer;
import server.DriveServer;

/** The chat database goes to Drive as a zip from the backup screen and comes back through the restore screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatBackUpActivityTest {
    private ApiServer api;
    private DriveServer drive;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        api.start();
        drive = new DriveServer(ApiServer.portOf(AppConfig.driveRootUrl));
        drive.start();
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", "+8801700000001");
        ChatDatabase.saveSetting("setings_randomid", "r1");
    }

    @After
    public void stopServers() {
        api.stop();
        drive.stop();
    }

    @Test
    public void backupIsRestored() throws Exception {
        ChatBackUpActivity backup = Robolectric.buildActivity(ChatBackUpActivity.class).setup().get();
        File db = backup.getDatabasePath("ca.firstcall.db");
        byte[] saved = Files.readAllBytes(db.toPath());
        // What the app's service does at the start: the process-wide context and the app folder.
        AppContextHolder.appContext = backup.getApplicationContext();
        new File(backup.getExternalFilesDir(null), backup.getString(R.string.app_name)).mkdirs();
        backup.findViewById(R.id.backup).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
        signIn(backup, 1010);
        assertProgressShown("Backing up. Please wait..");
        waitFor(() -> "Back up Success".equals(alertTitle()));
        assertEquals("Back up Success", alertTitle());
        assertProgressEnded();

        assertTrue(db.delete());
        ChatRestoreActivity restore = Robolectric.buildActivity(ChatRestoreActivity.class).setup().get();
        RecyclerView list = restore.findViewById(R.id.rec_layout);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.size)).getText().toString().matches("\\d+_ca\\.firstcall\\.db\\.zip 0\\.\\d\\d MB"));
        list.getChildAt(0).findViewById(R.id.restorebutton).performClick();
        signIn(restore, 1011);
        waitFor(() -> "Successfully Restored!!".equals(alertTitle()));
        assertEquals("Successfully Restored!!", alertTitle());
        assertProgressShown("Restoring. Please wait..");
        assertProgressEnded();
        assertArrayEquals(saved, Files.readAllBytes(db.toPath()));
    }

    private static void signIn(Activity activity, int requestCode) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", "a@example.com"));
    }

    /** The backup service's notification runs while the transfer does. */
    private static void assertProgressShown(String description) {
        Intent progress = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForeGroundChatBackupService.class.getName(), progress.getComponent().getClassName());
        assertEquals("Chat backup", progress.getStringExtra("title"));
        assertEquals(description, progress.getStringExtra("description"));
    }

    private static void assertProgressEnded() {
        assertEquals(ForeGroundChatBackupService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    private static String alertTitle() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
