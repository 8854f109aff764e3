package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.Backup.ChatBackUpActivity;
import com.app.kothon.R;

import app.binding.ChatSettingsBaseBinding;

/**
 * The chat settings that the home header's settings icon opens, shown through its binding: media
 * download, theme, storage and data, the chat backup and the number change each open their
 * screen.
 */
public class SettingsActivity extends AppCompatActivity {
    private ChatSettingsBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        open(binding.mediaDownloadText, MediaDownloadActivity.class);
        open(binding.themeText, ThemeActivity.class);
        open(binding.storeDataText, StorageAndDataActivity.class);
        open(binding.chatBackupText, ChatBackUpActivity.class);
        open(findViewById(R.id.change_number), NumberChangeActivity.class);
    }

    private void open(View row, final Class<?> screen) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, screen));
            }
        });
    }
}
