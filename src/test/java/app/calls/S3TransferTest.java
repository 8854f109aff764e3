/*
 * Runs an upload and a download against a local S3Server and checks that the bytes survive the
 * round trip and that a failing upload is broadcast. The listeners of UploadTask and DownloadTask
 * report on the main looper, so each test registers a LocalBroadcastManager receiver or a
 * CallManager override before starting a task. It then drives the looper with await until a result
 * arrives. The shared AppConfig flags changed in setUp and in the failure test are put back in
 * tearDown.
 */
package app.calls;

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
import com.calbelia.db.IAmLiveDataProvider;
import com.calbelia.services.CACommonService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.constants.BroadcastActions;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class S3TransferTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once when the test instance is created, so tearDown can undo the bucket change made by
     * the failure test.
     */
    private final String bucket = AppConfig.awsBucket;
    private File file;
    private byte[] bytes = new byte[3000];

    @Before
    public void setUp() throws Exception {
        // The tasks use this provider, which needs registering under the app's own package name.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, RuntimeEnvironment.getApplication().getPackageName());
        S3Server.start(bucket);
        CACommonService.appContext = app;
        // Random content, so a match after the round trip can only come from this file. Its 3000
        // bytes agree with the size argument the tests pass to UploadTask.
        new Random().nextBytes(bytes);
        file = new File(app.getFilesDir(), "photo.jpg");
        Files.write(file.toPath(), bytes);
        // The message that follows an upload goes through the server link, which is not under test.
        AppConfig.uploadMessageDisabled = true;
    }

    @After
    public void tearDown() {
        AppConfig.uploadMessageDisabled = false;
        AppConfig.awsBucket = bucket;
    }

    @Test
    public void uploadedFileLandsInTheStoreAndDownloadsBack() throws Exception {
        // A new key per run, so an object left from an earlier run cannot satisfy the check.
        String key = "file" + UUID.randomUUID() + ".jpg";
        // The receiver is registered before the upload starts, so the done broadcast cannot be
        // missed.
        List<Intent> done = receive(BroadcastActions.CSCHAT_UPLOADFILEDONE);
        new UploadTask(new CallManager(), file.getPath(), 0, key, "chat1", "Contact", "100", 1, "", "image/jpeg", "3000", "", "", "", false).run();
        await(() -> !done.isEmpty());
        assertArrayEquals(bytes, Files.readAllBytes(S3Server.object(bucket, key).toPath()));

        final List<byte[]> downloaded = new ArrayList<>();
        // saveThumbnail receives the path of the downloaded file. The override copies its bytes
        // out so the test can compare them.
        CallManager callManager = new CallManager() {
            @Override
            public void saveThumbnail(String imageid, String downloadedFile, String chatid) {
                try {
                    downloaded.add(Files.readAllBytes(new File(downloadedFile).toPath()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        new DownloadTask(callManager, AppConfig.awsAccessKey, AppConfig.awsSecretKey, key, bucket, "chat1").run();
        await(() -> !downloaded.isEmpty());
        assertArrayEquals(bytes, downloaded.get(0));
    }

    @Test
    public void failedUploadReachesTheListenersErrorPath() throws Exception {
        // The server holds no such bucket, so the upload fails and the failure listener runs.
        AppConfig.awsBucket = "no-such-bucket";
        List<Intent> failed = receive(BroadcastActions.UPLOAD_FAILED);
        new UploadTask(new CallManager(), file.getPath(), 0, "file1.jpg", "chat2", "Contact", "100", 1, "", "image/jpeg", "3000", "", "", "", false).run();
        await(() -> !failed.isEmpty());
        assertEquals("chat2", failed.get(0).getStringExtra("chatid"));
    }

    /**
     * The list is filled on the main looper while await drives it. The receivers stay registered
     * for the rest of the run.
     */
    private List<Intent> receive(String action) {
        final List<Intent> intents = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(action));
        return intents;
    }

    /** Runs the main looper, where the transfer listeners are called, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 500 × 20 ms, about ten seconds, idling the looper after each sleep so
        // posted callbacks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a result arriving on the last idle still counts.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
