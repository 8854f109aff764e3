/*
 * Opens the image given as a URI string in the "Uri" extra, rotates it by its EXIF or MediaStore
 * orientation, and hands a blank overlay plus the image to DrawableImageView for drawing in the
 * chosen color. The color button starts a fresh overlay on top of the bitmap the view is showing.
 * Confirming saves that bitmap to the app's external files directory in a background task and
 * returns its file URI in the "uri" extra with RESULT_OK. Cancel and back just finish without a
 * result.
 */
package com.app.kothon.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import com.app.kothon.R;
import com.app.kothon.utils.DrawableImageView;

import colorpicker.ColorPicker;

import colorlistener.OnColorSelectedListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import app.dialer.AppUtils;

public class DrawImageActivity extends AppCompatActivity {
    DrawableImageView drawableImageView;
    Bitmap originalBitmap, editedBitmap;
    /**
     * ARGB value, fully opaque green; it is replaced by whatever the color picker returns.
     */
    int paintColor = 0xFF00FF00;
    DrawImageActivity.SaveImageTask saveTask;
    private ProgressDialog progressDialog;

    /**
     * Names the file from Date.toString() of the current time, writes the PNG-encoded bytes into
     * it and returns it. Two saves within the same second get the same name.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        Date date = Calendar.getInstance().getTime();
        File file = null;
        try {
            file = new File(context.getExternalFilesDir(null) + File.separator + date + ".jpg");
            file.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality argument 0.
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapData = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bitmapData);
            fos.flush();
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception happens, null is returned, since the file may be empty or incomplete.
        return null;
    }

    /**
     * Maps the EXIF orientation values 6, 3 and 8 to 90, 180 and 270 degrees; any other value,
     * including the mirrored ones, gives 0.
     */
    private static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == 6) {
            return 90;
        } else if (exifOrientation == 3) {
            return 180;
        } else if (exifOrientation == 8) {
            return 270;
        }
        return 0;
    }

    public static int getImageRotation(Context context, android.net.Uri uri) {
        try {
            // Treats the URI's path as a file path for ExifInterface.
            ExifInterface reader = new ExifInterface(uri.getPath());
            int orientation = reader.getAttributeInt("Orientation", 0);

            // 0 is the default passed above, returned when the tag is absent; the MediaStore
            // orientation column is then used instead.
            if (orientation == 0) {
                return getRotationFromMediaStore(context, uri);
            } else {
                return exifOrientationToDegrees(orientation);
            }
        } catch (IOException e) {
            // An unreadable file counts as no rotation.
            return 0;
        }
    }

    /**
     * Queries the content resolver for the URI and returns its ORIENTATION column, in degrees,
     * from the first row; a null cursor gives 0.
     */
    public static int getRotationFromMediaStore(Context context, android.net.Uri imageUri) {
        String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

        Cursor imageCursor = context.getContentResolver().query(imageUri, columns, null, null, null);
        if (imageCursor == null) {
            return 0;
        }

        imageCursor.moveToFirst();
        return imageCursor.getInt(imageCursor.getColumnIndex(columns[1]));
    }

    int timeoutMs = 20000;
    String imageUri;

    private int lastX = 0, lastY = 0;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlight_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        drawableImageView = findViewById(R.id.drawableImageView);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving image, please wait ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        if (getIntent() != null) {
            imageUri = getIntent().getStringExtra("Uri");
            if (imageUri != null && !imageUri.isEmpty()) {

                try {
                    Log.e("getOrientation", "getOrientation-->" + getImageRotation(getApplicationContext(),
                                                                              Uri.parse(imageUri)));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A decode with inJustDecodeBounds returns null and fills only the size fields
                    // of options, so originalBitmap is overwritten by the second decode.
                    options.inJustDecodeBounds = true;
                    originalBitmap = BitmapFactory.decodeStream(
                        getContentResolver().openInputStream(Uri.parse(imageUri)), null, options);


                    options.inJustDecodeBounds = false;
                    // Reopens the stream because the first decode consumed it, and reuses the same
                    // options, now decoding pixels.
                    originalBitmap = BitmapFactory.decodeStream(
                        getContentResolver().openInputStream(Uri.parse(imageUri)), null, options);
                    // The blank overlay has the same size and config as the image, so strokes line
                    // up with its pixels.
                    editedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
                        originalBitmap.getConfig());
                    // Both bitmaps are rotated by the same angle so the overlay stays aligned with
                    // the image; the rotation is looked up separately for each.
                    drawableImageView.setupDrawing(
                        AppUtils.rotateBitmap(editedBitmap, getImageRotation(getApplicationContext(), Uri.parse(imageUri))),
                        AppUtils.rotateBitmap(originalBitmap, getImageRotation(getApplicationContext(), Uri.parse(imageUri))),
                        paintColor);
                } catch (Exception e) {
                    // Any failure, such as an unreadable URI or a null decode leading to getWidth
                    // on null, logs and closes the activity.
                    Log.e("ERROR", e.toString());
                    finish();
                }

            }
        }


        findViewById(R.id.change_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ColorPicker.ColorPickerBuilder(DrawImageActivity.this)
                    .setCancelable(true)
                    .setColorListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int color, String hexVal) {

                            Log.e("color", "color-->" + paintColor + "--" + hexVal);
                            paintColor = color;
                            // editedBitmap is null only when no image was loaded; then only the
                            // color is stored.
                            if (editedBitmap != null) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawableImageView.getDrawable();
                                // The cast expects the view to hold a BitmapDrawable.
                                Bitmap combinedBitmap = bitmapDrawable.getBitmap();
                                // A new blank overlay sized to the shown bitmap, with that bitmap
                                // as the base, so the next strokes use the new color.
                                editedBitmap = Bitmap.createBitmap(combinedBitmap.getWidth(), combinedBitmap.getHeight(),
                                    combinedBitmap.getConfig());
                                drawableImageView.setupDrawing(editedBitmap, combinedBitmap, color);
                            }

                        }
                    }).show();
            }
        });

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawableImageView.getDrawable();
                Bitmap combinedBitmap = bitmapDrawable.getBitmap();
                // The result comes back through SaveImageTask.onPostExecute, which finishes the
                // activity on success.
                saveTask = new DrawImageActivity.SaveImageTask(DrawImageActivity.this, combinedBitmap);
                saveTask.execute();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }





    /**
     * Shows the progress dialog, writes the bitmap with saveBitmapToFile on a background thread,
     * then returns the file URI to the caller.
     */
    private class SaveImageTask extends AsyncTask<String, Integer, String> {
        Bitmap bitmap;

        private SaveImageTask(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        private Context context;

        @Override
        protected String doInBackground(String... path) {
            File outputFile = saveBitmapToFile(getApplicationContext(), bitmap);
            // A null file means the save failed, so the result is null.
            return outputFile == null ? null : String.valueOf(Uri.fromFile(outputFile));

        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // On a null result the dialog is dismissed, but the activity stays open with no result
            // set.
            if (result != null) {
                Intent send = new Intent();
                send.putExtra("uri", result);
                setResult(RESULT_OK, send);
                finish();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground; the dialog is not cancelable, so it
            // stays up until onPostExecute dismisses it.
            progressDialog.show();
        }
    }
}
