/*
 * Waits on a worker thread for a video call's sdp and then hands the call to VideoCallPostTask on
 * the main looper. Both CAMERA and RECORD_AUDIO must be granted before polling starts. Otherwise
 * each missing permission is reported with its own CSCLIENT_PERMISSION_NEEDED broadcast and
 * nothing is polled. Polling reads ChatDatabase by call id once a second for up to 50 reads. The
 * sentinel "CallEnded" or a result that stays empty ends the call through a CSCALL_CALLENDED
 * broadcast with endStatus 500.
 */
package app.chat.transfer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ca.views.CSPercentFrameLayout;
import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.services.CACommonService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.AppConfig;
import app.constants.BroadcastActions;
import app.constants.RecordOption;
import app.data.ChatDatabase;
import location.LocationData;

class VideoCallTask implements Runnable{

    final  CallManager callManager;
    final String callId;
    final  String number;
    final RecordOption  recordOption;
    final String contextMessage;
    final LocationData location;

    /**
     * Renderers and layouts are only carried here for VideoCallPostTask, which passes them to
     * startCall; run never touches them.
     */
    final CSSurfaceViewRenderer localRenderer;
    final CSSurfaceViewRenderer remoteRenderer;
    /**
     * Both layouts are null when the task is created by CallManager.startVideoCall.
     */
    final CSPercentFrameLayout localLayout;
    final CSPercentFrameLayout remoteLayout;


    VideoCallTask(CallManager callManager, String id, String number, RecordOption recordOption, String contextMessage, LocationData location, CSSurfaceViewRenderer localRenderer, CSSurfaceViewRenderer remoteRenderer, CSPercentFrameLayout localLayout, CSPercentFrameLayout remoteLayout)
    {
        this.callManager = callManager;
        this.callId =id;
        this.number =number;
        this.recordOption =recordOption;
        this.contextMessage =contextMessage;
        this.location =location;

        this.localRenderer =localRenderer;
        this.remoteRenderer =remoteRenderer;

        this.localLayout =localLayout;
        this.remoteLayout =remoteLayout;
    }

    @Override
    public void run() {

        try {
            // Permissions are checked again on this worker thread, so one that is missing by the
            // time the task runs is caught before any polling.
            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                    && androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {



                String sdp = "";

                // wait up to 50 seconds for the call's sdp
                for (int i = 0; i < 50; i++) {

                    AppConfig.logger.info("get sdp attempt:"+i);
                    // An empty string keeps polling, and any other value, including the sentinel,
                    // stops the loop at once. A missing sdp therefore waits through all 50 reads
                    // and 50 sleeps.
                    sdp = ChatDatabase.getSdpForCall(callId);

                    if (sdp.equals(""))
                        Thread.sleep(1000);
                    else
                        break;

                }

                // Checked ahead of the empty case, so a call ended during the wait gets endReason
                // useralreadyendedthecall.
                if (sdp.equals("CallEnded")) {


                    Intent x5 = new Intent(BroadcastActions.CSCALL_CALLENDED);
                    x5.putExtra("dstmumber", AppConfig.phoneNumber);
                    x5.putExtra("srcnumber", number);
                    x5.putExtra("callid", callId);
                    x5.putExtra("endStatus", 500);
                    x5.putExtra("endReason", "useralreadyendedthecall");

                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(x5);

                    AppConfig.logger.info("Call not answered1");
                } else
                    if (number.equals("") || sdp.equals("")) {

                        // Reached when number is empty or every read came back empty. The
                        // broadcast carries endReason unknownsdpornumber.
                        AppConfig.logger.info("Call not answered");
                        Intent x = new Intent(BroadcastActions.CSCALL_CALLENDED);
                        x.putExtra("dstmumber", AppConfig.phoneNumber);
                        x.putExtra("srcnumber", number);
                        x.putExtra("callid", callId);
                        x.putExtra("endStatus", 500);
                        x.putExtra("endReason", "unknownsdpornumber");
                        AppConfig.logger.info("Call not answered1");
                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(x);

                    } else {

                        // Handing off to the main looper means startCall receives the renderers on
                        // the main thread.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new VideoCallPostTask(this, sdp));


                    }

            } else {

                // Each check runs on its own, so with both permissions missing two broadcasts go
                // out, RECORD_AUDIO first.
                if(androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    AppConfig.logger.info("Permission missing: RECORD_AUDIO");
                    Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                    i.putExtra("neededpermission", "RECORD_AUDIO");
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                }
                if(androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    AppConfig.logger.info("Permission missing: CAMERA");
                    Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                    i.putExtra("neededpermission", "CAMERA");
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                }
            }
        }catch (Exception ex)
        {
            // An interrupted sleep or any other exception is only logged, and no end-of-call
            // broadcast is sent from here.
            app.calls.CallManager.logError(ex);
        }

    }

}
