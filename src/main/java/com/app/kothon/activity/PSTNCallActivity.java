package com.app.kothon.activity;

import app.constants.RecordOption;

/** The screen of a phone-network call, placed or answered through the server's gateway. */
public class PSTNCallActivity extends PlayAudioCallActivity {
    public static boolean pstnCallStarted;

    @Override
    protected String callAgainType() {
        return "PSTN";
    }

    @Override
    protected String placeCall() {
        pstnCallStarted = true;
        return callManager.placeOutgoingPstnCall(number, "", "", null, false, RecordOption.DONTRECORD);
    }

    @Override
    protected void answerCall() {
        pstnCallStarted = true;
        callManager.startPstnCall(number, callId, "", null);
    }

    @Override
    protected void hold(boolean on) {
        callManager.updatePstnState(callId, on);
    }

    @Override
    protected void endCall() {
        callManager.sendPstnMessage(number, callId);
    }

    @Override
    protected void onDestroy() {
        pstnCallStarted = false;
        super.onDestroy();
    }
}
