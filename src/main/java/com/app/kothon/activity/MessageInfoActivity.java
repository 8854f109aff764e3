/*
 * Shows delivery details for one chat message passed in through the launching intent. initViews
 * binds the views, then populateMessageInfo copies four string extras (text, read time, delivered
 * time and sent time) into them. onCreate then hides the read and delivered rows whose text equals
 * one fixed date-time literal, and the home icon closes the screen.
 */
package com.app.kothon.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;

public class MessageInfoActivity extends AppCompatActivity {
    private ImageView homeView;
    private TextView messageView;
    private TextView readDateTimeView;
    private TextView deliveredDateTimeView;
    private TextView messageTimeView;

    /**
     * Must run after setContentView and before populateMessageInfo, because populateMessageInfo
     * writes into these fields.
     */
    private void initViews() {
        homeView = findViewById(R.id.home);
        messageView = findViewById(R.id.message);
        messageTimeView = findViewById(R.id.message_time);
        readDateTimeView = findViewById(R.id.read_date_time);
        deliveredDateTimeView = findViewById(R.id.delivered_date_time);
    }

    private void populateMessageInfo() {
        // Logs each of the four extras before display, so a missing extra shows up as null in the
        // log.
        Log.i("MessageInfoActivity", "MessageInfoActivity===messageText"+getIntent().getStringExtra("messageText"));
        Log.i("MessageInfoActivity", "MessageInfoActivity===messageReadTimeText"+getIntent().getStringExtra("messageReadTimeText"));
        Log.i("MessageInfoActivity", "MessageInfoActivity===messageDeliveredTimeText"+getIntent().getStringExtra("messageDeliveredTimeText"));
        Log.i("MessageInfoActivity", "MessageInfoActivity===messageChatTimeText"+getIntent().getStringExtra("messageChatTimeText"));
        messageView.setText(getIntent().getStringExtra("messageText"));
        readDateTimeView.setText(getIntent().getStringExtra("messageReadTimeText"));
        deliveredDateTimeView.setText(getIntent().getStringExtra("messageDeliveredTimeText"));
        messageTimeView.setText(getIntent().getStringExtra("messageChatTimeText"));
    }

    private void onHomeClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_info);

        initViews();
        populateMessageInfo();

        // The read row is hidden only when its extra equals this exact text, and any other value
        // shows it. The extra must be present, since equals is called on it directly.
        if(getIntent().getStringExtra("messageReadTimeText").equals("01-01-1970 05:30 AM")){
            readDateTimeView.setVisibility(View.GONE);
        }else{
            readDateTimeView.setVisibility(View.VISIBLE);
        }

        if(getIntent().getStringExtra("messageDeliveredTimeText").equals("01-01-1970 05:30 AM")){
            deliveredDateTimeView.setVisibility(View.GONE);
        }else{
            deliveredDateTimeView.setVisibility(View.VISIBLE);
        }



        // Tapping home finishes the activity and returns to whatever started it.
        homeView.setOnClickListener(v -> onHomeClicked(v));
    }
}
