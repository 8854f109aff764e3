package com.app.kothon.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.app.kothon.R;

import app.binding.CallForwardBaseBinding;

/**
 * The call forwarding screen of the more menu, shown through its binding.
 */
public class CallForwordingActivity extends AppCompatActivity {
    private CallForwardBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_callforwording);
        binding.callForwardBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
