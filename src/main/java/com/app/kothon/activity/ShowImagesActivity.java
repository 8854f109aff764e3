/*
 * Builds a two-tab picker over the device media store. loadMedia reads images and videos into
 * lists for GalleryImageAdapter and VideoGalleryAdapter, and the tabs only switch which grid is
 * visible. The adapters report picks through the ContactSelectionListener callbacks, which keep
 * selectedItems in step, and update the title and done view through the static fields set here.
 * Their static counters are reset on every open. Done turns selectedItems into a list of paths for
 * the caller.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.ArrayList;
import java.util.Locale;

import app.contacts.GalleryImageAdapter;
import app.contacts.VideoGalleryAdapter;
import app.media.ImageModel;
import listener.ContactSelectionListener;

/**
 * The in-app gallery: the device's images and videos in two tabs, up to ten picked at a time.
 * Done returns the picked files' paths as "selectedList" ("type" = "video" when all picked are videos).
 */
public class ShowImagesActivity extends AppCompatActivity implements ContactSelectionListener {

    /** The screen's title; the adapters show the selection count in it. */
    public static TextView titleText, selectedTitle;
    /** The header, not clickable while videos are picked. */
    public static View headerLayout;
    /** The done action, shown while something is picked. */
    public static View selectionActionLayout, selectedLayout;

    private RecyclerView imagesRecyclerView, videosRecyclerView;
    private final ArrayList<ImageModel> selectedItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_images);
        imagesRecyclerView = findViewById(R.id.images_recycler_view);
        videosRecyclerView = findViewById(R.id.videos_recycler_view);
        TextView doneButton = findViewById(R.id.done_button_tv);
        TextView imagesTab = findViewById(R.id.images_tv);
        TextView videosTab = findViewById(R.id.videos_tv);
        // The statics are aliases for two views. The title view serves as the title, the selected
        // title and the header, and the done button serves as both selection layouts.
        titleText = selectedTitle = findViewById(R.id.title);
        headerLayout = titleText;
        selectionActionLayout = selectedLayout = doneButton;
        titleText.setText("Kothon Gallery");
        doneButton.setVisibility(View.GONE);
        // The counters are static and shared with any earlier gallery, so each open starts them at
        // zero.
        GalleryImageAdapter.selectedCount = 0;
        VideoGalleryAdapter.selectedCount = 0;

        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        videosRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Both media lists are read in full here, before the screen is shown.
        imagesRecyclerView.setAdapter(new GalleryImageAdapter(this, loadMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false)));
        videosRecyclerView.setAdapter(new VideoGalleryAdapter(this, loadMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true)));
        videosRecyclerView.setVisibility(View.GONE);
        imagesTab.setSelected(true);

        imagesTab.setOnClickListener(v -> {
            imagesTab.setSelected(true);
            videosTab.setSelected(false);
            videosRecyclerView.setVisibility(View.GONE);
            imagesRecyclerView.setVisibility(View.VISIBLE);
        });
        videosTab.setOnClickListener(v -> {
            imagesTab.setSelected(false);
            videosTab.setSelected(true);
            imagesRecyclerView.setVisibility(View.GONE);
            videosRecyclerView.setVisibility(View.VISIBLE);
        });
        doneButton.setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            // Starts true only when something is picked, and any non-video pick clears it.
            // Example: two videos give "video"; a video and an image, or no picks, give no type.
            boolean videos = !selectedItems.isEmpty();
            for (ImageModel item : selectedItems) {
                paths.add(item.getFilePath());
                videos &= "video".equals(item.getType());
            }
            Intent data = new Intent();
            data.putExtra("selectedList", paths);
            data.putExtra("isImageData", true);
            if (videos) {
                data.putExtra("type", "video");
            }
            setResult(Activity.RESULT_OK, data);
            finish();
        });
    }

    /** The media store's files of one kind, newest first; videos carry their length as m:ss. */
    private ArrayList<ImageModel> loadMedia(Uri uri, boolean videos) {
        ArrayList<ImageModel> list = new ArrayList<>();
        String[] projection = videos
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
        // Newest first by DATE_ADDED. A null cursor yields an empty list instead of failing.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ImageModel model = new ImageModel();
            // Column indexes follow the projection's order: 0 is DATA, 1 is DISPLAY_NAME and 2 is
            // DURATION for videos.
            model.setFilePath(cursor.getString(0));
            model.setFileName(cursor.getString(1));
            model.setType(videos ? "video" : "image");
            if (videos) {
                // The duration is in milliseconds and the fraction of a second is dropped.
                // Example: 125500 ms gives 125 s, shown as "2:05".
                long seconds = cursor.getLong(2) / 1000;
                model.setDuration(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            }
            list.add(model);
        }
        cursor.close();
        return list;
    }

    @Override
    public void onItemSelected(ImageModel item, boolean isSelected) {
        if (isSelected) {
            selectedItems.add(item);
        } else {
            // Removal matches by ImageModel equality, so the adapter must report the same object
            // it reported when picking.
            selectedItems.remove(item);
        }
    }

    @Override
    public void onItemChecked(ImageModel item, boolean isChecked, String from) {
        // The origin argument is ignored; a check is handled exactly like a selection.
        onItemSelected(item, isChecked);
    }

    @Override
    public void onSelectionCleared() {
        // Empties the local list only; the adapters' counters and title are left to them.
        selectedItems.clear();
    }
}
