/*
 * Builds two parallel lists from the "URL" extra: the static mediaItems of URI strings that will
 * be sent, and the images list of file paths the horizontal preview shows, every entry starting
 * checked. Drawing swaps the first item in both lists, matching it in images by its path. Sending
 * copies mediaItems with the caption into the result Intent built by captionResult. captionResult
 * reads the static list, so any caller gets whatever this screen loaded last.
 */
package com.app.kothon.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.kothon.R;

import java.util.ArrayList;

import app.binding.CameraPreviewBinding;
import app.contacts.ChatImagePreviewAdapter;
import app.media.ChatPreviewModel;
import app.media.ImageModel;
import listener.ContactSelectionListener;

/**
 * Shows the picked media ("URL" extra, "type" = "video" for videos) with a caption field. A tap
 * on an item leaves it out or takes it back; draw opens the first chosen picture in
 * DrawImageActivity and the drawn copy takes its place; send returns the items still chosen, each
 * with the caption, as the parcelable "URL" list (and the "type" it came with).
 */
public class ChatImagePreviewActivity extends AppCompatActivity implements ContactSelectionListener {

    /** The items that will be sent; the preview adapter adds and removes them on taps. */
    public static ArrayList<ChatPreviewModel> mediaItems = new ArrayList<>();

    /**
     * Request code for DrawImageActivity, matched in onActivityResult; any other request code is
     * ignored there.
     */
    private static final int DRAW_REQUEST = 1;
    private CameraPreviewBinding binding;
    private String type;
    private final ArrayList<ImageModel> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_image_preview);
        setSupportActionBar(binding.actionBar);
        binding.actionBar.setNavigationOnClickListener(v -> finish());
        type = getIntent().getStringExtra("type");

        // A fresh list on each create drops what an earlier preview left in the static field, so
        // only this intent's items are sent.
        mediaItems = new ArrayList<>();
        ArrayList<String> urls = getIntent().getStringArrayListExtra("URL");
        if (urls != null) {
            for (String url : urls) {
                // Every item starts chosen with an empty caption; the caption is set only when the
                // result is built.
                mediaItems.add(new ChatPreviewModel(url, ""));
                ImageModel image = new ImageModel();
                image.setFilePath(Uri.parse(url).getPath());
                image.setChecked(true);
                images.add(image);
            }
        }
        binding.tertiaryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Any type other than "video", including a missing one, is shown as images.
        binding.tertiaryList.setAdapter(new ChatImagePreviewAdapter(this, images, "video".equals(type) ? "video" : "image"));
        binding.searchIcon.setOnClickListener(this::sendMedia);
        binding.actionButton.setOnClickListener(v -> startActivity(new Intent(this, FiltersActivity.class)));
        // Only the item at the head of mediaItems is drawn on, whichever that is after taps; with
        // nothing chosen the button does nothing.
        findViewById(R.id.draw).setOnClickListener(v -> {
            if (!mediaItems.isEmpty()) {
                startActivityForResult(new Intent(this, DrawImageActivity.class).putExtra("Uri", mediaItems.get(0).getUriString()), DRAW_REQUEST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The empty check guards the get(0) calls below.
        if (requestCode == DRAW_REQUEST && resultCode == RESULT_OK && !mediaItems.isEmpty()) {
            String drawn = data.getStringExtra("uri");
            // The old item is found in images by its path, so every preview entry with that path
            // points to the drawn file afterwards and the order of images stays the same.
            String path = Uri.parse(mediaItems.get(0).getUriString()).getPath();
            for (ImageModel image : images) {
                if (path.equals(image.getFilePath())) {
                    image.setFilePath(Uri.parse(drawn).getPath());
                }
            }
            // The drawn copy takes the first slot with an empty caption, like the others.
            mediaItems.set(0, new ChatPreviewModel(drawn, ""));
            binding.tertiaryList.getAdapter().notifyDataSetChanged();
        }
    }

    /** Returns the chosen items with the caption; with none chosen the screen stays open. */
    private void sendMedia(View v) {
        if (mediaItems.isEmpty()) {
            return;
        }
        // The caption comes from searchField, and the type is passed on as received, which may be
        // null.
        setResult(Activity.RESULT_OK, captionResult(binding.searchField.getText().toString(), type));
        finish();
    }

    /** The result both caption screens return: each chosen item with the caption, and the type. */
    public static Intent captionResult(String caption, String type) {
        // New models carry the caption, and every item gets the same one, e.g. two items and "hi"
        // give two entries both captioned "hi"; the models in mediaItems keep their empty
        // captions.
        ArrayList<ChatPreviewModel> result = new ArrayList<>();
        for (ChatPreviewModel item : mediaItems) {
            result.add(new ChatPreviewModel(item.getUriString(), caption));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("URL", result);
        data.putExtra("type", type);
        return data;
    }

    /**
     * The listener callbacks do nothing here; what is chosen lives in mediaItems.
     */
    @Override
    public void onItemChecked(ImageModel item, boolean isChecked, String from) {
    }

    @Override
    public void onItemSelected(ImageModel item, boolean isSelected) {
    }

    @Override
    public void onSelectionCleared() {
    }
}
