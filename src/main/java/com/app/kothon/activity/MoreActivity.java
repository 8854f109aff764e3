/*
 * Shows the activity_more layout, with its toolbar installed as the action bar. The toolbar's
 * navigation tap is routed through onBackPressed, so it behaves like the system back key.
 */
package com.app.kothon.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.kothon.R;

public class MoreActivity extends AppCompatActivity {
    private void onNavigateBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
    }
}
