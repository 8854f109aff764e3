/*
 * Public entry point for starting and controlling audio, video and pstn calls. There are two ways
 * to start a call. The start*Call methods hand a task to a new thread that waits for the call's
 * sdp in ChatDatabase. The placeOutgoing*Call methods create a new call id, write a call-log row,
 * check permissions and the phone's call state, and start the call at once. The control methods
 * look up the call's type for a number and forward to the app.calls.CallManager instance in
 * callController. Most of them return false when that type is "unknown" or an exception is caught.
 */
package app.chat.transfer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.services.CACommonService;

import java.util.UUID;

import org.json.JSONObject;
import org.slf4j.Logger;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.calls.ChatRequests;
import config.AppConfig;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import app.constants.IceTransportType;
import app.constants.RecordOption;
import app.data.ChatDatabase;
import location.LocationData;

public class CallManager {
    /**
     * Sends the hold and ringing signalling used by dialCall and the send*Stream methods.
     */
    private ChatRequests callBridge = new ChatRequests();
    /**
     * Package-visible so that the post tasks can call startCall on this same controller instance.
     */
    app.calls.CallManager callController = new app.calls.CallManager();


    /**
     * Returns ChatDatabase.isUniqueIdAvailable for the input unchanged, and checks nothing else.
     */
    public static boolean isBlank(String input) {
     return ChatDatabase.isUniqueIdAvailable(input);

    }


