package com.app.kothon.did.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The national-id upload screen that the launcher opens for an NID login with its "DIDData" extra; declared so that it can be opened.
 */
public class NIDActivity extends AppCompatActivity {
}
