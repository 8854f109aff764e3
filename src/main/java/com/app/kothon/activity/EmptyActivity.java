/*
 * Calls finish in onCreate before any content is set, so the activity never shows a screen of its
 * own.
 */
package com.app.kothon.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What a tap on the chat-backup notification opens ("from" = "chatbackupnotification"): it shows
 * nothing and closes, which brings the app's task, with the backup screen, to the front.
 */
public class EmptyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
