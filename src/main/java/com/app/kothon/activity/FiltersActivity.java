/*
 * Shows a sample photo in a large preview and a horizontal strip of thumbnails: one unfiltered and
 * five with preset filters. The thumbnail items are built in a runnable posted to the main thread
 * and pass through ImageItemCache before ThumbnailsAdapter displays them. The adapter reports a
 * chosen filter back through onProcessed, which applies it to a fresh copy of the photo in the
 * preview. The filters depend on a native library that is loaded when the class is first
 * initialized.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.attrs.BitmapCallback;
import app.ui.attrs.ImageItem;
import app.ui.attrs.ImageItemCache;

import imagefilter.SampleFilters;
import imageprocessing.BitmapProcessor;

import adapters.ThumbnailsAdapter;

import com.app.kothon.R;

import java.util.List;

public class FiltersActivity extends AppCompatActivity implements BitmapCallback {
    private Activity activity;

    static {
        // Runs once, when the class is initialized and before onCreate. If the library cannot be
        // found, class initialization fails with an UnsatisfiedLinkError.
        System.loadLibrary("NativeImageProcessor");
    }

    private RecyclerView thumbnails;
    private ImageView placeHolder;

    // Builds one unfiltered thumbnail and one per sample filter, then shows them in the list.
    private void loadThumbnails() {
        final Context context = this.getApplication();
        final Handler handler = new Handler();
        // Posting to a handler created on the main thread defers the work until after onCreate
        // returns, but it still runs on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Scales the photo to 640 x 640 without bilinear filtering, so a non-square source
                // is stretched.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.photo), 640, 640, false);

                ImageItem original  = new ImageItem();
                ImageItem firstFiltered  = new ImageItem();
                ImageItem secondFiltered  = new ImageItem();
                ImageItem thirdFiltered  = new ImageItem();
                ImageItem fourthFiltered  = new ImageItem();
                ImageItem fifthFiltered  = new ImageItem();

                original.bitmap = bitmap;
                firstFiltered.bitmap = bitmap;
                secondFiltered.bitmap = bitmap;
                thirdFiltered.bitmap = bitmap;
                fourthFiltered.bitmap = bitmap;
                fifthFiltered.bitmap = bitmap;

                // ImageItemCache.clear() runs before any addItem call, and the six items are then passed
                // in a set order: the unfiltered one first, then the five filters.
                ImageItemCache.clear();
                ImageItemCache.addItem(original);
                firstFiltered.processor = SampleFilters.getNightWhisperFilter();
                ImageItemCache.addItem(firstFiltered);
                secondFiltered.processor = SampleFilters.getBlueMessFilter();
                ImageItemCache.addItem(secondFiltered);
                thirdFiltered.processor = SampleFilters.getStarLitFilter();
                ImageItemCache.addItem(thirdFiltered);
                fourthFiltered.processor = SampleFilters.getAweStruckVibeFilter();
                ImageItemCache.addItem(fourthFiltered);
                fifthFiltered.processor = SampleFilters.getLimeStutterFilter();
                ImageItemCache.addItem(fifthFiltered);
                List<ImageItem> filters = ImageItemCache.scaleItems(context);
                // The cast holds because this activity implements BitmapCallback. The activity
                // field is set in onCreate before this runnable is posted.
                RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new ThumbnailsAdapter(filters, (BitmapCallback) activity);
                thumbnails.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }


    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // LinearLayoutManager.HORIZONTAL equals 0, so this scrolls to the first item.
        linearLayoutManager.scrollToPosition(LinearLayoutManager.HORIZONTAL);
        thumbnails.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that changes to its items do not change its own size, so it skips
        // re-measuring itself.
        thumbnails.setHasFixedSize(true);
        loadThumbnails();
    }

    private void initViews() {
        thumbnails = findViewById(R.id.thumbnails);
        placeHolder = findViewById(R.id.place_holder_imageview);

        placeHolder.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.photo), 640, 640, false));
        setupRecycler();
    }

    @Override
    public void onProcessed(BitmapProcessor filter) {
        // Decodes a fresh scaled copy every time, so each filter starts from the unfiltered photo
        // rather than from the last result.
        placeHolder.setImageBitmap(filter.process(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.photo), 640, 640, false)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        // Set before initViews because the posted runnable reads this field when it passes the
        // callback to the adapter.
        activity = this;

        initViews();
    }

}
