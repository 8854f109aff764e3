/*
 * Runs one PSTN audio call over a WebRTC peer connection. startCall builds the connection on a
 * worker thread, then takes one of two paths. Either it creates an offer, or it applies a received
 * offer and creates an answer. onLocalDescription sends the first local SDP through the signaling
 * client. Remote answers arrive as local broadcasts, are rewritten by preferAudioCodec and are
 * applied. ICE candidates flow both ways: local ones are queued until the login status allows
 * sending, and remote ones come from SDP lines, broadcasts or the shared
 * AppConfig.inCallIceCandidates queue. endCall cancels the ring, reconnect and ICE-check timers,
 * writes the call log and clears the shared AppConfig call entries.
 */
package app.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.services.CACommonService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.app.AppRTCAudioManager;
import org.webrtc.app.AppRTCClient;
import org.webrtc.app.PeerConnectionClient;

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.data.ChatDatabase;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import app.constants.RecordOption;
import config.AppConfig;
import core.CallIntents;
import model.IceCandidateEntry;

/**
 * Receives PeerConnectionClient's ICE, SDP and error callbacks. The instance fields hold the state
 * of the call named by callId, which startCall sets and every broadcast handler compares against.
 */
public class PstnCallController implements PeerConnectionClient.PeerConnectionEvents {
    boolean isStarted = false;
    /**
     * Comes from the per-call record option or from CallManager in startCall, is sent with the
     * start or answer request in onLocalDescription, and is reset by endCall.
     */
    public boolean isRecording=false;
    /**
     * Holds the last mute choice made outside the service. setAudioEnabled ANDs any service
     * request with it, so the service cannot re-enable audio the user turned off.
     */
    public boolean audioEnabled = true;
    /**
     * Assigned only on the worker thread started by startCall and null before that, which is why
     * the public controls check it before use.
     */
    PeerConnectionClient peerClient;
    EglBase eglBase=null;
    PeerConnectionClient.PeerConnectionParameters peerParams;
    /**
     * Set on ICE disconnect and cleared on ICE connect. onPeerConnectionError re-arms the
     * reconnect timeout only while this is true.
     */
    boolean isReconnecting=false;
    /**
     * Becomes true only in onIceConnected. endCall marks the call type failed when the call ends
     * without ever connecting.
     */
    boolean isConnected=false;
    /**
     * Allows one CallManager.reconnect per logged-out stretch in onIceCandidate. A successful
     * login response sets it true again.
     */
    boolean isFirstIceCandidate=true;
    /**
     * Number passed to the signaling calls. startCall sets it to destinationNumber on the accepted
     * path and to myNumber on the other, and hangUp may overwrite it with the caller's number.
     */
    public String destinationNumber="";
    final Handler mainHandler = new Handler();
    /**
     * Makes onLocalDescription send only the first local description per call. startCall resets
     * it.
     */
    boolean isLocalSdpSent=false;
    String remoteSdp="";
    String remoteNumber="";
    String remoteCallId="";
    int retryCount=0;
    int attemptCount=0;
    /**
     * Start time of the call in the log. endCall uses it as the key for updateCallLogFieldByTime,
     * so it has to match the row that was inserted for this call.
     */
    long callStartTime=0;
    /**
     * Starting point of the talk-time duration in endCall. startCall sets it to now and
     * handleCallAnswered moves it to the moment of the answer.
     */
    long answerTime=0;
    final Handler backgroundHandler = new Handler();
    final Handler ringHandler = new Handler();
    /**
     * Built in startCall, and cancelled by an answer, by the answering path itself or by endCall.
     */
    Runnable ringTimeoutTask;
    /**
     * Posted with a 30 s delay when ICE disconnects or fails while reconnecting. It is cancelled
     * by onIceConnected or endCall.
     */
    Runnable reconnectTimeoutTask;
    final Handler reconnectHandler = new Handler();
    /**
     * Built only on the path that answers a remote offer. It drains the shared candidate queue
     * once if nothing else has done so.
     */
    Runnable iceCheckTask;
    ChatRequests signalingClient = new ChatRequests();
    Random random = new Random();
    /**
     * Scratch list filled by parseIceCandidates from a remote SDP and cleared once its entries are
     * handed to peerClient.
     */
    List<IceCandidate> remoteIceCandidates = new ArrayList<>();
    List<IceCandidate> pendingIceCandidates = new ArrayList<>();
    List<String> pendingCandidateStrings = new ArrayList<>();
    AppRTCAudioManager audioManager=null;
    public String callId="";
    public String mobileNumber="";
    /**
     * registerReceivers replaces this object each time. endCall unregisters whatever instance it
     * holds at that moment.
     */
    CallEventReceiver receiver = new CallEventReceiver();
    String localSdp="";
    /**
     * Queue of local candidate strings waiting to be sent. Entries are added together with the
     * JSON forms in iceCandidateJsons and drained together with them.
     */
    LinkedList<String> iceCandidateSdps = new LinkedList<>();
    /**
     * JSON forms, as {"ice":{...}}, of the same candidates as iceCandidateSdps. Only
     * sendIceCandidatesInIncomingCall receives them.
     */
    LinkedList<String> iceCandidateJsons = new LinkedList<>();

    // Ringing interval in milliseconds
    int ringIntervalMs = 1000;

    boolean speakerOn = false;
    /**
     * Decides in endCall whether the logged duration is the talk time or 0. startCall sets it
     * immediately on the path that answers a remote offer.
     */
    boolean isAnswered = false;
    /**
     * Equals the iscallAccepted argument of startCall. When true, this side creates the offer,
     * dials through signalingClient.startCall and filters which local candidates it sends.
     */
    public boolean isIncomingCall=false;
    public String callerNumber="";
    public String callCallbackId="";
    /**
     * Set only by iceCheckTask, so that its timed drain of the shared candidate queue happens at
     * most once.
     */
    boolean iceCandidatesSent=false;
    /**
     * Callee context text and location given to startCall. They are written into the call log and
     * sent with answer and end requests.
     */
    String calleeContextMessage="";
    String calleeLocation="";

