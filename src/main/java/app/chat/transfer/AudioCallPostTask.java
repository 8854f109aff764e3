/*
 * Finishes an outgoing audio call on the main thread once AudioCallTask has found the call's sdp.
 * It rechecks the phone's call state, stores the task's record option under the call id in
 * AppConfig.callRecordOptions, turns the task's location into a JSON string and hands everything
 * to the call controller of the task's CallManager. If a phone call is active, it only broadcasts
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

class AudioCallPostTask  implements  Runnable{
    final AudioCallTask task ;
    final String sdp ;
    AudioCallPostTask(AudioCallTask task,String sdp)
    {
        this.task = task;
        this.sdp =sdp ;
    }
    @Override
    public void run() {


        TelephonyManager tm = (TelephonyManager) CACommonService.context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state is read again here because time has passed since the call was requested, and 0
        // is the idle state.
        if(CallManager.callState(tm)==0) {
            //no GSM call active


            if (task.recordOption == RecordOption.RECORD) {
                // A null record option, or any value other than these two, writes nothing, so an
                // earlier entry for the same id stays in place.
                AppConfig.callRecordOptions.put(task.callId,RecordOption.RECORD.toString());

            } else if (task.recordOption == RecordOption.DONTRECORD) {
                AppConfig.callRecordOptions.put(task.callId, RecordOption.DONTRECORD.toString());

            }


            String currentLoc = "";

            String contextmessage = task.contextMessage;

            if(contextmessage ==null)
                contextmessage ="";

            // A null location or any failure while building the JSON leaves currentLoc as an empty
            // string, and the call still starts.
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

            task.callManager.callController.startCall(false, task.number, "audio", sdp, task.callId, null, null, null, null, null, null, null, null, null, false, null, "",contextmessage,currentLoc);
        }else{
            AppConfig.logger.info("GSM call is in progress");

            Intent i = new Intent(BroadcastActions.CSCLIENT_GSM_CALL_INPROGRESS);

            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);

        }
    }
}
