/*
 * Collects an NID number and three pictures, each picked or taken through startActivityForResult
 * with request codes 1 to 3, which also index files. Each result is copied to a cache file and its
 * path shown. Submit requires the number and all three files, uploads them on a worker thread to
 * the S3 bucket under nid/number/nid/, and posts the outcome to the main thread. The
 * NIDscreenlogin and DIDData preferences are set on entry, unless opened from the More menu, and
 * cleared after a successful upload. close then decides whether login follows.
 */
package com.app.kothon.did.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.app.kothon.R;
import com.app.kothon.activity.LoginActivity;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.binding.IdUploadBinding;
import app.dialer.PreferenceStore;
import app.model.CallerIdEntry;
import config.AppConfig;

/**
 * National-id upload for a caller-id number (KYC): the NID number, its front and back pictures
 * and a selfie go to the app's S3 storage under the number. Opened by the launcher for an
 * unfinished upload (direction "0"), by the More menu (direction "1") and after a number is
 * chosen; until the upload is done the launcher comes back here.
 */
public class NIDActivity extends AppCompatActivity {

    /**
     * These double as request codes and as indexes into files, which is why files has four slots
     * and slot 0 stays unused.
     */
    private static final int FRONT = 1, BACK = 2, SELFIE = 3;
    private IdUploadBinding binding;
    private CallerIdEntry entry;
    private String direction;
    /**
     * Holds the latest file for each kind. A repeat pick rewrites the same cache file and replaces
     * the entry.
     */
    private final File[] files = new File[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_n_i_d);
        // Null when no DIDData extra is passed. The flags are then left alone and the upload
        // folder has an empty number part.
        entry = getIntent().getParcelableExtra("DIDData");
        direction = getIntent().getStringExtra("direction");
        // A null direction counts as not the More menu, so the flags are written whenever an entry
        // exists.
        if (!"1".equals(direction) && entry != null) {
            // The launcher reads these flags only while the user is not counted as logged in, so
            // the login waits for the upload too.
            PreferenceStore prefs = new PreferenceStore(getApplicationContext());
            prefs.putBoolean("NIDscreenlogin", true);
            prefs.putString("DIDData", new Gson().toJson(entry));
            // Clearing the logged-in flag makes the launcher read NIDscreenlogin and DIDData on
            // the next start.
            prefs.putBoolean(getString(R.string.splash_pref_is_already_login), false);
        }
        binding.chooseFrontFileButton.setOnClickListener(view -> pick(FRONT));
        binding.chooseBackFileButton.setOnClickListener(view -> pick(BACK));
        binding.uploadSelfieButton.setOnClickListener(view ->
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), SELFIE));
        binding.frontImageButton.setOnClickListener(view -> submit());
        binding.skipText.setOnClickListener(view -> close());
    }

    private void pick(int side) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), side);
    }

    /** Keeps each chosen picture as a file of its own and shows where it is. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, missing data and request codes outside 1 to 3 leave files unchanged.
        if (resultCode != RESULT_OK || data == null || requestCode < FRONT || requestCode > SELFIE) {
            return;
        }
        // One name per kind, for example nid_2.jpg for the back side, so a new pick overwrites the
        // old file.
        File file = new File(getCacheDir(), "nid_" + requestCode + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // The selfie bitmap is written as JPEG at quality 90; gallery picks are copied byte
            // for byte.
            if (requestCode == SELFIE) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                Uri uri = data.getData();
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8192-byte chunks until read reports the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            // Recorded only after the copy completes. Any exception skips this and the path text
            // and is only printed, so that side still counts as missing.
            files[requestCode] = file;
            TextView path = requestCode == FRONT ? binding.frontFilePathText
                    : requestCode == BACK ? binding.backFilePathText : binding.selfiePathText;
            path.setText(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submit() {
        final String nid = binding.nidNumberEdit.getText().toString().trim();
        if (nid.isEmpty()) {
            binding.nidNumberEdit.setError(getString(R.string.nid_number_hint));
            return;
        }
        // All three pictures are required, with no partial upload.
        if (files[FRONT] == null || files[BACK] == null || files[SELFIE] == null) {
            Toast.makeText(this, getString(R.string.nid_files_missing), Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so a second tap cannot start another upload. The posted callback enables it
        // again on success and on failure.
        binding.frontImageButton.setEnabled(false);
        // An entry number N and NID "123" give "nid/N/123/"; with no entry the folder is
        // "nid//123/".
        final String folder = "nid/" + (entry != null ? entry.getNumber() : "") + "/" + nid + "/";
        new Thread(() -> {
            boolean done;
            try {
                AmazonS3 s3Client = new AmazonS3Client(new BasicAWSCredentials(AppConfig.awsAccessKey, AppConfig.awsSecretKey));
                s3Client.setRegion(Region.getRegion(AppConfig.awsRegion));
                s3Client.setEndpoint(AppConfig.s3Endpoint);
                // Uploads go in the order front, back, selfie. An exception stops the rest, leaves
                // earlier objects stored and marks the whole upload failed.
                s3Client.putObject(AppConfig.awsBucket, folder + "front.jpg", files[FRONT]);
                s3Client.putObject(AppConfig.awsBucket, folder + "back.jpg", files[BACK]);
                s3Client.putObject(AppConfig.awsBucket, folder + "selfie.jpg", files[SELFIE]);
                done = true;
            } catch (Exception e) {
                AppConfig.logger.info("NID upload failed: " + e);
                done = false;
            }
            // Copied into a final local so the posted lambda can read it.
            final boolean uploaded = done;
            // Views and toasts must be touched on the main thread, so the result is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(() -> {
                binding.frontImageButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), getString(uploaded ? R.string.nid_uploaded : R.string.internet_error), Toast.LENGTH_SHORT).show();
                if (uploaded) {
                    // The number with its ID is the one the More menu's NID item and the profile's
                    // share text name.
                    PreferenceStore prefs = new PreferenceStore(getApplicationContext());
                    // Clearing both preferences stops the launcher from returning here.
                    prefs.putBoolean("NIDscreenlogin", false);
                    prefs.putString("DIDData", "");
                    if (entry != null) {
                        // Stored only when an entry exists, under both keys.
                        prefs.putString("manualdidNumber", entry.getNumber());
                        prefs.putString("manualdidNumber1", entry.getNumber());
                    }
                    // Only a successful upload leaves the screen. After a failure the user stays
                    // and can submit again with the same files.
                    close();
                }
            });
        }).start();
    }

    /** Leaves the screen; opened by the launcher or after a number is chosen, the user goes on to log in. */
    private void close() {
        // Only direction "1", the More menu, returns without login. Any other value, including
        // null, opens the login screen first.
        if (!"1".equals(direction)) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
        finish();
    }
}
