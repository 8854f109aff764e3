/*
 * Shows a screen where the user types a text status over a random opaque background color, which a
 * button can reroll. Tapping send checks the network, then passes the text and the current color
 * to StatusManager and closes the screen. While resumed, a local broadcast receiver listens for
 * status events and logs their action.
 */
package com.app.kothon.Status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Random;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.transfer.StatusManager;

import app.dialer.AppUtils;

import app.constants.BroadcastActions;
import app.constants.StatusType;

public class TextStatuesActivity extends AppCompatActivity {
    ImageView drawableImage;
    EditText textInput;
    FloatingActionButton sendButton;
    LinearLayout mainLayout;
    /**
     * The last color from generateRandomColor, which is its only writer; each call is followed by
     * setBackgroundColor, so this matches the color on screen when send is tapped.
     */
    int bgColor;
    StatusManager statusSender = new StatusManager();
    String logTag = "TextStatuesActivity";
    StatusReceiver statusReceiver = new StatusReceiver();

    /**
     * Alpha is fixed at 255 (opaque), and nextInt(256) gives each channel 0 to 255 inclusive.
     */
    public int generateRandomColor(){
        Random rnd = new Random();
        bgColor = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        return bgColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_statues);
        drawableImage = findViewById(R.id.drawableImageView);
        textInput = findViewById(R.id.textinput_status);
        sendButton = findViewById(R.id.send_status);
        mainLayout = findViewById(R.id.main_statues_layout);

        // Setting the first color here means bgColor holds a real color before send can be tapped.
        int color = generateRandomColor();
        mainLayout.setBackgroundColor(color);
        findViewById(R.id.change_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int color = generateRandomColor();
                mainLayout.setBackgroundColor(color);
            }
        });
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int charNow) {
                if (s.length() != 0) {
                    sendButton.setVisibility(View.VISIBLE);
                }
                // This fires only when the length is exactly 400, for example when typing from 399
                // to 400; a paste that jumps past 400 shows no toast.
                if (s.length() == 400) {
                    Toast.makeText(getApplicationContext(),
                            " The maximum limit for text updates is 450 characters", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("text_msg","text_msg-->");
                // When offline, a toast is shown and the activity stays open with the typed text
                // kept.
                if (!AppUtils.isNetworkAvailable(TextStatuesActivity.this)) {
                    Toast.makeText(TextStatuesActivity.this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
                } else {
                    // Empty text is ignored and the screen stays open; text of only spaces passes,
                    // since it is not trimmed.
                    if (!textInput.getText().toString().equals("")) {
                        // The color goes as a signed decimal string: channels 16, 32, 48 give
                        // 0xFF102030, which String.valueOf turns into "-15720400".
                        statusSender.sendStatus(textInput.getText().toString(),"", StatusType.TEXT, String.valueOf(bgColor), "");

                        // The activity closes as soon as sendStatus returns and does not wait for
                        // any status event.
                        finish();
                    }
                }
            }
        });


    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver made by the latest onResume; onResume unregisters any
        // earlier one before making a new one.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(statusReceiver);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume", " chat onresume--");
        /***** receiver *****/
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(statusReceiver);
        statusReceiver = new StatusReceiver();
        // The filter holds just STATUS_EVENTS, so onReceive is only called for that action.
        IntentFilter everything = new IntentFilter();
        everything.addAction(BroadcastActions.STATUS_EVENTS);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(statusReceiver, everything);

    }

    /**
     * Receives status event broadcasts
     */
    public class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception in handling, including a null action, is caught and dropped so a
            // broadcast cannot crash the activity.
            try {
                Log.i(logTag, "onReceive: "+ intent.getAction());

                if (intent.getAction().equals(BroadcastActions.STATUS_EVENTS)) {

                }
            } catch (Exception e) {
            }
        }
    }

}
