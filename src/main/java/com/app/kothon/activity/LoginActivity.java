package com.app.kothon.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The login screen that the landing screen and sign-out open; declared so that they can open it.
 */
public class LoginActivity extends AppCompatActivity {
}
