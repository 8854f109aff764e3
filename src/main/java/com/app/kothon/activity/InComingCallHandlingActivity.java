/*
 * Handles the answer and end actions from an incoming-call notification, then closes the task. It
 * stops RingtonePlayingService first. On API 29 (Q) or later, when AppLogger.inCallCount is 0, it
 * acts directly. EndCall broadcasts to NotificationHandleReceiver and runs endCall, and AnswerCall
 * opens the video, audio or PSTN call screen that matches callType and forwards the call extras.
 * Otherwise it only broadcasts the action to NotificationHandleReceiver, closing system dialogs
 * first for AnswerCall. finishAffinity ends onCreate in both branches.
 */
package com.app.kothon.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.app.kothon.R;
import com.app.kothon.receivers.RingtonePlayingService;

import app.dialer.AppLogger;
import app.dialer.NotificationHelper;

import app.chat.transfer.CallManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


public class InComingCallHandlingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash layout serves as content while this activity works and closes.
        setContentView(R.layout.activity_splash_screen);

        Context context = getApplicationContext();
        Intent intent = getIntent();
        String action= intent.getAction();
        // Ringing stops before any branch, so both answering and ending silence it.
        context.stopService(new Intent(context, RingtonePlayingService.class));

        Log.i("IncomingNotification","getting action"+action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppLogger.inCallCount == 0) {
            boolean secondcall = intent.getBooleanExtra("secondcall", false);
            boolean isinitiator = intent.getBooleanExtra("isinitiatior", false);
            String sDstMobNu = intent.getStringExtra("sDstMobNu");
            String callactive = intent.getStringExtra("callactive");
            String callType = intent.getStringExtra("callType");
            String srcNumber = intent.getStringExtra("srcnumber");
            String callid = intent.getStringExtra("callid");
            String callstarttime = intent.getStringExtra("callstarttime");
            String name = intent.getStringExtra("name");

            Log.i("call Type Data", "call Type Data" + secondcall + "----" + isinitiator + "----" + sDstMobNu + "--" + callactive + "---" + callType + "--" + srcNumber + "--" + callid + "--" + callstarttime);

            // The intent must carry an action, because calling equals on a null action throws.
            if (action.equals("EndCall")) {
                Intent intentBrodcast = new Intent("NotificationHandleReceiver");
                intentBrodcast.putExtra("operationToPerform", action);
                context.sendBroadcast(intentBrodcast);
                endCall(srcNumber, callid, callType, name, context);

            } else if (action.equals("AnswerCall")) {
                if (secondcall) {
                    // Ask the current call to terminate before answering the new one
                    Intent eventIntent = new Intent("TerminateForSecondCall");
                    // The call being replaced is identified by AppLogger.currentCallId, not by the
                    // incoming callid.
                    eventIntent.putExtra("callid", AppLogger.currentCallId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(eventIntent);
                }

                NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(1002);
                // The audio screen is the default, so an unrecognised callType still opens it. A
                // null callType throws on equals.
                Intent startActivityIntent = new Intent(getApplicationContext(), PlayAudioCallActivity.class);
                if (callType.equals("video")) {
                    startActivityIntent = new Intent(getApplicationContext(), PlayVideoCallActivity.class);
                } else if (callType.equals("audio")) {
                    startActivityIntent = new Intent(getApplicationContext(), PlayAudioCallActivity.class);
                } else if (callType.equals("pstn")) {
                    startActivityIntent = new Intent(getApplicationContext(), PSTNCallActivity.class);
                }

                // With a call in progress only NEW_TASK is added. Otherwise CLEAR_TASK also
                // removes the existing activities in the target task.
                if (AppLogger.inCallCount > 0) {
                    startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }

                startActivityIntent.putExtra("secondcall", secondcall);
                // The answering side is always passed as not the initiator, under the same
                // "isinitiatior" key that was read.
                startActivityIntent.putExtra("isinitiatior", false);
                startActivityIntent.putExtra("sDstMobNu", sDstMobNu);
                startActivityIntent.putExtra("callactive", callactive);
                startActivityIntent.putExtra("callType", callType);
                startActivityIntent.putExtra("srcnumber", srcNumber);
                startActivityIntent.putExtra("callid", callid);
                startActivityIntent.putExtra("callstarttime", callstarttime);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                context.startActivity(startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

        } else {
            if (action.equals("EndCall")) {
                Intent intentBrodcast = new Intent("NotificationHandleReceiver");
                intentBrodcast.putExtra("operationToPerform", action);
                context.sendBroadcast(intentBrodcast);

            } else if (action.equals("AnswerCall")) {
                // ACTION_CLOSE_SYSTEM_DIALOGS collapses system windows such as the notification
                // shade before the answer is handled elsewhere.
                Intent intentBrodcastAC = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.sendBroadcast(intentBrodcastAC);
                Intent intentBrodcastAnswer = new Intent("NotificationHandleReceiver");
                intentBrodcastAnswer.putExtra("operationToPerform", action);
                context.sendBroadcast(intentBrodcastAnswer);
            }

        }
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        finishAffinity();
    }
    /**
     * Rejects the incoming call. It first sends an audio message with 486 and "UserBusy" whatever
     * the call type. Inside the try it then shows a missed-call notification and sends a
     * termination: 200 and "UserTerminated" for audio and video, or sendPstnMessage for pstn. It
     * also cancels the listed pending notifications plus ids 1001 and 1002, and closes system
     * dialogs. Exceptions inside the try are printed and swallowed, but the first send is outside
     * it.
     */
    public void endCall(String srcNumber, String callid, String callType, String name, Context context) {
        CallManager callManager = new CallManager();
        if (callType.equals("video")) {

        }
        else {

        }
        callManager.sendAudioMessage(srcNumber, callid, 486, "UserBusy");
        try {
            if (callType.equals("video")) {

                NotificationHelper.showMissedCall(context, srcNumber.trim(), name, callid, "MISSED VIDEO CALL", "", 0);
                callManager.sendVideoMessage(srcNumber, callid, 200, "UserTerminated");
            } else if (callType.equals("audio")) {

                NotificationHelper.showMissedCall(context, srcNumber.trim(), name, callid, "MISSED AUDIO CALL", "", 0);
                callManager.sendAudioMessage(srcNumber, callid, 200, "UserTerminated");
            } else if (callType.equals("pstn")) {
                // PSTN calls reuse the audio missed-call label.
                NotificationHelper.showMissedCall(context, srcNumber.trim(), name, callid, "MISSED AUDIO CALL", "", 0);

                callManager.sendPstnMessage(srcNumber, callid);
            }
            NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null or empty pendingIds list skips this loop, leaving only the two fixed ids to
            // cancel.
            if (AppLogger.pendingIds != null && AppLogger.pendingIds.size() > 0) {
                for (int i = 0; i < AppLogger.pendingIds.size(); i++)
                    if (nMgr != null) {
                        nMgr.cancel(AppLogger.pendingIds.get(i));
                    }
            }
            nMgr.cancel(1001);
            nMgr.cancel(1002);

            Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
