// Stand-in for the image cropper's CropImageActivity (served only as an AAR): keeps the whole image (no crop frame), writes it as a JPEG to the cache and returns its Uri.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        try (InputStream in = source.getScheme() == null ? new FileInputStream(source.getPath())
                : getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            File out = new File(getCacheDir(), "cropped" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(out)));
        } catch (Exception e) {
            // Any failure, including an image BitmapFactory cannot decode, ends in
            // RESULT_CANCELED; the real activity returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
            // with the error.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
