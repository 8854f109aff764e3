package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;

import app.calls.ChatRequests;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;

/**
 * OTP entry: the code the server sent to "phoneNumber" activates the account; the screen then
 * returns RESULT_OK to the screen that opened it (request 998).
 */
public class PasswordActivity extends AppCompatActivity {

    private EditText codeField;
    private String phoneNumber = "";
    ActivationReceiver receiver = new ActivationReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        ((TextView) findViewById(R.id.tv_otp_number)).setText(phoneNumber);
        codeField = findViewById(R.id.et_otp_code);
        findViewById(R.id.ll_otp_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = codeField.getText().toString().trim();
                if (code.isEmpty()) {
                    codeField.setError(getString(R.string.otp_hint));
                } else {
                    new ChatRequests().sendActivation(phoneNumber, code, ChatDatabase.getSettingString("setings_brandpin"));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new ActivationReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter(BroadcastActions.CSCLIENT_ACTIVATION_RESPONSE));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    /** Receives the activation answer of the server. */
    public class ActivationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("success".equals(intent.getStringExtra("RESULT"))) {
                PasswordActivity.this.setResult(RESULT_OK);
                finish();
            } else if (intent.getIntExtra("RESULTCODE", 0) == 13) {
                Toast.makeText(getApplicationContext(), getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
            } else {
                codeField.setError(getString(R.string.otp_wrong));
            }
        }
    }
}