    /**
     * In this class, only dialCall calls this, always with makeCallTrue set. The mute argument is
     * the inverse of isCallHolded, so a hold request passes false and an unhold request passes
     * true.
     */
    private boolean enableAudio(String number,boolean isCallHolded,boolean makeCallTrue){
        try {
            String callType= app.calls.CallManager.getCallType(number);

            if(callType.equals("unknown"))
                return false;

            callController.setCallMute(callType, !isCallHolded,number,makeCallTrue);
            return true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return false;

    }
    /**
     * Follows the same pattern as enableAudio but for the video flags. False means the type was
     * "unknown" or the controller threw.
     */
    private boolean enableVideo(String number,boolean isCallHolded,boolean makeCallTrue){
        try {
            String callType= app.calls.CallManager.getCallType(number);

            if(callType.equals("unknown"))
                return false;

            callController.setVideoFlags(callType, !isCallHolded, number,makeCallTrue);
            return true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;

    }
    /**
     * Always starts with DONTRECORD. The work happens on a new thread in PstnCallTask, so this
     * returns before the call exists and reports no result.
     */
    public  void  startPstnCall(String dstbranch,String callid, String contextmessage, LocationData location){

        RecordOption  recordOption = RecordOption.DONTRECORD;
         Thread thread = new Thread(new PstnCallTask(this,callid,dstbranch,recordOption,contextmessage,location));
         thread.start();
    }


    public  void startVideoCall(String dstbranch,String callid, CSSurfaceViewRenderer localRenderer , CSSurfaceViewRenderer localRendererView ,String contextmessage, LocationData location){

        // With the drag setting at 1, the local view gets scaling plus a picture-in-picture
        // layout. Any other value uses the combined layout-and-scaling call.
        if(ChatDatabase.getIntSetting("setings_videocalldrag_enable")==1) {
            app.calls.CallManager.applyVideoScaling(localRenderer,localRendererView);
            app.calls.CallManager.setPipLayout(localRenderer, localRendererView);
        }else {
            app.calls.CallManager.applyLayoutAndScaling(localRenderer,localRendererView);
        }

        RecordOption  recordOption = RecordOption.DONTRECORD;
        // The second renderer fills VideoCallTask's remoteRenderer slot, and both layouts are
        // null.
        Thread thread = new Thread(new VideoCallTask(this,callid,dstbranch,recordOption,contextmessage,location,localRenderer,localRendererView,null,null));
        thread.start();
    }
    public  void startAudioCall(String dstbranch,String callid, String contextmessage, LocationData location){
        RecordOption  recordOption = RecordOption.DONTRECORD;
        // callid has to be the id under which the sdp will be stored, because AudioCallTask polls
        // ChatDatabase by it.
        Thread thread = new Thread(new AudioCallTask(this,callid,dstbranch,recordOption,contextmessage,location));
        thread.start();

    }

    /**
     * Forwards speakerOn to callController.setCallSpeaker for the number's call type.
     */
    public boolean setMicEnabled(String number,boolean speakerOn) {
        try {
            String callType= app.calls.CallManager.getCallType(number);

            if(callType.equals("unknown"))
                return false;

            callController.setCallSpeaker(callType,speakerOn, number);
            return true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }
    public void sendPstnMessage(String callid,  String message){

        try{
            if(callid.contains("+"))
            {

            }else
            {

            }

            // Sends with message type 0 and an empty user id. Failures are caught and not
            // reported, and the method returns normally either way.
            callController.updateCallParams("pstn", callid, message,0,"");

        }
        catch (Exception ex)
        {

        }

    }
    public void  sendVideoMessage(String callid, String message, int messagetype, String userid){

        try{

            // Passes messagetype and userid straight through, and exceptions are caught without
            // logging.
            callController.updateCallParams("video", callid, message,messagetype,userid);

        }
        catch (Exception ex)
        {

        }

    }

    public void  sendAudioMessage(String callid, String message, int messagetype, String userid){

        try{

            // Audio counterpart of sendVideoMessage, with the call type fixed to "audio".
            callController.updateCallParams("audio", callid, message,messagetype,userid);

        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Returns true only after a hold or unhold request is sent. It returns false for an unknown
     * type, a stream, screenshare or pstn call, a request the current flags rule out, a failed
     * media update, or an exception.
     */
    public boolean dialCall(String id,String number,boolean isCallHolded) {

        try {
            boolean isRemoteCallHolded =false;
            boolean isLocalCallHolded =false;
            boolean isBothEndCallHolded =false;
            String callType= app.calls.CallManager.getCallType(number);
            Logger log = AppConfig.logger;
            log.info("call test: calltype:"+callType);
            if(callType.equals("unknown"))

                return false;


            // Only the remaining known types can be held here; stream, screenshare and pstn fall
            // to the final else and return false.
            if(!callType.equals("stream") && !callType.equals("screenshare")&& !callType.equals("pstn")) {

                // These values come from the isRemoteVideoOn and isCallOnHold checks: the hold set
                // by the other end and the hold set from this side.
                isRemoteCallHolded = app.calls.CallManager.isRemoteVideoOn(number);
                isLocalCallHolded = app.calls.CallManager.isCallOnHold(number);


                if(isRemoteCallHolded && isLocalCallHolded)
                    isBothEndCallHolded =true;



                log.info("isremoteholded:"+ isRemoteCallHolded);
                log.info("islocalholded:"+ isLocalCallHolded);
                log.info("isbothendholded:"+ isBothEndCallHolded);

                // With isCallHolded true meaning hold: both flags set allows only unhold; the
                // remote flag alone allows only hold; the local flag alone allows only unhold and
                // updates media first; neither flag updates media and sends either request.
                if(isBothEndCallHolded)
                {
                    if(isCallHolded)
                        return false;

                    //make audio call
                    if(!callType.equals("video")){

                        // Any type other than video, such as "audio", is signalled as E_VOICECALL.
                        callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VOICECALL,number,isCallHolded);

                    }else  // make video call
                        {
                             callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VIDEOCALL,number,isCallHolded);

                    }


                }

                else if(isRemoteCallHolded)
                {
                    // The remote flag alone lets only a hold request through, and no local media
                    // is changed before it is sent.
                    if(!isCallHolded)
                        return false;

                    //make audio call
                    if(!callType.equals("video")){

                        callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VOICECALL,number,isCallHolded);

                    }else  // make video call
                    {
                        callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VIDEOCALL,number,isCallHolded);

                    }


                }
                else if(isLocalCallHolded)
                {

                    if(isCallHolded)
                        return false;

                    if(callType.equals("video")){

                       // Audio is updated before video and before the request goes out, and if
                       // either update fails nothing is sent.
                       if(!enableAudio(number,isCallHolded,true))
                           return false;

                        if(!enableVideo(number,isCallHolded,true))
                            return false;


                        callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VIDEOCALL,number,isCallHolded);
                    }else {
                        if(!enableAudio(number,isCallHolded,true))
                            return false;

                        callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VOICECALL,number,isCallHolded);
                    }

                }else
               {
                 // With no flag set, audio is updated first (and video as well for a video call),
                 // then the request is sent whatever isCallHolded is.
                 if(!callType.equals("video")) {

                     if (!enableAudio(number, isCallHolded, true))
                         return false;

                     callBridge.holdUnholdDirectCall(id, IamliveCommonClientServerMessage.callType.E_VOICECALL, number, isCallHolded);
                 }else
                     {
                    //do hold


                    if(!enableAudio(number,isCallHolded,true))
                             return false;

                    if(!enableVideo(number,isCallHolded,true))
                          return false;

                  callBridge.holdUnholdDirectCall(id,IamliveCommonClientServerMessage.callType.E_VIDEOCALL,number,isCallHolded);
                 }
               }
            }else
            {
                return false;
            }


                return true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;

    }

