/*
 * Shows a dialog-styled list of canned call-decline replies. Tapping a reply texts it to the
 * caller through ChatManager, declines the call through CallScreenActivity's static instance, and
 * closes the screen. An entry whose text contains "custom" in any letter case instead reveals a
 * free-text box, whose send button follows the same send, decline and finish order with the typed
 * text. Both paths share the caller number and call id that onCreate reads from the intent extras.
 */
package com.app.kothon.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.transfer.ChatManager;

public class CallDeclineMessageActivity extends AppCompatActivity {

    private List<String> messages = new ArrayList<>();
    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private EditText customMessageInput;
    private LinearLayout customMessageLayout;
    private ImageView sendCustomMessageButton;

    private Context context;
    private String numberToDecline;
    private String callId;
    /**
     * Assigned in onCreate so other code can reach the running screen.
     */
    public static CallDeclineMessageActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.call_decline_messages_dialog_view_layout);
        // Touching outside the dialog does not close it, so the user must pick a reply or leave
        // another way.
        setFinishOnTouchOutside(false);

        context = this;

        instance = CallDeclineMessageActivity.this;

        numberToDecline = getIntent().getStringExtra("numberToDecline");
        callId = getIntent().getStringExtra("callId");

        recyclerView = findViewById(R.id.call_decline_messages_recycler_view);
        customMessageInput = findViewById(R.id.call_decline_custom_message);
        customMessageLayout = findViewById(R.id.custom_message_layout);
        sendCustomMessageButton = findViewById(R.id.send_custom_message);


        // Replaces the initial empty list with a fixed-size list backed by the resource array, and
        // the adapter keeps this same list.
        messages = Arrays.asList(getResources().getStringArray(R.array.call_decline_messages));

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        sendCustomMessageButton.setOnClickListener(v -> {
            Log.d("DATA_CHECK", "numberToDecline========>" + numberToDecline);
            Log.d("DATA_CHECK", "callId========>" + callId);
            Log.d("DATA_CHECK", "WRITTEN_MESSAGE========>" + customMessageInput.getText().toString());
            // The text is sent only when the box is not empty; the message is sent before the call
            // is declined and the screen is finished.
            if (!TextUtils.isEmpty(customMessageInput.getText().toString())) {
                Log.d("DATA_CHECK", "CALLED");
                new ChatManager().sendTextMessage(numberToDecline, customMessageInput.getText().toString().trim(), false, "", "", "", "", false);
                // Goes through the call screen's static reference, so that activity must have set
                // its instance by this point.
                CallScreenActivity.instance.declineCall(numberToDecline, callId);
                finish();
            } else {
                Toast.makeText(context, "Required Message", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

        private final List<String> messages;

        public MessageAdapter(List<String> messages) {
            this.messages = messages;
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Passing false for attachToRoot leaves attaching the row to RecyclerView.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.call_decline_message_item_view_layout, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            holder.textView.setText(messages.get(position));
            // The listener captures the position given at bind time, and every rebind replaces it
            // with a new listener for the new position.
            holder.textView.setOnClickListener(v -> onItemClick(holder, position, v));
        }

        private void onItemClick(@NonNull MessageViewHolder holder, int position, View v) {
            Log.d("DATA_CHECK", "R_message========>" + holder.textView.getText().toString().toLowerCase());
            Log.d("DATA_CHECK", "Boolean========>" + holder.textView.getText().toString().toLowerCase().contains("Custom"));
            // The text is lowercased first, so an entry such as "Custom reply" matches. It only
            // reveals the input box, and nothing is sent or closed here.
            if (holder.textView.getText().toString().toLowerCase().contains("custom")) {
                customMessageLayout.setVisibility(View.VISIBLE);
            } else {
                // Sends the list entry at this position, which is the same text the row shows.
                new ChatManager().sendTextMessage(numberToDecline, messages.get(position), false, "", "", "", "", false);
                CallScreenActivity.instance.declineCall(numberToDecline, callId);
                finish();
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class MessageViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                // Each row's text comes from the view with id text1 in the item layout.
                textView = itemView.findViewById(R.id.text1);
            }
        }
    }
}
