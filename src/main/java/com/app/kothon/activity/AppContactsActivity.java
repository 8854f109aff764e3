package com.app.kothon.activity;

import android.widget.Toast;

import java.util.ArrayList;

import app.chat.transfer.ChatManager;

/**
 * Picks app contacts to share a file with ("shareFilePath", a call recording: it is sent to each
 * of them as an audio message) or for a chat ("isForChat": the picks are returned as
 * "contactnumbers").
 */
public class AppContactsActivity extends ShowAppContactsMultiSelectActivity {

    @Override
    protected void onContactsPicked(ArrayList<String> numbers) {
        String filePath = getIntent().getStringExtra("shareFilePath");
        if (filePath != null) {
            ChatManager chatManager = new ChatManager();
            for (String number : numbers) {
                chatManager.sendAudio(number, filePath, false, "", "", "", false);
            }
            Toast.makeText(getApplicationContext(), "Shared with " + numbers.size() + " contacts", Toast.LENGTH_SHORT).show();
        }
        super.onContactsPicked(numbers);
    }
}
