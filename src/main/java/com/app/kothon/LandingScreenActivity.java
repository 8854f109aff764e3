/*
 * Landing screen with two tappable areas: one opens LoginActivity and the other SignupActivity,
 * and each tap finishes this activity so Back does not come back here.
 */
package com.app.kothon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.activity.LoginActivity;
import com.app.kothon.activity.SignupActivity;

public class LandingScreenActivity extends AppCompatActivity {
    /**
     * Set in onCreate and null before it runs.
     */
    LinearLayout signInLayout, signUpLayout;

    private void openLoginScreen(View view) {
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        // Called after startActivity so the new screen is queued before this one closes.
        finish();
    }

    private void openSignupScreen(View view) {
        startActivity(new Intent(getApplicationContext(), SignupActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_screen);
        // Both ids must exist in activity_landing_screen; if one is missing, findViewById returns
        // null and the setOnClickListener call below throws NullPointerException.
        signInLayout = findViewById(R.id.ll_sigin);
        signUpLayout = findViewById(R.id.ll_signup);
        signInLayout.setOnClickListener(view -> {
            openLoginScreen(view);
        });
        signUpLayout.setOnClickListener(view -> {
            openSignupScreen(view);
        });

    }
}
