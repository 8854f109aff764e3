/*
 * Lets the user edit a name and presence text prefilled from preferences. On Next it saves both
 * back, sends them to the server through updateProfile and opens the home screen. The isFreshLogin
 * extra, set by sign-up, adds two steps: the already-logged-in preference becomes true, and
 * ChooseDidActivity is started right after the home screen so it opens on top of it. The activity
 * then finishes, so back from home does not return here.
 */
package com.app.kothon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.app.kothon.did.activities.ChooseDidActivity;

import app.chat.transfer.ContactSyncManager;
import app.dialer.PreferenceStore;

/**
 * The profile step after a login: the user's name and status message, sent to the server as the
 * profile, then the home screen. After a fresh login ("isFreshLogin") the user counts as logged in
 * from then on and chooses, over the home screen, how the caller-id number is picked.
 */
public class StatusActivity extends AppCompatActivity {
    /** Shows the profile picture once one is chosen. */
    public static ImageView statusImageView;
    private EditText nameEdit;
    private EditText presenceEdit;
    private PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        // Static and assigned on every onCreate, so it points at the view of the latest instance.
        statusImageView = findViewById(R.id.iv_status_profile);
        nameEdit = findViewById(R.id.et_status_name);
        presenceEdit = findViewById(R.id.et_status_presence);
        prefs = new PreferenceStore(this);
        nameEdit.setText(prefs.getString(getString(R.string.profile__pref_profile_name)));
        presenceEdit.setText(prefs.getString(getString(R.string.profile__pref_profile_presence)));

        findViewById(R.id.btn_status_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // Only the trimmed name is required. The presence text may be empty and is saved
                // untrimmed.
                if (name.isEmpty()) {
                    Toast.makeText(StatusActivity.this, getString(R.string.status_enter_name), Toast.LENGTH_SHORT).show();
                    return;
                }
                String presence = presenceEdit.getText().toString();
                prefs.putString(getString(R.string.profile__pref_profile_name), name);
                prefs.putString(getString(R.string.profile__pref_profile_presence), presence);
                new ContactSyncManager().updateProfile(name, presence, "");
                boolean freshLogin = getIntent().getBooleanExtra("isFreshLogin", false);
                if (freshLogin) {
                    // Written before the home screen starts, so the flag is already stored when it
                    // opens.
                    prefs.putBoolean(getString(R.string.splash_pref_is_already_login), true);
                }
                startActivity(new Intent(StatusActivity.this, HomeScreenActivity.class));
                // A new user then chooses how the caller-id number is picked, over the home screen.
                if (freshLogin) {
                    // Started after the home screen, so this screen stacks above it.
                    startActivity(new Intent(StatusActivity.this, ChooseDidActivity.class));
                }
                finish();
            }
        });
    }
}
