package com.app.kothon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

/**
 * The balance transfer screen of the more menu: its title and a way back.
 */
public class BalanceTransferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        ((TextView) findViewById(R.id.tv_screen_title)).setText(R.string.more_activity_list_balance_transfer);
        findViewById(R.id.iv_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