    /**
     * Builds remote candidates from SDP text split on "\n". Each "a=mid:" line is paired with the
     * next "a=candidate:" line at or after it. For "a=mid:0" followed by "a=candidate:1 1 udp ..."
     * the result is IceCandidate("0", 0, "candidate:1 1 udp ..."). Every result gets sdpMLineIndex
     * 0. On any exception the candidates collected so far are returned.
     */
    List<IceCandidate> parseIceCandidates(String sdp) {
        List<IceCandidate> candidates = new ArrayList<>();

        try {
            String[] lines = sdp.split("\n"); // Split SDP into lines
            AppConfig.logger.info("Total lines:"+lines.length);
            for (int i = 0; i < lines.length; i++) {
                // Log each line of the SDP
                AppConfig.logger.info("Line:"+lines[i]);

                if(lines[i].contains("a=mid:")) {
                    String midLine = lines[i];
                    // Advancing i here also moves the outer loop past the paired candidate line,
                    // so only the first candidate after each mid is taken. If no candidate line
                    // follows, the index runs past the array and the catch returns the partial
                    // list.
                    while(lines[i].contains("a=candidate:")==false){
                        i++;
                    }
                    String candidateLine = lines[i];
                    // Only the text after the first ':' is used, and trim removes a trailing '\r'
                    // left over from CRLF line ends.
                    String[] midParts = midLine.split(":");
                    // Takes the text between the first and second '=', which drops the leading
                    // "a=" and keeps "candidate:...".
                    String[] candidateParts = candidateLine.split("=");
                    String mid = midParts[1];
                    String candidate = candidateParts[1].trim();
                    String sdpMid=mid.trim();
                    String sdpCandidate=candidate;
                    candidates.add(new IceCandidate(sdpMid, 0, sdpCandidate));
                }
            }

        } catch (Exception e) {
            CallManager.logError(e);
        }

        return candidates;
    }

