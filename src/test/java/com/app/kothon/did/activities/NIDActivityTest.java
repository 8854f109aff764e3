package com.app.kothon.did.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.util.IOUtils;
import com.app.kothon.R;
import com.app.kothon.S3Server;
import com.app.kothon.activity.LoginActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialer.PreferenceStore;
import app.model.CallerIdEntry;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class NIDActivityTest {

    @Test
    public void nidPicturesGoToStorageAndTheLauncherStopsComingBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        S3Server.start(AppConfig.awsBucket);
        CallerIdEntry entry = new CallerIdEntry();
        entry.setNumber("09610000001");
        Intent start = new Intent(app, NIDActivity.class).putExtra("direction", "0").putExtra("DIDData", entry);
        NIDActivity nid = Robolectric.buildActivity(NIDActivity.class, start).setup().get();
        PreferenceStore prefs = new PreferenceStore(app);
        assertTrue(prefs.getBoolean("NIDscreenlogin"));

        byte[] front = "front side".getBytes();
        File picture = new File(app.getFilesDir(), "front.jpg");
        Files.write(picture.toPath(), front);
        Intent picked = new Intent().setData(Uri.fromFile(picture));
        nid.onActivityResult(1, Activity.RESULT_OK, picked);
        nid.onActivityResult(2, Activity.RESULT_OK, picked);
        nid.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        ((EditText) nid.findViewById(R.id.et_nid_number)).setText("1990123456");
        nid.findViewById(R.id.frontImageBtn).performClick();

        for (int i = 0; i < 200 && !nid.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(prefs.getBoolean("NIDscreenlogin"));
        assertEquals(LoginActivity.class.getName(), shadowOf(nid).getNextStartedActivity().getComponent().getClassName());
        AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(AppConfig.awsAccessKey, AppConfig.awsSecretKey));
        s3.setEndpoint(AppConfig.s3Endpoint);
        assertArrayEquals(front, IOUtils.toByteArray(s3.getObject(AppConfig.awsBucket, "nid/09610000001/1990123456/back.jpg").getObjectContent()));
    }
}
