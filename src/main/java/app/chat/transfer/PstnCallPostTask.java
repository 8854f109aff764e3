/*
 * Finishes a pstn call that CallManager.startPstnCall began, on the main thread, after
 * PstnCallTask has found the sdp. When the phone is idle, it stores the record option under the
 * call id, builds the location JSON and calls startCall with type "pstn", the found sdp and
 * AppConfig.brandPin. When a phone call is active, it only broadcasts
 * CSCLIENT_GSM_CALL_INPROGRESS.
 */
package app.chat.transfer;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calbelia.services.CACommonService;

import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.AppConfig;
import app.constants.BroadcastActions;
import app.constants.RecordOption;

class PstnCallPostTask implements  Runnable{
    final PstnCallTask task ;
    final String sdp ;
    PstnCallPostTask(PstnCallTask task,String sdp)
    {
        this.task = task;
        this.sdp =sdp ;
    }
    @Override
    public void run() {


        TelephonyManager tm = (TelephonyManager) CACommonService.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Rechecked on the main thread, because the sdp wait can take many seconds.
        if(CallManager.callState(tm)==0) {
            //no GSM call active


            if (task.recordOption == RecordOption.RECORD) {
                // Only RECORD and DONTRECORD are written, and a null option writes nothing.
                AppConfig.callRecordOptions.put(task.callId,RecordOption.RECORD.toString());

            } else if (task.recordOption == RecordOption.DONTRECORD) {
                AppConfig.callRecordOptions.put(task.callId, RecordOption.DONTRECORD.toString());

            }


            String currentLoc = "";

            String contextmessage = task.contextMessage;

            if(contextmessage ==null)
                contextmessage ="";


            // A null location or any JSON failure leaves currentLoc empty, and the call still
            // starts.
            try {
                double lat = task.location.getLatitude();
                double lon = task.location.getLongitude();
                String address = task.location.getAddress();

                JSONObject jo_inside = new JSONObject();
                jo_inside.put("lat", lat);

                //Add value and key in JSONObject
                jo_inside.put("lon", lon);
                jo_inside.put("address", address);

                currentLoc = jo_inside.toString();

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            AppConfig.logger.info("Final Location before call start:" + currentLoc);

            // brandPin is used as it stands. This path does not refresh it from settings, unlike
            // placeOutgoingPstnCall.
            task.callManager.callController.startCall(false, task.number, "pstn",sdp, task.callId, null, null, null, null, AppConfig.brandPin, null, null, null, null, false, null, "",contextmessage,currentLoc);
        }else{
            AppConfig.logger.info("GSM call is in progress");

            Intent i = new Intent(BroadcastActions.CSCLIENT_GSM_CALL_INPROGRESS);

            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);

        }
    }
}
