package com.app.kothon.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;
import com.app.kothon.receivers.RingtonePlayingService;

import app.chat.transfer.CallManager;
import app.constants.BroadcastActions;
import app.data.ChatDatabase;
import app.dialer.AppLogger;
import app.dialer.PreferenceStore;
import core.CallIntents;

/**
 * The incoming-call screen while the call rings: answer (opens the call screen of the call's
 * type, which answers it), decline, or decline with a message (CallDeclineMessageActivity, which
 * declines through instance); the incoming-call notification's actions do the same. It closes
 * when the caller gives up.
 */
public class CallScreenActivity extends AppCompatActivity {
    public static CallScreenActivity instance;
    private String callType;
    private String number;
    private String callId;

    private final BroadcastReceiver callEvents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callId.equals(intent.getStringExtra("callid"))) {
                stopRinging();
                finish();
            }
        }
    };

    /** The answer and decline actions of the incoming-call notification, as InComingCallHandlingActivity passes them on. */
    private final BroadcastReceiver notificationActions = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("AnswerCall".equals(intent.getStringExtra("operationToPerform"))) {
                answer();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppLogger.inCallCount == 0) {
                // InComingCallHandlingActivity has declined the call itself
                stopRinging();
                finish();
            } else {
                declineCall(number, callId);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        instance = this;
        callType = getIntent().getStringExtra("callType");
        number = getIntent().getStringExtra("srcnumber");
        callId = getIntent().getStringExtra("callid");
        // the Calls tab reloads its list when home is back
        new PreferenceStore(this).putBoolean("isIncomingCall", true);

        String name = "";
        Cursor cursor = ChatDatabase.queryContactByNumber(number);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
        }
        cursor.close();
        ((TextView) findViewById(R.id.call_name)).setText(name.equals("") ? number : name);
        ((TextView) findViewById(R.id.call_number)).setText(number);
        ((TextView) findViewById(R.id.call_status)).setText(callType.equals("video") ? R.string.call_incoming_video
                : callType.equals("pstn") ? R.string.call_incoming_pstn : R.string.call_incoming_audio);

        findViewById(R.id.call_answer).setOnClickListener(v -> answer());
        findViewById(R.id.call_decline).setOnClickListener(v -> declineCall(number, callId));
        findViewById(R.id.call_decline_message).setOnClickListener(v -> {
            Intent message = new Intent(this, CallDeclineMessageActivity.class);
            message.putExtra("numberToDecline", number);
            message.putExtra("callId", callId);
            startActivity(message);
        });

        IntentFilter filter = new IntentFilter(BroadcastActions.END_CALL_REQUEST);
        filter.addAction(BroadcastActions.CSCALL_CALLENDED);
        filter.addAction(CallIntents.CALL_DISCONNECTED);
        LocalBroadcastManager.getInstance(this).registerReceiver(callEvents, filter);
        registerReceiver(notificationActions, new IntentFilter("NotificationHandleReceiver"), Context.RECEIVER_NOT_EXPORTED);
    }

    private void answer() {
        stopRinging();
        if (getIntent().getBooleanExtra("secondcall", false)) {
            // the call in progress ends before this one is answered
            Intent terminate = new Intent("TerminateForSecondCall");
            terminate.putExtra("callid", AppLogger.currentCallId);
            LocalBroadcastManager.getInstance(this).sendBroadcast(terminate);
        }
        Intent call = new Intent(this, callType.equals("video") ? PlayVideoCallActivity.class
                : callType.equals("pstn") ? PSTNCallActivity.class : PlayAudioCallActivity.class);
        call.putExtras(getIntent());
        call.putExtra("isinitiatior", false);
        startActivity(call);
        finish();
    }

    /** Declines the ringing call: the caller is told the user is busy. */
    public void declineCall(String number, String callId) {
        stopRinging();
        CallManager callManager = new CallManager();
        if (callType.equals("video")) {
            callManager.sendVideoMessage(number, callId, 486, "UserBusy");
        } else if (callType.equals("pstn")) {
            callManager.sendPstnMessage(number, callId);
        } else {
            callManager.sendAudioMessage(number, callId, 486, "UserBusy");
        }
        finish();
    }

    private void stopRinging() {
        stopService(new Intent(this, RingtonePlayingService.class));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1002);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callEvents);
        unregisterReceiver(notificationActions);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
