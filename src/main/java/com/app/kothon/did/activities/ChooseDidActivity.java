/*
 * Binds the two rows of the layout: the automatic row opens DIDNumbersLISTActivity and the manual
 * row opens DIDManualActivity. Either choice finishes this screen, so back from the next screen
 * returns to whatever lies beneath, the home screen after a fresh login.
 */
package com.app.kothon.did.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.R;

import app.binding.ModeSelectionBinding;

/**
 * How the user's caller-id number is chosen, offered over the home screen after a fresh login:
 * automatically from the numbers for sale, or manually, a number that waits for its ID upload.
 */
public class ChooseDidActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModeSelectionBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_did);
        open(binding.automaticRv, DIDNumbersLISTActivity.class);
        open(binding.manualRl, DIDManualActivity.class);
    }

    /**
     * Shared by both rows; screen is final so the listener can use it.
     */
    private void open(View row, final Class<?> screen) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChooseDidActivity.this, screen));
                // Finishing removes this choice from the back stack once a mode is picked.
                finish();
            }
        });
    }
}