    /**
     * Routes each local broadcast by its action. Most branches act only when the broadcast's call
     * id extra matches this.callId; the key is "CallId" in some actions and "callid" in others.
     * Every exception is swallowed by the outer catch, including a NullPointerException from a
     * missing action or extra.
     */
    public class CallEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if(intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                    onNetworkError(BroadcastActions.CSCLIENT_NETWORKERROR);
                }
                else if(intent.getAction().equals("callStartRessuccess")) {

                }
                else if(intent.getAction().equals(CallIntents.OUTGOING_CALL_FAILURE)) {
                    // Records a failed outgoing PSTN call in the stats table unless an entry
                    // already exists. It does not end the call.
                    if(intent.getStringExtra("callid").equals(callId)) {
                        ChatDatabase.insertStatsIfAbsent(callId, AppConfig.clock.now(), "FAILED_OUTGOING PSTN CALL", 0);
                    }
                }
                else if(intent.getAction().equals("callSessionInProgressSdpReqsuccess")) {
                    if(callId.equals(intent.getStringExtra("CallId"))) {
                        // Applies the remote SDP as a provisional answer, then tells listeners the
                        // PSTN call is ringing.
                        handleProvisionalAnswer(intent.getStringExtra("DstMobNu"), intent.getStringExtra("Sdp"), intent.getStringExtra("CallId"));
                        Intent broadcastIntent = new Intent(BroadcastActions.CSCALL_RINGING);
                        broadcastIntent.putExtra("callType", "pstn");
                        broadcastIntent.putExtra("callid", callId);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(broadcastIntent);
                    }
                }
                else if(intent.getAction().equals("callAnswerReqsuccess")) {
                    if(callId.equals(intent.getStringExtra("CallId"))) {
                        handleCallAnswered(intent.getStringExtra("DstMobNu"), intent.getStringExtra("Sdp"), String.valueOf(intent.getStringExtra("CallId")));
                    }
                }
                else if(intent.getAction().equals(CallIntents.CALL_END_REQUEST)) {
                    if (callId.equals(intent.getStringExtra("CallId"))) {

                        List<String> endCallInfo = new ArrayList<String>();
                        // The list is empty because endCall reads eventInfoList only for the
                        // "UserTerminated" reason.
                        endCall(BroadcastActions.CSCALL_CALLENDED, endCallInfo);


                    }
                }
                else if(intent.getAction().equals("callAnswerRessuccess")) {
                    if(callId.equals(intent.getStringExtra("callid"))) {
                        // Looks up a display name for destinationNumber, with "Unknown" as the
                        // fallback, and closes the cursor. Nothing else in this branch uses the
                        // name.
                        Cursor contacts = ChatDatabase.queryContactByNumber(destinationNumber);
                        String contactName="";
                        if (contacts.getCount() > 0) {
                            while (contacts.moveToNext()) {
                                contactName = contacts.getString(contacts.getColumnIndexOrThrow("contact_name"));
                                break;
                            }
                        }
                        if(contactName.equals("")){
                            contactName="Unknown";
                        }
                        contacts.close();
                    }
                }
                else if(intent.getAction().equals(CallIntents.CALL_TERMINATED)) {
                    if(intent.getStringExtra("callid").equals(callId)) {
                        List<String> endCallInfo = new ArrayList<String>();
                        endCall(BroadcastActions.CSCALL_CALLENDED, endCallInfo);
                    }
                }
                else if(intent.getAction().equals(CallIntents.INCOMING_ICE_CANDIDATES)) {
                    if(intent.getStringExtra("callid").equals(callId)) {
                        // A notice that candidates for this call were queued in
                        // AppConfig.inCallIceCandidates. Draining them here adds them as soon as
                        // peerClient exists.
                        addPendingIceCandidates();
                    }
                }
                else if(intent.getAction().equals(CallIntents.INCOMING_CALL_ANSWER_SUCCESS)) {
                    if(intent.getStringExtra("callid").equals(callId)) {
                        Cursor contacts = ChatDatabase.queryContactByNumber(destinationNumber);
                        String contactName = "";
                        if (contacts.getCount() > 0) {
                            while (contacts.moveToNext()) {
                                contactName = contacts.getString(contacts.getColumnIndexOrThrow("contact_name"));
                                break;
                            }
                        }
                        contacts.close();

                        if (contactName.equals("")) {
                            contactName = "Unknown";
                        }

                        // The new log row uses this start time. endCall later updates the same row
                        // through callStartTime.
                        callStartTime = AppConfig.clock.now();
                        ChatDatabase.insertCallLog(contactName, destinationNumber, "INCOMING PSTN CALL", callStartTime, "0", "", String.valueOf(callId));

                        // Callee values are written first. Caller context and location are then
                        // taken from the shared AppConfig maps and removed, so each applies to one
                        // call only.
                        ChatDatabase.updateCallLogField(callId, "callog_calle_context_message", calleeContextMessage);
                        ChatDatabase.updateCallLogField(callId, "callog_calle_location", calleeLocation);
                        if(AppConfig.callContexts.containsKey(callId)){
                            ChatDatabase.updateCallLogField(callId, "callog_caller_context_message", AppConfig.callContexts.get(callId));
                            AppConfig.callContexts.remove(callId);
                        }
                        if(AppConfig.callLocations.containsKey(callId)){
                            ChatDatabase.updateCallLogField(callId, "callog_caller_location", AppConfig.callLocations.get(callId));
                            AppConfig.callLocations.remove(callId);
                        }
                    }
                }
                else if(intent.getAction().equals(CallIntents.INCOMING_CALL_ANSWER_FAILURE)) {
                    if(intent.getStringExtra("callid").equals(callId)) {
                        // A failed answer is recorded once in the stats table, and the call is
                        // then ended with the ordinary ended reason.
                        ChatDatabase.insertStatsIfAbsent(callId, AppConfig.clock.now(), "FAILED_INCOMING PSTN CALL", 0);

                        String errorCode=intent.getStringExtra("retcode");
                        AppConfig.logger.info("error code on incomingCallAnswerResfailure:" + errorCode);

                        List<String> endCallInfo = new ArrayList<String>();
                        endCall(BroadcastActions.CSCALL_CALLENDED, endCallInfo);

                    }
                }
                else if(intent.getAction().equals(CallIntents.INCOMING_CALL_END_SUCCESS)) {
                    if(intent.getStringExtra("callid").equals(callId)) {


                    }
                }
                else if(intent.getAction().equals(CallIntents.INCOMING_CALL_END_FAILURE)) {
                    if(intent.getStringExtra("callid").equals(callId)) {
                        String errorCode=intent.getStringExtra("retcode");
                        AppConfig.logger.info("error code on incomingcallEndResfailure:" + errorCode);

                    }
                }
                else if(intent.getAction().equals(CallIntents.CALL_DISCONNECTED)) {
                    if(intent.getStringExtra("callid").equals(callId)) {
                        List<String> endCallInfo = new ArrayList<String>();
                        endCall(BroadcastActions.CSCALL_CALLENDED, endCallInfo);
                    }
                }
                else if(intent.getAction().equals("sendIceCandidatesInCallReqsuccess")) {
                    if(intent.getStringExtra("callid").equals(callId)) {

                        String number = intent.getStringExtra("sDstNumber");

                        AppConfig.logger.info("number in req::" + number);
                        AppConfig.logger.info("destinationnumbettocall::" + destinationNumber);


                        ArrayList<String> iceCandidatesList = intent.getStringArrayListExtra("IceCandidates");

                        for (String candidate : iceCandidatesList) {
                            AppConfig.logger.info("candidate being receieved:" + candidate);

                            // Broadcast candidates have no mid and get index 0. If peerClient is
                            // still null, the exception ends the loop inside the outer catch.
                            peerClient.addRemoteIceCandidate(new IceCandidate("", 0, candidate));
                        }

                    }
                }
                else if(intent.getAction().equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE)) {
                    // After a successful login, both local-candidate queues are drained and sent
                    // as one batch. isFirstIceCandidate is re-armed so that a later logout can
                    // trigger reconnect again.
                    if (intent.getStringExtra("RESULT").equals("success")) {
                        isFirstIceCandidate = true;
                        List<String> iceCandidates = new ArrayList<String>();
                        if (!iceCandidateSdps.isEmpty()) {
                            while (!iceCandidateSdps.isEmpty()) {
                                iceCandidates.add(iceCandidateSdps.getFirst());
                                iceCandidateSdps.removeFirst();
                            }
                        }

                        List<String> iceCandidateInfo = new ArrayList<String>();
                        if (!iceCandidateJsons.isEmpty()) {
                            while (!iceCandidateJsons.isEmpty()) {
                                iceCandidateInfo.add(iceCandidateJsons.getFirst());
                                iceCandidateJsons.removeFirst();
                            }
                        }

                        if (!iceCandidates.isEmpty()) {
                            AppConfig.logger.info("Yes candidates sent after switching");

                            // The accepted path sends bare candidate strings to destinationNumber.
                            // The other path sends them to callerNumber together with callId and
                            // the JSON forms.
                            if(isIncomingCall) {
                                for(String candidateToSend:iceCandidates){
                                    AppConfig.logger.info("candidate being sent:" + candidateToSend);
                                }

                                if(AppConfig.stripPlus){
                                    // With AppConfig.stripPlus set, a number such as "+441234" is
                                    // sent as "441234".
                                    signalingClient.sendIceCandidatesInCall(destinationNumber.replace("+",""),iceCandidates,1);
                                }
                                else {
                                    signalingClient.sendIceCandidatesInCall(destinationNumber,iceCandidates,1);
                                }

                            }
                            else {
                                for(String candidateToSend:iceCandidates){
                                    AppConfig.logger.info("candidate being sent:" + candidateToSend);
                                }
                                signalingClient.sendIceCandidatesInIncomingCall(callerNumber,callId,iceCandidates,1,iceCandidateInfo);

                            }


                            iceCandidates.clear();
                            iceCandidateInfo.clear();

                        }
                    }
                }
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * Creates a fresh receiver and registers it with LocalBroadcastManager, so only in-process
     * broadcasts for the listed actions reach it. startCall calls this before the worker thread
     * starts.
     */
    public void registerReceivers() {
        try {
            receiver = new CallEventReceiver();
            IntentFilter intentFilter = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
            intentFilter.addAction("callStartRessuccess");
            intentFilter.addAction("callAnswerReqsuccess");
            intentFilter.addAction("sendIceCandidatesInCallReqsuccess");
            intentFilter.addAction("callAnswerRessuccess");
            intentFilter.addAction("callSessionInProgressSdpReqsuccess");
            intentFilter.addAction(CallIntents.CALL_TERMINATED);
            // "callStartResfailure" is CallIntents.OUTGOING_CALL_FAILURE, handled in onReceive.
            intentFilter.addAction("callStartResfailure");
            intentFilter.addAction(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
            intentFilter.addAction(CallIntents.CALL_END_REQUEST);
            intentFilter.addAction(CallIntents.INCOMING_CALL_END_SUCCESS);
            intentFilter.addAction(CallIntents.INCOMING_CALL_END_FAILURE);
            intentFilter.addAction(CallIntents.INCOMING_CALL_ANSWER_SUCCESS);
            intentFilter.addAction(CallIntents.INCOMING_CALL_ANSWER_FAILURE);
            intentFilter.addAction(CallIntents.INCOMING_ICE_CANDIDATES);
            intentFilter.addAction(CallIntents.CALL_DISCONNECTED);


            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver,intentFilter);
        }
        catch (Exception e) {

        }
    }

    /**
     * Passes the tones and timing to peerClient unchanged. The call does nothing before the peer
     * connection exists.
     */
    public void sendDtmf(String inputString, int duration, int interTime){
        try {
            if(peerClient!=null){
                peerClient.sendDTMF(inputString,duration,interTime);
            }
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
    }



    /**
     * Handles the final answer. It stores the raw remote SDP, number and id, cancels the ring
     * timeout, marks the call answered and sets answerTime to now, which endCall uses as the start
     * of the talk time. Listeners are told this.callId is answered; the callId parameter shadows
     * that field. The codec-adjusted SDP is then applied as ANSWER. Exceptions, such as a null
     * peerClient, are dropped silently.
     */
    public void handleCallAnswered(String dstMobNu, String sdp, String callId){
        try {
            remoteSdp=new String(sdp);
            remoteNumber=dstMobNu;
            remoteCallId=callId;

            AppConfig.logger.info("remote sdp created callAnswered\n");

            ringHandler.removeCallbacks(ringTimeoutTask);
            isAnswered=true;
            answerTime=AppConfig.clock.now();


            Intent in = new Intent(BroadcastActions.CSCALL_CALLANSWERED);
            in.putExtra("callid", this.callId);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);


            String newSdp=preferAudioCodec(sdp);

            AppConfig.logger.info("remote sdp created\n");
            // Removes only the exact CRLF-terminated "a=extmap-allow-mixed" line. A line ending in
            // bare "\n" is left in place.
            newSdp=newSdp.replace("a=extmap-allow-mixed\r\n","");
            AppConfig.logger.info(newSdp.toString());
            final SessionDescription sessionDescription =
                    new SessionDescription(SessionDescription.Type.ANSWER, newSdp);
            peerClient.setRemoteDescription(sessionDescription);

            // Candidates embedded in the answer SDP are also added explicitly and the scratch list
            // is cleared.
            remoteIceCandidates = parseIceCandidates(newSdp);

            if(!remoteIceCandidates.isEmpty()){
                for(IceCandidate candidate:remoteIceCandidates){
                    AppConfig.logger.info("Ice candidate formed:"+candidate.toString());
                    peerClient.addRemoteIceCandidate(candidate);
                }
                remoteIceCandidates.clear();
            }

        }
        catch (Exception error) {

        }
    }



    /**
     * Tears the call down in separate try blocks. Receiver and timers go first, then audio and
     * recording, then the peer connection, then log and state, and last the EGL context. A failure
     * in one stage does not skip the later ones.
     */
    public void endCall(String reason, List<String> eventInfoList){
        try {
            // Unregistering first keeps later broadcasts from re-entering endCall for this call.
            // The three timer removals share this try, so they run only if unregistering does not
            // throw.
            LocalBroadcastManager.getInstance(CACommonService.appContext).unregisterReceiver(receiver);
            ringHandler.removeCallbacks(ringTimeoutTask);
            reconnectHandler.removeCallbacks(reconnectTimeoutTask);
            mainHandler.removeCallbacks(iceCheckTask);
        }
        catch (Exception error) {

        }

        try {
            // Clears the global in-progress flag and this call's pstnCalls entry before the audio
            // mode is returned to normal.
            AppConfig.callInProgress=false;
            AppConfig.pstnCalls.remove(callId);
            CallManager.clearForegroundIfIdle();
            if(audioManager!=null) {
                audioManager.setAudioMode(AudioManager.MODE_NORMAL);
                audioManager.stop();
            }
            // Request code 4 is passed to manageCallRecording whether or not recording was started.
            CallManager.manageCallRecording(peerClient, 4, callId,"","");
        }
        catch (Exception error) {
            error.printStackTrace();
        }

        try {
            AppConfig.logger.info("Yes closing reason:"+reason);
            // Only a user hang-up passes true to close. Every other reason passes false.
            if(reason.equals("UserTerminated")) {
                peerClient.close(callId,true);
            }
            else {
                peerClient.close(callId,false);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }


        try {
            // Worked example: callStartTime 10000 and now 75000 give "65". This value is only
            // logged, because the durations written below count from answerTime.
            long currentTime = AppConfig.clock.now();
            long difference = (currentTime - callStartTime);
            String durationStr = String.valueOf(difference/1000);
            AppConfig.logger.info("difference in sec duration:" + durationStr);
            AppConfig.logger.info("destinationnumbettocall:" + destinationNumber);

            // Ended call: if answered at answerTime 20000 and ended at 95500, the stored duration
            // is "75"; if not answered, it is "0".
            if(reason.equals(BroadcastActions.CSCALL_CALLENDED)) {
                if(isAnswered==false) {
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                }
                else {
                    durationStr = String.valueOf((currentTime - answerTime) / 1000);
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", durationStr);
                }
            }
            else if(reason.equals(BroadcastActions.CSCALL_NOANSWER)) {
                // No answer always stores 0 and forwards CSCALL_NOANSWER with this.callId.
                ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                Intent in = new Intent(BroadcastActions.CSCALL_NOANSWER);
                in.putExtra("callid", this.callId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);

            }
            else if(reason.equals("UserTerminated")) {
                // A user hang-up stores the talk time when answered, 0 on the accepted path when
                // not answered, and otherwise inserts a new log row. That row uses the number and
                // id that hangUp put at positions 0 and 1 of eventInfoList.
                if(isAnswered) {
                    durationStr = String.valueOf((currentTime - answerTime) / 1000);
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", durationStr);
                }
                else {
                    if (isIncomingCall) {
                        ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                    } else {
                        // The inserted row gets a fresh start time, so callStartTime now points at
                        // that row rather than at any earlier one.
                        callStartTime = AppConfig.clock.now();

                        Cursor contacts = ChatDatabase.queryContactByNumber(eventInfoList.get(0));
                        String contactName = "";
                        if (contacts.getCount() > 0) {
                            while (contacts.moveToNext()) {
                                contactName = contacts.getString(contacts.getColumnIndexOrThrow("contact_name"));
                                break;
                            }
                        }
                        contacts.close();

                        if (contactName.equals("")) {
                            contactName = "Unknown";
                        }

                        ChatDatabase.insertCallLog(contactName, eventInfoList.get(0), "INCOMING PSTN CALL", callStartTime, "0", "", eventInfoList.get(1));

                        ChatDatabase.updateCallLogField(callId, "callog_calle_context_message", calleeContextMessage);
                        ChatDatabase.updateCallLogField(callId, "callog_calle_location", calleeLocation);
                        if(AppConfig.callContexts.containsKey(callId)){
                            ChatDatabase.updateCallLogField(callId, "callog_caller_context_message", AppConfig.callContexts.get(callId));
                            AppConfig.callContexts.remove(callId);
                        }
                        if(AppConfig.callLocations.containsKey(callId)){
                            ChatDatabase.updateCallLogField(callId, "callog_caller_location", AppConfig.callLocations.get(callId));
                            AppConfig.callLocations.remove(callId);
                        }

                        Intent in = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);
                    }
                }
            }
            else if(reason.equals(BroadcastActions.CSCALL_NOMEDIA)) {
                // Lost media stores talk time or 0 in the same way as an ended call, then forwards
                // CSCALL_NOMEDIA.
                if(isAnswered) {
                    durationStr = String.valueOf((currentTime - answerTime) / 1000);
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", durationStr);
                }
                else {
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                }
                Intent in = new Intent(BroadcastActions.CSCALL_NOMEDIA);
                in.putExtra("callid", this.callId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);
            }

            // These steps run for every reason, including ones matching no branch above: recording
            // flag off, log-updated broadcast, and removal from the shared pending, state and
            // active call collections.
            isRecording=false;

            Intent in = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);

            AppConfig.pendingCalls.remove(this.callId);
            if(AppConfig.callStates.containsKey(this.callId)) {
                AppConfig.callStates.remove(this.callId);
            }
            if(AppConfig.activeCalls.contains(this.callId)) {
                AppConfig.activeCalls.remove(this.callId);
            }

            // A call that never reached onIceConnected is marked failed in the database whatever
            // the reason.
            if(isConnected==false) {
                ChatDatabase.markCallTypeFailed(callId);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Released last and set to null, so a second endCall skips the release.
            if(eglBase!=null) {
                eglBase.release();
                eglBase=null;
            }
        }
        catch (Exception error) {
        }
    }


    /**
     * Sets up the call state, timers and receivers on the calling thread, then builds the peer
     * connection on a new thread. iscallAccepted true leads to createOffer. false applies
     * remoteSdp as an OFFER and creates an answer. Either way the local SDP comes back through
     * onLocalDescription. Until the thread assigns peerClient, broadcasts and controls that use it
     * either do nothing or fail inside their catch.
     */
    public void startCall(boolean iscallAccepted, String myNumber, String destinationNumber, String remoteSdp, String callID, String callBackId, String callingMobNumber, String contextMessage, String location) {
        try {
            calleeContextMessage=contextMessage;
            calleeLocation=location;

            // The EGL context is created per call and released at the end of endCall.
            eglBase = EglBase.create();
            mobileNumber=callingMobNumber;
            long currentTime=0;

            if(iscallAccepted) {
                // The accepted path reuses the start time of the existing log row with this call
                // id, so endCall updates that row. With no such row, callStartTime keeps its
                // previous value.
                Cursor localLogs = ChatDatabase.queryCallLogByField("calllog_callid", callID);
                if (localLogs.getCount() > 0) {
                    while (localLogs.moveToNext()) {
                         callStartTime = localLogs.getLong(localLogs.getColumnIndexOrThrow("calllog_time"));
                        break;
                    }
                }
                localLogs.close();
            }
            else {
                AppConfig.callInProgress=true;
                currentTime = AppConfig.clock.now();
                callStartTime=currentTime;
            }

            // Set on both paths. The answering path keeps this value because isAnswered is already
            // true, while the dialing path moves it when handleCallAnswered runs.
            answerTime=AppConfig.clock.now();
            isLocalSdpSent=false;
            speakerOn = false;
            isStarted = false;
            callId=callID;
            isIncomingCall = iscallAccepted;
            callerNumber = myNumber;
            callCallbackId = callBackId;

            registerReceivers();
            // On the answering path the call counts as answered at once, so endCall logs talk time
            // from the answerTime set above.
            if(iscallAccepted) {
                this.destinationNumber=destinationNumber;
            }
            else {
                this.destinationNumber=myNumber;
                isAnswered=true;
            }
            audioManager = new AppRTCAudioManager(CACommonService.appContext);


            // Ends the call when it is still not answered after 50 ring intervals
            ringTimeoutTask = new Runnable() {
                int ringTimeoutCounter = 0;
                @Override
                public void run() {

                    // Reposting before counting means the 50th run comes about 50 s after
                    // startCall at 1000 ms per interval. The endCall in that run removes the
                    // repost just made, so the task stops.
                    ringHandler.postDelayed(this,ringIntervalMs);
                    ringTimeoutCounter++;
                    if (ringTimeoutCounter >= 50) {

                        signalingClient.endCall(PstnCallController.this.destinationNumber,callId, callBackId);
                        List<String> endCallInfo = new ArrayList<String>();
                        endCall(BroadcastActions.CSCALL_NOANSWER, endCallInfo); // No answer
                    }


                }
            };

            ringHandler.postDelayed(ringTimeoutTask,ringIntervalMs);

            // Ends the call when the lost connection does not come back in time
            reconnectTimeoutTask = new Runnable() {
                @Override
                public void run() {
                    // Removing every pending post of this task first means that extra posts from
                    // repeated disconnect or error callbacks do not fire again. The accepted path
                    // ends with endCall; the other path ends with endIncomingCall and the callee
                    // context.
                    reconnectHandler.removeCallbacks(reconnectTimeoutTask);
                    if (isIncomingCall) {
                        signalingClient.endCall(PstnCallController.this.destinationNumber,callId,callBackId);
                    } else {
                        signalingClient.endIncomingCall(PstnCallController.this.destinationNumber,callId, calleeContextMessage, calleeLocation);
                    }
                    List<String> endCallInfo = new ArrayList<String>();
                    endCall(BroadcastActions.CSCALL_NOMEDIA, endCallInfo); // Network error
                }
            };

            // Builds the peer connection off the calling thread. peerClient, peerParams and, on
            // the answering path, iceCheckTask are first assigned here.
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {

                    // Positional connection settings. No video sinks or capturer are passed when
                    // the connection is created below.
                    peerParams = new PeerConnectionClient.PeerConnectionParameters(
                            false, false, false,
                            320, 240,
                            15, 1000,
                            "H264", true,
                            false, 16, "opus", false,
                            false, false, false, false,
                            false, true, false, false, true, null);


                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                    peerClient = new PeerConnectionClient(CACommonService.appContext, eglBase, peerParams, PstnCallController.this,callId);
                    // The factory has to exist before createPeerConnection uses it.
                    peerClient.createPeerConnectionFactory(options);
                    peerClient.createPeerConnection((VideoSink) null, (VideoSink) null, (VideoCapturer) null, (AppRTCClient.SignalingParameters) null);


                    try {
                        // A per-call record choice is consumed once from the shared map. RECORD
                        // starts recording with request code 5 and leaves isRecording true,
                        // DONTRECORD sets it false, and any other value leaves it unchanged.
                        // Without an entry, CallManager decides with request code 3.
                        if (AppConfig.callRecordOptions.containsKey(callId)) {
                            String recordOption = AppConfig.callRecordOptions.get(callId).toString();
                            AppConfig.callRecordOptions.remove(callId);
                            AppConfig.logger.info("directcallrecordoption:" + recordOption);

                            if (recordOption != null && !recordOption.equals("") && recordOption.equals(RecordOption.RECORD.toString())) {
                                isRecording = startCallRecording(5);
                                isRecording = true;
                            }
                            else if (recordOption != null && !recordOption.equals("") && recordOption.equals(RecordOption.DONTRECORD.toString())) {

                                isRecording = false;
                            }
                        }
                        else {
                            isRecording = CallManager.manageCallRecording(peerClient, 3, callId, "PSTN_", PstnCallController.this.destinationNumber);
                        }
                        AppConfig.logger.info("iscallrecord:" + isRecording);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (iscallAccepted) {
                        PstnCallController.this.destinationNumber=destinationNumber;
                        // The offer's local SDP is delivered to onLocalDescription, which dials
                        // destinationNumber through signalingClient.startCall.
                        peerClient.createOffer();
                    } else {
                        PstnCallController.this.destinationNumber=myNumber;
                        iceCheckTask = new Runnable() {
                            int iceCheckCounter = 0;
                            @Override
                            public void run() {

                                // The first run is at 2 s and the second at about 4 s. On the
                                // second run the task removes its own repost and drains the shared
                                // queue once, unless iceCandidatesSent is already true.
                                mainHandler.postDelayed(this, 2000);
                                iceCheckCounter++;
                                if(iceCheckCounter>=2){
                                    mainHandler.removeCallbacks(iceCheckTask);
                                    if(!iceCandidatesSent){
                                        AppConfig.logger.info("setting candidates from timer");
                                        iceCandidatesSent=true;
                                        addPendingIceCandidates();
                                    }
                                }
                            }
                        };

                        mainHandler.postDelayed(iceCheckTask,2000);

                        AppConfig.logger.info("remote sdp created1\n");
                        // Both passive and active become actpass, so the remote offer leaves the
                        // DTLS role to this side's answer.
                        String newSdp=remoteSdp.replace("a=setup:passive","a=setup:actpass");
                        newSdp=newSdp.replace("a=setup:active","a=setup:actpass");
                        newSdp=preferAudioCodec(newSdp);

                        newSdp=newSdp.replace("a=extmap-allow-mixed\r\n","");
                        AppConfig.logger.info(newSdp.toString());
                        final SessionDescription sessionDescription =
                                new SessionDescription(SessionDescription.Type.OFFER, newSdp);
                        // The offer has to be the remote description before createAnswer can
                        // produce a matching answer.
                        peerClient.setRemoteDescription(sessionDescription);
                        peerClient.createAnswer();
                        // The answering path needs no ring timeout, so the timeout posted above is
                        // cancelled here.
                        ringHandler.removeCallbacks(ringTimeoutTask);

                        // Keeps the rewritten offer that was actually applied, not the raw text
                        // received.
                        PstnCallController.this.remoteSdp = new String(newSdp);
                    }
                }
            });
            thread.start();
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
    }


    /**
     * Calls from outside the service record the user's choice. Service calls can only narrow it:
     * with audioEnabled false, a service request for true still sends false. Nothing happens
     * before peerClient exists.
     */
    public void setAudioEnabled(boolean isEnabled, boolean fromservice) {
        try {
            if(peerClient!=null) {
                if(fromservice==false) {
                    audioEnabled = isEnabled;

                }
                else {
                    isEnabled=audioEnabled&&isEnabled;
                }
                // Toggle the audio track enable state in the PeerConnection
                peerClient.setAudioEnabled(isEnabled);
            }
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
    }


    /**
     * Passes the start and maximum send bitrate (kbps) to the running connection. packetrate is
     * not used by the connection.
     */
    public void setBitrate(String packetrate, int startbitrate, int maxbitrate) {
        // Nothing happens before the peer connection exists, and errors are logged.
        try {
            if(peerClient!=null) {
                peerClient.setBitrate(startbitrate, maxbitrate);
            }
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
    }


    /**
     * Returns CallManager's result for the request code. It returns false when peerClient is null
     * or the call throws.
     */
    public boolean startCallRecording(int requestcode){
        try {
            if(peerClient!=null) {
               return CallManager.manageCallRecording(peerClient, requestcode, callId, "PSTN_", destinationNumber);
            }
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
        return false;
    }


    /**
     * The accepted path sends endCall with the callback id. The other path sends endIncomingCall
     * with the given caller number and id, and stores that number in destinationNumber first. The
     * number and id go into endCallInfo for endCall's "UserTerminated" branch. Returns false only
     * when an exception escapes before endCall is reached.
     */
    public boolean hangUp(String callingNumber, String callingId) {
        try {

            if(isIncomingCall){
                signalingClient.endCall(destinationNumber,callId,callCallbackId);
            }
            else {
                destinationNumber = callingNumber;
                signalingClient.endIncomingCall(callingNumber, callingId, calleeContextMessage, calleeLocation);
            }
            List<String> endCallInfo = new ArrayList<String>();
            endCallInfo.add(destinationNumber);
            endCallInfo.add(callingId);
            endCall("UserTerminated", endCallInfo);
        } catch (Exception error) {
            return false;
        }
        return true;
    }

    /**
     * Splits on CRLF and always keeps the first line. Any later line containing "rtp-hdrext" is
     * dropped, so "v=0\r\na=extmap:1 ...rtp-hdrext...\r\nm=audio ..." loses its middle line. Each
     * kept line is rejoined with a trailing CRLF. If an exception occurs, the text built so far is
     * returned, which may be empty.
     */
    public String removeRtpHdrExt(String sdp){

        String updatedSdpText="";
        try {
            String[] lines = sdp.split("\r\n");
            updatedSdpText=lines[0]+"\r\n";
            for(int i = 1; i< lines.length; i++) {
                if(lines[i].contains("rtp-hdrext")){
                    String hdrLine=lines[i];
                    AppConfig.logger.info("rtp-hdrext line:"+hdrLine);
                }
                else {
                    updatedSdpText+=lines[i]+"\r\n";
                }

            }
        }
        catch (Exception error) {
            error.printStackTrace();
        }
        return updatedSdpText;
    }

    /**
     * Adds and then removes the shared queued candidates that match this call id. Entries for
     * other calls stay. Removal happens after the loop, so indices stay valid while iterating.
     * While peerClient is null the pass is skipped and the entries stay for a later pass.
     */
    public void addPendingIceCandidates(){
        try {
            // Skipped while peerClient is null or the shared queue is empty. Candidates left in
            // the queue wait for the next drain call.
            if(peerClient != null && !AppConfig.inCallIceCandidates.isEmpty()) {
                List<IceCandidateEntry> removableEntries = new ArrayList<>();

                AppConfig.logger.info("CoreApis.incallicecandidates.size()" + AppConfig.inCallIceCandidates.size());
                for (int j = 0; j < AppConfig.inCallIceCandidates.size(); j++) {
                    IceCandidateEntry entry = AppConfig.inCallIceCandidates.get(j);

                    AppConfig.logger.info("CoreApis.incallicecandidates my callid:" + callId);
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice callid:" + entry.getCallId());
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice candidate:" + entry.getCandidate());

                    if (entry.getCallId().equals(callId)) {
                        AppConfig.logger.info("adding candidate:" + entry.getCandidate());
                        try {
                            AppConfig.logger.info("candidate being receieved:" + entry.getCandidate());

                            String candidate=entry.getCandidate();
                            AppConfig.logger.info("finalcandidate:" + candidate);
                            // Queued candidates have no mid and get index 0. A failure on one
                            // entry is printed, and the entry is still removed below.
                            peerClient.addRemoteIceCandidate(new IceCandidate("", 0, candidate));

                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        removableEntries.add(AppConfig.inCallIceCandidates.get(j));
                    }
                }

                AppConfig.logger.info("removing candidate size:" + removableEntries.size());

                //remove candidates here
                for (IceCandidateEntry iceCandidateEntry : removableEntries) {
                    // Removes by object equality through List.remove(Object), one occurrence per
                    // collected entry.
                    AppConfig.inCallIceCandidates.remove(iceCandidateEntry);
                }

                removableEntries.clear();
                AppConfig.logger.info("CoreApis.incallicecandidates.size() here:" + AppConfig.inCallIceCandidates.size());

            }
        }
        catch (Exception error) {}
    }

    /**
     * Same flow as handleCallAnswered, except the SDP is applied as PRANSWER. The ring timeout
     * keeps running and isAnswered and answerTime are left alone, so the call can still end as
     * unanswered.
     */
    public void handleProvisionalAnswer(String dstMobNu, String sdp, String callId){
        try {
            remoteSdp=new String(sdp);
            remoteNumber=dstMobNu;
            remoteCallId=callId;

            AppConfig.logger.info("remote sdp created\n");
            String newSdp=preferAudioCodec(sdp);

            AppConfig.logger.info("remote sdp created\n");
            newSdp=newSdp.replace("a=extmap-allow-mixed\r\n","");
            AppConfig.logger.info(newSdp.toString());
            final SessionDescription sessionDescription =
                    new SessionDescription(SessionDescription.Type.PRANSWER, newSdp);
            peerClient.setRemoteDescription(sessionDescription);


            remoteIceCandidates = parseIceCandidates(newSdp);

            if(!remoteIceCandidates.isEmpty()){
                for(IceCandidate candidate:remoteIceCandidates){
                    AppConfig.logger.info("Ice candidate formed:"+candidate.toString());
                    peerClient.addRemoteIceCandidate(candidate);
                }
                remoteIceCandidates.clear();
            }


        }
        catch (Exception error) {

        }
    }

    /**
     * Sends the flag through holdUnholdCall. The leading '+' is stripped only when both
     * AppConfig.stripPlus and isIncomingCall are true, while the login-response branch strips it
     * on stripPlus alone.
     */
    public void notifyAnswerState(boolean isAnswered) {
        try {

            if(AppConfig.stripPlus&&isIncomingCall){
                signalingClient.holdUnholdCall(destinationNumber.replace("+",""),callId,isAnswered);
            }
            else {
                signalingClient.holdUnholdCall(destinationNumber,callId,isAnswered);
            }

        }
        catch (Exception error) {
            CallManager.logError(error);

        }
    }

    /**
     * Chooses the codec from the settings value, overridden by the first payload type on the first
     * "m=audio" line. In "m=audio 9 UDP/TLS/RTP/SAVPF 0 8" token 3 is "0", so PCMU wins. For opus,
     * or any other non-empty name, the SDP is returned unchanged. For PCMU and PCMA the packet
     * time becomes 20 ms. G729 and PCMU, PCMA, or a null or empty name, also lose their rtp-hdrext
     * lines.
     */
    String preferAudioCodec(String sdp){


        try {



            String preferredAudioCodec = ChatDatabase.getSettingString("setings_preferred_audio_codec");

            AppConfig.logger.info("Preferredaudiocodec in call as per settings:" + preferredAudioCodec);

            String[] sdplines = sdp.split("\r\n");
            for (int i = 0; i < sdplines.length; i++) {
                if (sdplines[i].startsWith("m=audio")) {
                    String mline = sdplines[i];
                    AppConfig.logger.info("mline:" + mline);
                    String[] mlineparams = mline.split(" ");
                    // Static payload types 18, 0 and 8 map to G729, PCMU and PCMA. 111 or 107 mean
                    // opus, and any other value keeps the settings choice. An m-line with fewer
                    // than four tokens throws, and the catch returns the SDP unchanged.
                    if (mlineparams[3].equals("18")) {
                        preferredAudioCodec = AudioCodec.G729.name();
                    }
                    else if (mlineparams[3].equals("0")) {
                        preferredAudioCodec = AudioCodec.PCMU.name();
                    }
                    else if (mlineparams[3].equals("8")) {
                        preferredAudioCodec = AudioCodec.PCMA.name();
                    }
                    else if (mlineparams[3].equals("111")||mlineparams[3].equals("107")) {
                        preferredAudioCodec = AudioCodec.opus.name();
                    }
                    AppConfig.logger.info("Preferredaudiocodec in call as per incoming sdp:" + preferredAudioCodec);
                    break;

                }
            }

            AppConfig.logger.info("Final preferredaudiocodec in call:" + preferredAudioCodec);

            if (preferredAudioCodec != null && !preferredAudioCodec.equals("")) {
                if(preferredAudioCodec.equals(AudioCodec.G729.name())) {
                    // G729 keeps the ptime as it is
                }
                else if(preferredAudioCodec.equals(AudioCodec.opus.name())) {
                    return sdp;
                }
                else if(preferredAudioCodec.equals(AudioCodec.PCMU.name())) {
                    AppConfig.logger.info("Setting ptime for PCMU as 20");
                    // The patterns contain no regex metacharacters, so replaceAll here acts as a
                    // literal replace, turning "a=ptime:60" into "a=ptime:20". Other ptime values
                    // are kept.
                    sdp=sdp.replaceAll("a=ptime:80", "a=ptime:20");
                    sdp=sdp.replaceAll("a=ptime:60", "a=ptime:20");
                    if(!sdp.contains("a=ptime")) {
                        AppConfig.logger.info("Adding ptime from app:20");
                        // Appended at the end of the whole SDP, so the line falls into the last
                        // media section.
                        sdp += "a=ptime:20" + "\r\n";
                    }
                }
                else if(preferredAudioCodec.equals(AudioCodec.PCMA.name())) {
                    AppConfig.logger.info("Setting ptime for PCMA as 20");
                    sdp=sdp.replaceAll("a=ptime:80", "a=ptime:20");
                    sdp=sdp.replaceAll("a=ptime:60", "a=ptime:20");
                    if(!sdp.contains("a=ptime")) {
                        AppConfig.logger.info("Adding ptime from app:20");
                        sdp += "a=ptime:20" + "\r\n";
                    }
                }
                else {
                    return sdp;
                }
            }
                // Reached only for G729, PCMU, PCMA, or when the codec name is null or empty; the
                // other cases returned above.
                sdp=removeRtpHdrExt(sdp);


        }
        catch (Exception error) {
            error.printStackTrace();
        }
        return sdp;
    }

    /**
     * Turning the speaker on selects it directly. Turning it off picks the first available of
     * Bluetooth, wired headset and earpiece, in that order; with none available the device is
     * unchanged. Both peerClient and audioManager must exist.
     */
    public void setSpeakerphone(boolean on) {
        try {
            if(peerClient!=null&&audioManager!=null) {
                if (on) {
                    speakerOn=true;
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                }
                else {
                    speakerOn=false;
                    if (audioManager.getAudioDevices()
                            .contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                    }
                    else if (audioManager.getAudioDevices()
                            .contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                    }
                    else if (audioManager.getAudioDevices()
                            .contains(AppRTCAudioManager.AudioDevice.EARPIECE)) {
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
                    }
                }
            }
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
    }

    /**
     * Only logs the network error. The call, its timers and its state are untouched.
     */
    public void onNetworkError(String statusCode) {
        try {
            if (statusCode.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                AppConfig.logger.info("CSCLIENT_NETWORKERROR receieved");
            }
        } catch (Exception e){}
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        try {
            AppConfig.logger.info("on Ice candidate:" + candidate.toString());

            // On the accepted path only srflx, relay and prflx candidates pass, so host candidates
            // are not queued or sent. On the other path every candidate passes.
            if (candidate.toString().contains("srflx") || candidate.toString().contains("relay")||candidate.toString().contains("prflx")||!isIncomingCall) {

                // mid, line index and server fields are taken by position from the toString text
                // split on ':'. A missing position falls back to an empty string.
                String[] parts = candidate.toString().split(":");
                String localCandidato = candidate.sdp.trim();
                iceCandidateSdps.add(localCandidato);

                JSONObject lJsonObject1 = new JSONObject();
                lJsonObject1.put("candidate", localCandidato);
                try {
                    lJsonObject1.put("sdpMid", parts[0]);
                } catch (Exception e1) {
                    lJsonObject1.put("sdpMid", "");
                }
                try {
                    lJsonObject1.put("sdpMLineIndex", parts[1]);
                } catch (Exception e) {
                    lJsonObject1.put("sdpMLineIndex", "");
                }
                try {
                    lJsonObject1.put("serverUrl", parts[4]);
                } catch (Exception e) {
                    lJsonObject1.put("serverUrl", "");
                }

                JSONObject lJsonObject2 = new JSONObject();
                lJsonObject2.put("ice", lJsonObject1);

                String message = lJsonObject2.toString();
                AppConfig.logger.info("MEssage:" + message);

                iceCandidateJsons.add(message);

                String loginStatus= ChatDatabase.getSettingString("setings_loginstatus");

                // With login status "1", both queues are drained and sent at once. Otherwise only
                // the first candidate triggers CallManager.reconnect, and the queued candidates
                // wait for the login-response branch of the receiver. A null setting throws into
                // the catch.
                if (loginStatus.equals("1")) {

                    List<String> iceCandidates = new ArrayList<String>();
                    if (!iceCandidateSdps.isEmpty()) {
                        while (!iceCandidateSdps.isEmpty()) {
                            iceCandidates.add(iceCandidateSdps.getFirst());
                            iceCandidateSdps.removeFirst();
                        }
                    }

                    List<String> iceCandidateInfo = new ArrayList<String>();
                    if (!iceCandidateJsons.isEmpty()) {
                        while (!iceCandidateJsons.isEmpty()) {
                            iceCandidateInfo.add(iceCandidateJsons.getFirst());
                            iceCandidateJsons.removeFirst();
                        }
                    }


                    if(isIncomingCall) {
                        for(String candidateToSend:iceCandidates){
                            AppConfig.logger.info("candidate being sent:" + candidateToSend);
                        }

                        if(AppConfig.stripPlus){
                            signalingClient.sendIceCandidatesInCall(destinationNumber.replace("+",""),iceCandidates,1);
                        }
                        else {
                            signalingClient.sendIceCandidatesInCall(destinationNumber,iceCandidates,1);
                        }
                    }
                    else {
                        for(String candidateToSend:iceCandidates){
                            AppConfig.logger.info("candidate being sent:" + candidateToSend);
                        }
                        signalingClient.sendIceCandidatesInIncomingCall(callerNumber,callId,iceCandidates,1,iceCandidateInfo);
                    }

                    iceCandidates.clear();
                    iceCandidateInfo.clear();
                }
                else if (isFirstIceCandidate) {
                    isFirstIceCandidate=false;
                    CallManager.reconnect();
                }
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {

        AppConfig.logger.info("Ice candidate removed");
    }

    /**
     * Marks the call connected for endCall's failure check, stops any pending reconnect timeout
     * and tells listeners media is up.
     */
    @Override
    public void onIceConnected() {

        AppConfig.logger.info("onIceConnected");
        isReconnecting=false;
        isConnected=true;
        reconnectHandler.removeCallbacks(reconnectTimeoutTask);
        Intent in = new Intent(BroadcastActions.CSCALL_MEDIACONNECTED);
        in.putExtra("callid", this.callId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);


    }

    /**
     * Starts a 30 s grace period. If ICE does not reconnect within it, reconnectTimeoutTask
     * signals the end and calls endCall with CSCALL_NOMEDIA.
     */
    @Override
    public void onIceDisconnected() {
        isReconnecting=true;
        reconnectHandler.postDelayed(reconnectTimeoutTask, 30000);

        Intent in = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        in.putExtra("callid", this.callId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);
    }


    @Override
    public void onPeerConnectionClosed() {

    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {

    }
    /**
     * Acts only after a disconnect: it posts another 30 s timeout and repeats the
     * media-disconnected broadcast. Errors at other times are only logged.
     */
    @Override
    public void onPeerConnectionError(final String description) {

        AppConfig.logger.info("onIceConnection failure:" + isReconnecting);
        if (isReconnecting) {
            reconnectHandler.postDelayed(reconnectTimeoutTask, 30000);
            Intent in = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
            in.putExtra("callid", this.callId);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(in);
        }
    }

    /**
     * Only the first local description is sent. The accepted path dials destinationNumber with it
     * as the offer through signalingClient.startCall. The other path answers callerNumber, sending
     * answerTime and the callee context.
     */
    @Override
    public void onLocalDescription(final SessionDescription sessionDescription) {
        try {
            AppConfig.logger.info("local sdp created\n");
            if(!isLocalSdpSent) {
                isLocalSdpSent=true;
                localSdp=sessionDescription.description;
                AppConfig.logger.info("local sdp created1\n");
                AppConfig.logger.info(localSdp);

                if (isIncomingCall) {
                    AppConfig.logger.info("number to dial:" + destinationNumber);
                    AppConfig.logger.info("mycallid:" + callId);
                    signalingClient.startCall(destinationNumber, 1, callId, localSdp, callCallbackId, isRecording, mobileNumber, calleeContextMessage, calleeLocation);

                } else {

                    signalingClient.answerIncomingCall(callerNumber, callId, localSdp,answerTime, isRecording, calleeContextMessage, calleeLocation);

                }
            }
        }
        catch (Exception error) {
            CallManager.logError(error);
        }
    }


}