    /**
     * Passes speakeron straight to setPstnFlag with no call-type lookup; callid identifies the
     * call.
     */
    public boolean updatePstnState(String callid,boolean speakeron){
        try {
            callController.setPstnFlag("pstn", speakeron, callid);
            return  true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }
    public boolean setAudioEnabled(String number,boolean  audioenable) {

        try {
            String callType= app.calls.CallManager.getCallType(number);
            if(callType.equals("unknown"))
                return false;
            // audioenable true becomes mute false. makeCallTrue is false here, unlike on the
            // dialCall path.
            callController.setCallMute(callType, !audioenable,number,false);
            return  true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }

    public boolean setVideoEnabled(String number, boolean videoenable){

        try {
            String callType= app.calls.CallManager.getCallType(number);

             if(callType.equals("unknown"))
                 return false;

            // Inverts videoenable the same way setAudioEnabled inverts audioenable.
            callController.setVideoFlags(callType, !videoenable,number,false);
            return  true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
     }

    public boolean setMediaParams(String number, String  resolution, int fps, int minbitrate){

        try {
            String callType= app.calls.CallManager.getCallType(number);

            if(callType.equals("unknown"))
                return false;

            // The values reach the controller unchecked, so the resolution format and the fps and
            // bitrate ranges are left to it.
            callController.setCallResolution(callType, number,resolution, fps, minbitrate);

            return true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return false;
     }

    public boolean sendVideoStream(String chatreqid,String othernumber,boolean startSharing){
        try{
            // Passes 2 where sendAudioStream passes 1, and returns whatever directCall180Ringing
            // returns.
            return callBridge.directCall180Ringing(chatreqid,2,othernumber,startSharing);
        }catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }
    public boolean sendAudioStream(String chatreqid, String othernumber, boolean startSharing){
        try{
            return callBridge.directCall180Ringing(chatreqid,1,othernumber,startSharing);
        }catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }
    public boolean setIceTransportType(IceTransportType stype) {
        try{

            // Stores the enum's ordinal, so reordering the IceTransportType constants changes what
            // the saved values mean.
            ChatDatabase.saveSettingInt("setings_ice_transport_type", stype.ordinal());
            return true;
        }catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }

    public boolean setPreferredAudioCodec(AudioCodec codec){
        try{
            // A null codec falls back to opus, which is then saved by name.
            if(codec==null)
                codec =AudioCodec.opus;

            String codecstring= codec.name();
            ChatDatabase.saveSetting("setings_preferred_audio_codec", codecstring);
            AppConfig.logger.info("set audio codec:"+codecstring);
            return true;
        }catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }
    public boolean setPtime(String ptime){
        try{

            // Null or empty input is refused with false before anything is saved. Any other string
            // is stored as given.
            if(ptime==null || ptime.equals(""))
                return false;

            ChatDatabase.saveSetting("setings_ptime", ptime);
            AppConfig.logger.info("set ptime:"+ptime);
            return true;
        }catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;
    }
    /** The phone's call state, or 0 (idle) when it cannot be read without READ_PHONE_STATE. */
    static int callState(TelephonyManager tm) {
        try {
            return tm.getCallState();
        } catch (SecurityException ex) {
            return 0;
        }
    }
    /**
     * Returns the new call id on every path. This includes the cases where the call is not started
     * because the pstn setting is off, RECORD_AUDIO is missing, a phone call is active or an
     * exception was caught.
     */
    public String placeOutgoingPstnCall(String dstNumber, String dstbranch,String contextmessage, LocationData location,boolean  isPstnchat, RecordOption recordOption) {

        // Set first, before any check, so it changes even when the call is never placed.
        AppConfig.isPstnChat = isPstnchat;

        // A random UUID, so each attempt gets a new id that keys the call log, callRecordOptions
        // and startCall.
        final String callNo = UUID.randomUUID().toString();
        String dfrombranch ="";
        if (dstbranch != null) {
            dfrombranch =dstbranch;
        }

        try {

            // Only a stored value of 1 enables this path. Otherwise nothing is logged or
            // broadcast.
            if(ChatDatabase.getIntSetting("setings_enable_pstn_calls")!=1)
                return callNo;

            // A row is inserted only when none exists for the id that was just generated.
            Cursor c= ChatDatabase.queryCallLogByField("calllog_callid",callNo);
            String  tempNumber =dstNumber;

            if(c.getCount()<=0)
            {

                String Name ="";

                String lookupNumber =dstNumber;

                // With validation on, a number without '+' is looked up as '+' plus the number, so
                // "441234" becomes "+441234".
                if(!dstNumber.contains("+") && ChatDatabase.getIntSetting("setings_shouldvalidatenumber")==1)
                {
                    lookupNumber ="+"+dstNumber;
                }

                Cursor cur = ChatDatabase.queryContactByNumber(lookupNumber);

                if(cur.getCount()>0) {

                    cur.moveToNext();

                    Name = cur.getString(cur.getColumnIndexOrThrow("contact_name"));

                }

                cur.close();



                AppConfig.logger.info("inserted call Name:"+Name);

                // The log keeps the prefixed lookup number only when a contact matched. Otherwise
                // it keeps dstNumber with the name "Unknown".
                if(Name.equals(""))
                    Name ="Unknown";
                else

                    tempNumber =lookupNumber;

                AppConfig.logger.info("inserted call tempnumber:"+tempNumber);
                AppConfig.logger.info("inserted call Name:"+Name);

                ChatDatabase.insertCallLog(
                        Name,
                        tempNumber,
                        "OUTGOING PSTN CALL",
                        AppConfig.clock.now(),
                        "0",
                        "",
                        callNo);

                ChatDatabase.updateCallLogField(callNo,"callog_from_did_number",dfrombranch);
            }
            // The row is written before the permission and call-state checks, so a refused attempt
            // still appears in the call log.
            c.close();

            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {


                AppConfig.logger.info("Permission missing: RECORD_AUDIO");

                Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                i.putExtra("neededpermission", "RECORD_AUDIO");
                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                return  callNo;
            }

            // A phone call that is not idle blocks the start. callState reports idle when the
            // state cannot be read, so a missing READ_PHONE_STATE never blocks here.
            TelephonyManager tm = (TelephonyManager) CACommonService.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (callState(tm) != 0) {
                AppConfig.logger.info("GSM call is in progress");

                Intent i = new Intent(BroadcastActions.CSCLIENT_GSM_CALL_INPROGRESS);

                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                return callNo;
            }

            if (dstNumber.contains("+")) {

            }

            // Read from settings here and left in AppConfig, where PstnCallPostTask later passes
            // it without reading it again.
            AppConfig.brandPin =ChatDatabase.getSettingString("setings_brandpin");

            // Other values, including null, leave callRecordOptions untouched for this id.
            if(recordOption == RecordOption.RECORD)
            {
                AppConfig.callRecordOptions.put(callNo,RecordOption.RECORD.toString());

            }else
                if(recordOption == RecordOption.DONTRECORD)
                {
                    AppConfig.callRecordOptions.put(callNo,RecordOption.DONTRECORD.toString());

                }

                if(contextmessage ==null)
                    contextmessage ="";

            //caller location as JSON
            String currentLoc ="";
            // Builds an object with lat, lon and address keys. A null location or a failure while
            // building it leaves currentLoc empty.
            try{
            double lat=location.getLatitude();
            double lon=location.getLongitude();
            String address =location.getAddress();
             JSONObject jo_inside = new JSONObject();
             jo_inside.put("lat", lat);

            //Add value and key in JSONObject
            jo_inside.put("lon", lon);
            jo_inside.put("address", address);

             currentLoc= jo_inside.toString();
             }catch (Exception ex)
             {
                 ex.printStackTrace();
             }

            AppConfig.logger.info("Final Location before call start:"+currentLoc);

            ChatDatabase.updateCallLogField(callNo,"callog_caller_context_message",contextmessage);
            ChatDatabase.updateCallLogField(callNo,"callog_caller_location",currentLoc);


            // Unlike the post tasks, this passes true first and the literal "sdp" instead of a
            // stored sdp, and it supplies the brand pin and dfrombranch.
            callController.startCall(true,dstNumber, "pstn","sdp",callNo,null,null,null,null,AppConfig.brandPin,null,null,null,null,false,null,dfrombranch,contextmessage,currentLoc);
    }catch (Exception ex)
    {

    }

        return callNo;

    }
    /**
     * Follows the same flow as placeOutgoingPstnCall, but without the pstn setting and number
     * prefixing, and with CAMERA checks and renderer setup added. The id is returned on every
     * path.
     */
    public String placeOutgoingVideoCall(String dstbranch, CSSurfaceViewRenderer localRenderer, CSSurfaceViewRenderer localRendererView, RecordOption recordOption, String contextmessage, LocationData location) {

        final String callNo = UUID.randomUUID().toString();

        try {

            // Unlike startVideoCall, the drag-enabled branch applies scaling only, without
            // setPipLayout.
            if(ChatDatabase.getIntSetting("setings_videocalldrag_enable")==1)
                app.calls.CallManager.applyVideoScaling(localRenderer,localRendererView);
            else
                app.calls.CallManager.applyLayoutAndScaling(localRenderer,localRendererView);

            Cursor cur = ChatDatabase.queryContactByNumber(dstbranch);

            String Name="";

            if(cur.getCount()>0) {

                cur.moveToNext();

                Name = cur.getString(cur.getColumnIndexOrThrow("contact_name"));

            }

            cur.close();

            if(Name.equals(""))
                Name ="Unknown";

            ChatDatabase.insertCallLog(
                    Name,
                    dstbranch,
                    "OUTGOING VIDEO CALL",
                    AppConfig.clock.now(),
                    "0",
                    "",
                    callNo);

            // Either missing permission stops the call. Each missing one gets its own
            // CSCLIENT_PERMISSION_NEEDED broadcast, so when both are missing two broadcasts are
            // sent.
            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {

                    AppConfig.logger.info("Permission missing: RECORD_AUDIO");

                    Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                    i.putExtra("neededpermission", "RECORD_AUDIO");
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                }
                if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    AppConfig.logger.info("Permission missing: CAMERA");


                    Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                    i.putExtra("neededpermission", "CAMERA");
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                }
                return callNo;
            }

            TelephonyManager tm = (TelephonyManager) CACommonService.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (callState(tm) != 0) {
                AppConfig.logger.info("GSM call is in progress");

                Intent i = new Intent(BroadcastActions.CSCLIENT_GSM_CALL_INPROGRESS);

                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                return callNo;
            }

            if(recordOption == RecordOption.RECORD)
            {
                AppConfig.callRecordOptions.put(callNo,RecordOption.RECORD.toString());

            }else
            if(recordOption == RecordOption.DONTRECORD)
            {
                AppConfig.callRecordOptions.put(callNo,RecordOption.DONTRECORD.toString());

            }


            if(contextmessage ==null)
                contextmessage ="";


            //caller location as JSON
            String currentLoc ="";
            try{
                double lat=location.getLatitude();
                double lon=location.getLongitude();
                String address =location.getAddress();

                JSONObject jo_inside = new JSONObject();
                jo_inside.put("lat", lat);

                //Add value and key in JSONObject
                jo_inside.put("lon", lon);
                jo_inside.put("address", address);

                currentLoc= jo_inside.toString();

            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            AppConfig.logger.info("Final Location before call start:"+currentLoc);

            ChatDatabase.updateCallLogField(callNo,"callog_caller_context_message",contextmessage);
            ChatDatabase.updateCallLogField(callNo,"callog_caller_location",currentLoc);

            // Both renderers are passed directly, and the layout slots stay null.
            callController.startCall(true,dstbranch, "video","sdp",callNo,localRenderer,localRendererView,null,null,null,null,null,null,null,false,null,"",contextmessage,currentLoc);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return callNo;
    }

    /**
     * Audio-only variant. The contact lookup uses dstbranch as given, only RECORD_AUDIO is
     * checked, and exceptions are caught without logging. The id is returned on every path.
     */
    public String placeOutgoingAudioCall(String dstbranch,RecordOption recordOption, String contextmessage, LocationData location) {

        final String callNo = UUID.randomUUID().toString();

        try {

            Cursor cur = ChatDatabase.queryContactByNumber(dstbranch);

            String Name="";

            if(cur.getCount()>0) {

                cur.moveToNext();

                Name = cur.getString(cur.getColumnIndexOrThrow("contact_name"));

            }

            cur.close();

            if(Name.equals(""))
                Name ="Unknown";

            ChatDatabase.insertCallLog(
                    Name,
                    dstbranch,
                    "OUTGOING AUDIO CALL",
                    AppConfig.clock.now(),
                    "0",
                    "",
                    callNo);

            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                AppConfig.logger.info("Permission missing: RECORD_AUDIO");

                Intent i = new Intent(BroadcastActions.CSCLIENT_PERMISSION_NEEDED);
                i.putExtra("neededpermission", "RECORD_AUDIO");
                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                return callNo;
            }

            TelephonyManager tm = (TelephonyManager) CACommonService.context.getSystemService(Context.TELEPHONY_SERVICE);
            if (callState(tm) != 0) {
                AppConfig.logger.info("GSM call is in progress");

                Intent i = new Intent(BroadcastActions.CSCLIENT_GSM_CALL_INPROGRESS);

                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);
                return callNo;
            }

            if(recordOption == RecordOption.RECORD)
            {
                AppConfig.callRecordOptions.put(callNo,RecordOption.RECORD.toString());

            }else
            if(recordOption == RecordOption.DONTRECORD)
            {
                AppConfig.callRecordOptions.put(callNo,RecordOption.DONTRECORD.toString());

            }


            if(contextmessage ==null)
                contextmessage ="";

            //caller location as JSON
            String currentLoc ="";
            try{
                double lat=location.getLatitude();
                double lon=location.getLongitude();
                String address =location.getAddress();
                JSONObject jo_inside = new JSONObject();
                jo_inside.put("lat", lat);

                //Add value and key in JSONObject
                jo_inside.put("lon", lon);
                jo_inside.put("address", address);

                currentLoc= jo_inside.toString();
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            AppConfig.logger.info("Final Location before call start:"+currentLoc);
            AppConfig.logger.info("Final callcontextmessage before call start:"+contextmessage);


            // The context message and location are stored on the log row before startCall, so they
            // are kept even if startCall throws.
            ChatDatabase.updateCallLogField(callNo,"callog_caller_context_message",contextmessage);
            ChatDatabase.updateCallLogField(callNo,"callog_caller_location",currentLoc);
            callController.startCall(true,dstbranch, "audio","sdp",callNo,null,null,null,null,null,null,null,null,null,false,null,"",contextmessage,currentLoc);

        } catch (Exception ex) {
        }

        return callNo;
    }

    /**
     * Returns false without CAMERA permission, for an unknown type or on an exception. Otherwise
     * it hands the call to callController.stopVideoOrStream and returns true.
     */
    public boolean startVideoCapture(String number){
        try {

            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                String callType= app.calls.CallManager.getCallType(number);

                if(callType.equals("unknown"))
                    return false;

                callController.stopVideoOrStream(callType,number);
                return true;
            }
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;

    }

    /**
     * Refuses when either end is already flagged; the "both" flag adds no case beyond that.
     * The call's video is then refreshed through refreshVideo.
     */
    public boolean startLocalVideo(String number){

        try {
             // These two flags come from the same calls that dialCall uses for its remote and
             // local hold state.
             boolean isRemoteCallAlreadyHolded = app.calls.CallManager.isRemoteVideoOn(number);
            boolean isLocalCallAlreadyHolded = app.calls.CallManager.isCallOnHold(number);



            boolean isBothEndCallAlreadyHolded =false;

            if(isRemoteCallAlreadyHolded && isLocalCallAlreadyHolded)
                isBothEndCallAlreadyHolded =true;


            if(isRemoteCallAlreadyHolded || isLocalCallAlreadyHolded || isBothEndCallAlreadyHolded)
                return false;

            // Permission is checked after the hold flags, so a held call returns false even when
            // CAMERA is granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(CACommonService.context, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
               return false;
            }

            String callType= app.calls.CallManager.getCallType(number);

            if(callType.equals("unknown"))
                return false;

            // Reached only when neither flag is set, CAMERA is granted and the type is known.
            callController.refreshVideo(callType,number);

             return true;
        }
        catch (Exception ex)
        {
            app.calls.CallManager.logError(ex);
        }
        return  false;

    }

}
