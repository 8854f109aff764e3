package app.profileupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.S3Server;
import com.app.kothon.activity.AccountScreensTest;
import com.calbelia.db.IAmLiveDataProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.constants.BroadcastActions;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ProfileImageUploaderTest {

    @Test
    public void uploadedProfilePictureCanBeFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, app.getPackageName());
        S3Server.start(AppConfig.awsBucket);
        // the app's service sets up the transfers as it starts, and starts the engine
        AccountScreensTest.startEngine(app);
        byte[] bytes = new byte[2000];
        new Random().nextBytes(bytes);
        File picture = new File(app.getFilesDir(), "me.jpg");
        Files.write(picture.toPath(), bytes);
        String imageId = "groupimage" + UUID.randomUUID();
        List<Intent> uploaded = receive(app, BroadcastActions.CSPROFILE_UPLOADSUCCESS);
        List<Intent> fetched = receive(app, BroadcastActions.CSPROFILE_DOWNLOADSUCCESS);

        ProfileImageUploader uploader = new ProfileImageUploader();
        // Queued while a transfer is in flight, the fetch waits until the upload's end advances
        // the queue.
        ProfileImageUploader.uploadBusy = true;
        uploader.enqueueUpload(imageId);
        // An edit with no group id sends no request to the server, which is not under test here.
        uploader.startUpload(imageId, picture.getPath(), "name", "about", "editgroup", "", 0);
        await(() -> !fetched.isEmpty());
        assertEquals(1, uploaded.size());

        assertArrayEquals(bytes, Files.readAllBytes(new File(fetched.get(0).getStringExtra("filepath")).toPath()));
    }

    /**
     * The engine's first run stays in its init round until a sign-up logs in, which this test
     * doesn't make; the next test's engine starts in this same process and would be refused as
     * already initializing, with its settings never seeded.
     */
    @After
    public void endInitRound() {
        AppConfig.initInProgress = false;
        AppConfig.initStarted = false;
    }

    private static List<Intent> receive(Context context, String action) {
        final List<Intent> intents = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
