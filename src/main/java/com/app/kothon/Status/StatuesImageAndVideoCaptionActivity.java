package com.app.kothon.Status;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.kothon.R;
import com.app.kothon.activity.ChatImagePreviewActivity;

import java.util.ArrayList;

import app.binding.MessageComposerBindingBase;
import app.contacts.ChatImagePreviewAdapter;
import app.media.ChatPreviewModel;
import app.media.ImageModel;
import listener.ContactSelectionListener;

/**
 * Captions the images or videos picked for a status ("URL" extra, "type" = "video" for videos).
 * A tap on an item leaves it out or takes it back; send returns the items still chosen, each
 * with the caption, as the parcelable "URL" list (and the "type" it came with).
 */
public class StatuesImageAndVideoCaptionActivity extends AppCompatActivity implements ContactSelectionListener {

    private MessageComposerBindingBase binding;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_image_preview_status);
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(v -> finish());
        type = getIntent().getStringExtra("type");

        // The preview adapter keeps the chosen items in the chat preview's list.
        ChatImagePreviewActivity.mediaItems = new ArrayList<>();
        ArrayList<ImageModel> images = new ArrayList<>();
        ArrayList<String> urls = getIntent().getStringArrayListExtra("URL");
        if (urls != null) {
            for (String url : urls) {
                ChatImagePreviewActivity.mediaItems.add(new ChatPreviewModel(url, ""));
                ImageModel image = new ImageModel();
                image.setFilePath(Uri.parse(url).getPath());
                image.setChecked(true);
                images.add(image);
            }
        }
        binding.previewRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.previewRv.setAdapter(new ChatImagePreviewAdapter(this, images, "video".equals(type) ? "video" : "image"));
        binding.imgSend.setOnClickListener(this::sendStatus);
    }

    /** Returns the chosen items with the caption; with none chosen the screen stays open. */
    private void sendStatus(View v) {
        if (ChatImagePreviewActivity.mediaItems.isEmpty()) {
            return;
        }
        setResult(Activity.RESULT_OK, ChatImagePreviewActivity.captionResult(binding.messageEdt.getText().toString(), type));
        finish();
    }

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
