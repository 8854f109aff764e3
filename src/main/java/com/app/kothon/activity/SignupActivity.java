package com.app.kothon.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign-up screen that the help tour and the landing screen open; declared so that they can open it.
 */
public class SignupActivity extends AppCompatActivity {
}
