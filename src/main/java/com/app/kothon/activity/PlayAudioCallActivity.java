/*
 * Runs one audio call from start to close. onCreate reads the role and the other side's number
 * from the intent, takes the display name from the contact table and wires the buttons. It then
 * registers callEvents for the call's broadcasts, and only after that places or answers the call
 * through the overridable placeCall or answerCall, recording the call id and a running flag.
 * callEvents moves the status text along and finishes the screen on any ending event. onDestroy
 * unregisters it and clears the flag and call state. Subclasses swap the layout, the call-again
 * type and how the call is placed, answered and ended, all using callManager, number and callId.
 */
package com.app.kothon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.kothon.R;

import app.chat.transfer.CallManager;
import app.constants.BroadcastActions;
import app.constants.RecordOption;
import app.data.ChatDatabase;
import app.dialer.AppLogger;
import app.dialer.PreferenceStore;
import core.CallIntents;

/**
 * The screen of an app-to-app audio call. As the caller (extra isinitiatior) it places the call to
 * sDstMobNu; otherwise it answers the call callid from srcnumber. It shows who is on the call and
 * how far it got, mutes, switches to the speaker and holds the call with its toggles, ends the call
 * with the end button, and closes when the call ends; an outgoing call nobody answers opens
 * CallAgainScreenActivity.
 */
public class PlayAudioCallActivity extends AppCompatActivity {
    /**
     * One engine handle per screen, shared with subclasses so their place, answer and end hooks
     * drive the same call.
     */
    protected final CallManager callManager = new CallManager();
    protected String number;
    /**
     * For an incoming call this comes from the intent. For an outgoing call it stays null until
     * placeCall returns the engine's id.
     */
    protected String callId;
    private String name;
    private TextView statusText;

    private final BroadcastReceiver callEvents = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for another call are dropped here. Broadcasts with no id pass on, but
            // they can only change the status text or act on TerminateForSecondCall, because the
            // closing branch below needs an id.
            String id = intent.getStringExtra("callid");
            if (id != null && !id.equals(callId)) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(BroadcastActions.CSCALL_RINGING)) {
                statusText.setText(R.string.call_ringing);
            } else if (action.equals(BroadcastActions.CSCALL_CALLANSWERED) || action.equals(BroadcastActions.CSCALL_MEDIACONNECTED)) {
                // media that connects before the answer (a phone call's ringback, or a connection
                // that comes up before the answer is reported) leaves the call ringing
                if (action.equals(BroadcastActions.CSCALL_CALLANSWERED) || !statusText.getText().toString().equals(getString(R.string.call_ringing))) {
                    statusText.setText(R.string.call_connected);
                }
            } else if (action.equals("TerminateForSecondCall")) {
                // The only ending event honoured without a call id; the session is ended first if
                // the engine has one.
                if (hasSession()) {
                    endCall();
                }
                finish();
            } else if (id != null) {
                // the other side ended it, or the engine gave up (no answer, no media)
                if (action.equals(BroadcastActions.CSCALL_NOANSWER)) {
                    // Reached for NOANSWER only. The call-again screen gets the call type, the
                    // name, the number and the reason; every other ending event just closes the
                    // screen.
                    Intent again = new Intent(PlayAudioCallActivity.this, CallAgainScreenActivity.class);
                    again.putExtra("calltype", callAgainType());
                    again.putExtra("name", name);
                    again.putExtra("number", number);
                    again.putExtra("reason", getString(R.string.call_no_answer));
                    startActivity(again);
                }
                finish();
            }
        }
    };

    /**
     * Overridden by the video screen so the same onCreate builds its views.
     */
    protected int layout() {
        return R.layout.activity_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        boolean initiator = getIntent().getBooleanExtra("isinitiatior", false);
        // Either extra holds the other side's number, which is used for the contact lookup, the
        // display and every CallManager call.
        number = getIntent().getStringExtra(initiator ? "sDstMobNu" : "srcnumber");
        callId = getIntent().getStringExtra("callid");

        // Stays empty when no contact row matches, and the name view then falls back to the
        // number.
        name = "";
        Cursor cursor = ChatDatabase.queryContactByNumber(number);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow("contact_name"));
        }
        cursor.close();
        ((TextView) findViewById(R.id.call_name)).setText(name.equals("") ? number : name);
        ((TextView) findViewById(R.id.call_number)).setText(number);
        statusText = findViewById(R.id.call_status);
        findViewById(R.id.call_end).setOnClickListener(v -> {
            if (hasSession()) {
                endCall();
            }
            finish();
        });
        ((CompoundButton) findViewById(R.id.call_mute)).setOnCheckedChangeListener((button, on) -> callManager.setAudioEnabled(callId, on));
        ((CompoundButton) findViewById(R.id.call_speaker)).setOnCheckedChangeListener((button, on) -> callManager.setMicEnabled(callId, on));
        ((CompoundButton) findViewById(R.id.call_hold)).setOnCheckedChangeListener((button, on) -> hold(on));

        // Lists every action callEvents handles. The receiver is registered before the call is
        // placed or answered, so the call's first events already find it.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BroadcastActions.CSCALL_RINGING, BroadcastActions.CSCALL_CALLANSWERED,
                BroadcastActions.CSCALL_MEDIACONNECTED, BroadcastActions.END_CALL_REQUEST, BroadcastActions.CSCALL_CALLENDED,
                BroadcastActions.CSCALL_NOANSWER, BroadcastActions.CSCALL_NOMEDIA, CallIntents.CALL_TERMINATED,
                CallIntents.CALL_DISCONNECTED, "TerminateForSecondCall"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(callEvents, filter);

        if (initiator) {
            statusText.setText(R.string.call_calling);
            // the Calls tab reloads its list when home is back
            new PreferenceStore(this).putBoolean(getString(R.string.call_logs_pref_make_call), true);
            // The outgoing call's id is only known here, so it replaces whatever the intent
            // carried.
            callId = placeCall();
        } else {
            statusText.setText(R.string.call_connecting);
            answerCall();
        }
        // Marks a call as running; onDestroy resets both values however the screen closes.
        AppLogger.currentCallId = callId;
        AppLogger.callState = 1;
        new PreferenceStore(this).putBoolean("CallRunning", true);
    }

    /** The call type CallAgainScreenActivity offers when the call is not answered. */
    protected String callAgainType() {
        return "Audio";
    }

    /** Places the call and returns its call id. */
    protected String placeCall() {
        return callManager.placeOutgoingAudioCall(number, RecordOption.DONTRECORD, "", null);
    }

    protected void answerCall() {
        callManager.startAudioCall(number, callId, "", null);
    }

    /** Puts the call on hold or takes it off; the other side is told. */
    protected void hold(boolean on) {
        callManager.dialCall(number, callId, on);
    }

    /**
     * Whether the engine has a session to end: the call was answered here, or placed and known to the
     * engine. A call placed without one (the microphone or camera refused) has nothing to end.
     */
    private boolean hasSession() {
        return !getIntent().getBooleanExtra("isinitiatior", false) || !app.calls.CallManager.getCallType(callId).equals("unknown");
    }

    /** Hangs up: the engine tells the other side and ends the session. */
    protected void endCall() {
        callManager.sendAudioMessage(number, callId, 200, "UserTerminated");
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so ending events stop reaching this screen once
        // it is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callEvents);
        AppLogger.callState = 0;
        new PreferenceStore(this).putBoolean("CallRunning", false);
        super.onDestroy();
    }
}
