/*
 * Builds the chat settings screen from its data binding. Each row set up in onCreate opens its own
 * screen through open. The last-seen switch reads and writes the stored privacy control, and a
 * change is saved and then sent together with the presence, typing and read-receipt settings read
 * back from the same store.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.Backup.ChatBackUpActivity;
import com.app.kothon.R;

import app.binding.ChatSettingsBaseBinding;
import app.calls.ChatRequests;
import app.constants.ControlOption;
import app.data.ChatDatabase;

/**
 * The chat settings that the home header's settings icon opens, shown through its binding: media
 * download, theme, storage and data, the chat backup and the number change each open their
 * screen; the switch shows and sets who sees the user's last seen.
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
        // Last seen is shown to everyone (the stored control's first value) or to nobody. A change
        // is kept and sent with the user's other controls.
        binding.lastSeenSwitch.setChecked(ChatDatabase.getIntSetting("setings_chatprivacy_lastseen") == ControlOption.EVERYONE.ordinal());
        binding.lastSeenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The enum's ordinal is what gets stored. Example: unchecking stores NOBODY's
                // ordinal, and the next open leaves the switch unchecked because that is not
                // EVERYONE's ordinal.
                ControlOption lastSeen = isChecked ? ControlOption.EVERYONE : ControlOption.NOBODY;
                ChatDatabase.saveSettingInt("setings_chatprivacy_lastseen", lastSeen.ordinal());
                ControlOption[] options = ControlOption.values();
                // The stored presence and typing values are used as indexes into values(), so they
                // must be valid ordinals. Read receipts count as on only when stored as 1.
                new ChatRequests().setUserConfig(options[ChatDatabase.getIntSetting("setings_chatprivacy_presence")], lastSeen,
                        options[ChatDatabase.getIntSetting("setings_chatprivacy_typing")],
                        ChatDatabase.getIntSetting("setings_chatprivacy_readrecipts") == 1);
            }
        });
    }

    /**
     * Binds a click that starts the given screen from this one; the row itself carries no data to
     * it.
     */
    private void open(View row, final Class<?> screen) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, screen));
            }
        });
    }
}
