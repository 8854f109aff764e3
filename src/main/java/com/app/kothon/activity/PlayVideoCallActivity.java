/*
 * Turns the audio call screen into a video call by overriding its hooks. It uses a layout holding
 * the local and remote video views, places and answers the call with those views as renderers,
 * ends it through the video message and offers a video call again when unanswered. The base
 * onCreate sets the layout and runs the whole call setup first, so the video toggle is wired only
 * after the call is placed or answered.
 */
package com.app.kothon.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.app.kothon.R;
import com.ca.views.CSSurfaceViewRenderer;

import app.constants.RecordOption;

/** The screen of a video call: the audio call screen with the two video views and a video toggle. */
public class PlayVideoCallActivity extends PlayAudioCallActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((CompoundButton) findViewById(R.id.call_video)).setOnCheckedChangeListener((button, on) -> callManager.setVideoEnabled(callId, on));
    }

    @Override
    protected int layout() {
        return R.layout.activity_video_call;
    }

    @Override
    protected String callAgainType() {
        return "Video";
    }

    @Override
    protected String placeCall() {
        return callManager.placeOutgoingVideoCall(number, findViewById(R.id.local_video), findViewById(R.id.remote_video),
                RecordOption.DONTRECORD, "", null);
    }

    @Override
    protected void answerCall() {
        CSSurfaceViewRenderer local = findViewById(R.id.local_video);
        callManager.startVideoCall(number, callId, local, findViewById(R.id.remote_video), "", null);
    }

    @Override
    protected void endCall() {
        callManager.sendVideoMessage(number, callId, 200, "UserTerminated");
    }
}
