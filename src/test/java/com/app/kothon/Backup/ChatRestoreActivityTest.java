package com.app.kothon.Backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import api.ApiService;
import app.data.ChatDatabase;
import app.dialer.AppUtils;
import config.AppConfig;
import server.ApiServer;

/** The restore screen lists the backups the server recorded for this number; picking one asks for Google sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatRestoreActivityTest {
    private static final String USER = "+8801700000001";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        server.start();
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", USER);
        ChatDatabase.saveSetting("setings_randomid", "r1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickedBackupNeedsSignIn() throws Exception {
        ApiService service = ApiClient.getClient().create(ApiService.class);
        service.saveBackupInfo(USER, AppUtils.hash(USER + "r1"), "a@example.com", "17_ca.firstcall.db.zip 1.50 MB", "Google Drive").execute();

        ChatRestoreActivity restore = Robolectric.buildActivity(ChatRestoreActivity.class).setup().get();
        RecyclerView list = restore.findViewById(R.id.rec_layout);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("17_ca.firstcall.db.zip 1.50 MB", ((TextView) list.getChildAt(0).findViewById(R.id.size)).getText().toString());

        list.getChildAt(0).findViewById(R.id.restorebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17_ca.firstcall.db.zip", ChatRestoreActivity.fileName);
        assertEquals(1572864, ChatRestoreActivity.fileSize);
        ShadowActivity.IntentForResult signIn = shadowOf(restore).getNextStartedActivityForResult();
        assertEquals(1011, signIn.requestCode);

        // No account chosen: sign-in fails and nothing is downloaded.
        shadowOf(restore).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Google Sign In failed", ShadowToast.getTextOfLatestToast());
    }
}
