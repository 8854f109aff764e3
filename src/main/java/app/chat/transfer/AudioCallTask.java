/*
 * Runs on the worker thread that CallManager.startAudioCall starts and waits for the audio call's
 * sdp to appear in ChatDatabase. With RECORD_AUDIO granted, it polls once per second. The sentinel
 * "CallEnded" or a result that stays empty ends the call by broadcast, and a real sdp is passed to
 * AudioCallPostTask on the main looper. Without the permission, it only broadcasts
 * CSCLIENT_PERMISSION_NEEDED. Any exception is logged through app.calls.CallManager.logError.
 */
package app.chat.transfer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.calbelia.services.CACommonService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.AppConfig;
import app.constants.BroadcastActions;
import app.constants.RecordOption;
import app.data.ChatDatabase;
import location.LocationData;

class AudioCallTask implements  Runnable{

    final  CallManager callManager;
    final String callId;
    final  String number;
    /**
     * AudioCallPostTask copies this into AppConfig.callRecordOptions only when it is RECORD or
     * DONTRECORD.
     */
    final RecordOption  recordOption;
    final String contextMessage;
    final LocationData location;
    AudioCallTask(CallManager callManager, String id,String number,RecordOption recordOption,String contextMessage,LocationData location)
    {
        this.callManager = callManager;
        this.callId =id;
        this.number =number;
        this.recordOption =recordOption;
        this.contextMessage =contextMessage;
        this.location =location;
    }
    @Override
    public void run() {
        try {

            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {

                String sdp ="";
                // wait up to 50 seconds for the call's sdp
                for (int i = 0; i < 50; i++) {
                    AppConfig.logger.info("get sdp attempt:"+i);

                    // An empty string means the sdp is not available yet, and any other value
                    // stops the loop. The sleep follows every empty read, including the last one,
                    // so a missing sdp costs about 50 seconds before the failure broadcast.
                    sdp = ChatDatabase.getSdpForCall(callId);

                    if(sdp.equals(""))
                        Thread.sleep(1000);
                    else
                        break;

                }

                // The sentinel is checked before the empty case, so a call that was ended during
                // the wait is reported with its own endReason.
                if (sdp.equals("CallEnded")) {

                    Intent x5 = new Intent(BroadcastActions.CSCALL_CALLENDED);
                    x5.putExtra("dstmumber", AppConfig.phoneNumber);
                    x5.putExtra("srcnumber", number);
                    x5.putExtra("callid", callId);
                    x5.putExtra("endStatus", 500);
                    x5.putExtra("endReason", "useralreadyendedthecall");
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(x5);

                    AppConfig.logger.info("Call not answered1");
                }else
                if (number.equals("") || sdp.equals("")) {


                    // Reached when the destination number is empty or all 50 reads returned empty.
                    Intent x = new Intent(BroadcastActions.CSCALL_CALLENDED);
                    x.putExtra("dstmumber", AppConfig.phoneNumber);
                    x.putExtra("srcnumber", number);
                    x.putExtra("callid", callId);
                    x.putExtra("endStatus", 500);
                    x.putExtra("endReason", "unknownsdpornumber");
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(x);


                } else {

                    // Posting to the main looper moves the rest of the start, including the call
                    // controller, onto the main thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new AudioCallPostTask(this,sdp));

                }
            }else {
                AppConfig.logger.info("Permission missing: RECORD_AUDIO");

                Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                i.putExtra("neededpermission", "RECORD_AUDIO");
                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);

            }
        }catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
    }
}
