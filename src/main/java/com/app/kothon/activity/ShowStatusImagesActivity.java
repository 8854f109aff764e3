/*
 * Lets the user pick photos and videos from the device's shared media store and returns the chosen
 * file paths to the caller. onCreate starts two background tasks in parallel: one fills the images
 * list and one fills the videos list. When each task finishes, it hides the shared progress dialog
 * and attaches its adapter to a three-column grid. Two tabs switch which grid is visible. The
 * adapters report picks through the SelectionListener2 callbacks into one shared selectedItems
 * list, which the done button turns into the result intent.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import app.contacts.StatusImagesAdapter;
import app.contacts.VideosAdapter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import listeners.SelectionListener2;

import app.media.ImageModel;

import app.dialer.AppLogger;

public class ShowStatusImagesActivity extends AppCompatActivity implements SelectionListener2 {
    private ArrayList<ImageModel> images = new ArrayList<>();
    private ArrayList<ImageModel> videos = new ArrayList<>();
    /**
     * Holds both images and videos in the order they were picked. ArrayList.remove drops the first
     * entry that equals the model, so un-picking depends on ImageModel's equals.
     */
    private ArrayList<ImageModel> selectedItems = new ArrayList<>();
    private ProgressDialog progressDialog;
    private RecyclerView imagesRecyclerView;
    private RecyclerView videosRecyclerView;
    private StatusImagesAdapter imagesAdapter;
    private VideosAdapter videosAdapter;
    /**
     * These are static, so every onCreate overwrites them and any class can reach them through the
     * activity class name.
     */
    public static TextView doneButton, imagesTab, videosTab;
    private String logTag = "ShowStatusImagesActivity";

    private ArrayList<ImageModel> loadImages() {

        ArrayList<ImageModel> statusImages = new ArrayList<>();

        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // Newest first, so grid position 0 is the most recently taken photo.
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        Cursor cursor = getApplicationContext().getContentResolver().query(imageUri, projection, null, null, sortOrder);
        // Both columns are in the projection, so getColumnIndexOrThrow finds them here.
        int columnDataIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA) ;
        int columnNameIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ;

        while (cursor.moveToNext()) {

            String data = cursor.getString(columnDataIdx);
            // BUCKET_DISPLAY_NAME is the containing folder's name, and that is what gets stored as
            // the model's file name.
            String name = cursor.getString(columnNameIdx);

            ImageModel data_model = new ImageModel();
            data_model.setFilePath(data);
            data_model.setFileName(name);
            statusImages.add(data_model);
        }
        return statusImages;
    }


    /**
     * Same query pattern as loadImages, but each row also opens the file to read its length. The
     * time taken therefore grows with the number of videos, which is why it only runs inside
     * VideoLoadTask.
     */
    private ArrayList<ImageModel> loadVideos() {

        ArrayList<ImageModel> videosList = new ArrayList<>();
        Uri videosUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {

                MediaStore.Video.Media.DATA,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
        };
        String sortOrder = MediaStore.Video.Media.DATE_TAKEN + " DESC";
                Cursor cursor = getApplicationContext().getContentResolver().query(videosUri, projection, null, null, sortOrder);

        int columnDataIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA) ;
        int columnNameIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {

            String data = cursor.getString(columnDataIdx);
            String name = cursor.getString(columnNameIdx);

            ImageModel data_model = new ImageModel();
            data_model.setFilePath(data);
            data_model.setFileName(name);
            // Stores "mm:ss", or an empty string when the file could not be read.
            data_model.setDuration(getAudioDuration(data));
            videosList.add(data_model);


        }


        return videosList;

    }



    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // The background thread replaces the whole list, so the clear in onCreate does not
            // affect the result.
            images = loadImages();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both tasks share this one dialog, so whichever finishes first hides it. The videos
            // tab shows it again if the video adapter is still missing.
            progressDialog.dismiss();
            imagesAdapter = new StatusImagesAdapter(ShowStatusImagesActivity.this, images);
            imagesRecyclerView.setAdapter(imagesAdapter);


        }
    }

    private class VideoLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            videos = loadVideos();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after loadVideos returns. Setting videosAdapter here is the
            // signal the videos tab checks to decide whether to keep waiting.
            progressDialog.dismiss();
            videosAdapter = new VideosAdapter(ShowStatusImagesActivity.this, videos);
            videosRecyclerView.setAdapter(videosAdapter);
        }
    }

    @Override
    public void updateImageSelection(ImageModel model, boolean select, String isClear) {


        if (select) {

            selectedItems.add(model);
        } else {

            // With select false, only one matching entry is removed, even if the model had been
            // added more than once.
            selectedItems.remove(model);
        }

        AppLogger.logger.info(": selected list sizeupdateImageSelection " + model.getFilePath());
    }

    @Override
    public void updateVideoSelection(ImageModel model, boolean select, String isClear) {

        // Video picks are recorded only while the video grid is shown. Image picks have no such
        // check.
        if (videosRecyclerView.getVisibility() == View.VISIBLE) {
            AppLogger.logger.info("updateVideoSelection: selected list size " + model);

            if (select) {

                selectedItems.add(model);
            } else {

                selectedItems.remove(model);
            }

        }
    }


    /**
     * Closes without calling setResult, so the caller receives the default canceled result.
     */
    public void finsshScreen(View view) {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);

        imagesRecyclerView = findViewById(R.id.images_recycler_view);
        videosRecyclerView = findViewById(R.id.videos_recycler_view);
        doneButton = findViewById(R.id.done_button_tv);
        imagesTab = findViewById(R.id.images_tv);
        videosTab = findViewById(R.id.videos_tv);

        // The images tab starts as the active one. Which grid is visible at first is decided by
        // the layout.
        imagesTab.setSelected(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        imagesRecyclerView.setLayoutManager(layoutManager);

        GridLayoutManager videolayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        videosRecyclerView.setLayoutManager(videolayoutManager);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the load tasks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        images.clear();
        selectedItems.clear();

        // THREAD_POOL_EXECUTOR lets the image and video loads run at the same time instead of one
        // after the other on the default serial executor.
        new ShowStatusImagesActivity.ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new ShowStatusImagesActivity.VideoLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        doneButton.setOnClickListener(v -> {

            ArrayList<String> adapterList = new ArrayList<>();
            // Turns the selected models into paths, keeping the order they were picked. An empty
            // selection still returns RESULT_OK with an empty list.
            for (int count = 0; count < selectedItems.size(); count++) {

                adapterList.add(selectedItems.get(count).getFilePath());

            }

            Intent data_intent = new Intent();
            data_intent.putExtra("selectedList", adapterList);
            // This flag is set to true whether the selection holds images, videos or both.
            data_intent.putExtra("isImageData", true);

            setResult(Activity.RESULT_OK, data_intent);
            finish();

        });

        imagesTab.setOnClickListener(view -> {
            // Switching tabs changes only the view, and selectedItems is kept as it is. Images
            // picked earlier therefore stay selected after visiting the videos tab, and the
            // reverse is also true.
            imagesTab.setSelected(true);
            videosTab.setSelected(false);
            videosRecyclerView.setVisibility(View.GONE);
            imagesRecyclerView.setVisibility(View.VISIBLE);

        });

        videosTab.setOnClickListener(view -> {
            imagesTab.setSelected(false);
            videosTab.setSelected(true);

            Log.e("videosList", "videosList--"+videos.size());

            // keep the dialog up only while the videos are still loading
            if (videosAdapter == null)
            progressDialog.show(); else progressDialog.dismiss();
            // The video grid is shown at once. It stays empty until VideoLoadTask attaches its
            // adapter.
            videosRecyclerView.setVisibility(View.VISIBLE);
            imagesRecyclerView.setVisibility(View.GONE);

        });


    }

    /**
     * Opens the file with a MediaPlayer just to read its length in milliseconds, then formats it
     * as minutes and leftover seconds. Any exception, for example an unreadable file, is only
     * printed, and the method returns an empty string.
     */
    public String getAudioDuration(String audioFile) {
        String finalDuration = "";
        try {


            AppLogger.logger.info("Audio local path: " + audioFile);
            MediaPlayer player = new MediaPlayer();


            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setDataSource(getApplicationContext(), Uri.parse(audioFile));

            player.prepare();
            int duration = player.getDuration();
            // Worked example: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, so "02:05".
            // Minutes are not capped, so 6000000 ms gives "100:00".
            finalDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));

            player.release();

            AppLogger.logger.info("audio duration: " + finalDuration);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalDuration;
    }
}
