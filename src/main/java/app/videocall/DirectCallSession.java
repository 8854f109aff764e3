/*
 * Runs one direct audio/video call over WebRTC. It builds a peer connection, exchanges SDP and ICE
 * candidates through the signaling client, watches the call with timers, and writes the call log
 * and local broadcasts when the call ends. startCall must run first. It registers one broadcast
 * receiver for signaling replies, then sets up the peer connection on a worker thread. There, the
 * side with isIncoming true creates an offer, and the other side applies the received offer and
 * answers it. Peer connection callbacks and receiver events then drive the call through shared
 * flags such as answered and candidatesSent and two outgoing ICE queues. Each end path (timer,
 * remote request or hangUp) funnels into endCall, which tears everything down and records the
 * duration.
 */
package app.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Handler;

import com.calbelia.googleproto.IamliveCommonClientServerMessage;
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

import model.IceCandidateEntry;
import app.calls.CallManager;
import app.calls.ChatRequests;
import app.data.ChatDatabase;
import config.AppConfig;
import core.CallIntents;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import app.constants.RecordOption;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The instance is passed to PeerConnectionClient as its events target in startCall, so
 * onLocalDescription, onIceCandidate and the ICE state callbacks below arrive on this object.
 */
public class DirectCallSession implements PeerConnectionClient.PeerConnectionEvents {

    PeerConnectionClient peerConnectionClient;
    /**
     * Holds the outcome of the recording decision made in startCall. It is reported to the peer in
     * the start or answer request and cleared in endCall.
     */
    public boolean isCallRecording = false;
    PeerConnectionClient.PeerConnectionParameters peerConnectionParams;
    public String destinationNumber = "";
    /**
     * The user's own mute choice. setLocalAudioEnabled keeps it apart from hold, so leaving hold
     * restores this value instead of forcing audio back on.
     */
    public boolean audioEnabled = true;
    EglBase eglBase = null;
    /**
     * Set from the hold extra of a CallIntents.REMOTE_HOLD broadcast. While it is true, audio is
     * muted unless remoteHold is also true.
     */
    public boolean onHold = false;
    /**
     * Set from the hold extra of a CallIntents.LOCAL_HOLD broadcast. While it is true, REMOTE_HOLD
     * broadcasts leave the audio state untouched.
     */
    public boolean remoteHold = false;
    /**
     * True from onIceDisconnected until onIceConnected. onPeerConnectionError checks it so it does
     * not post a second no-media timer when a disconnect has already posted one.
     */
    boolean iceDisconnected = false;
    /**
     * One-shot guard for CallManager.reconnect. onIceCandidate clears it when it triggers a
     * reconnect while logged out, and a successful login response sets it again.
     */
    boolean sendCandidatesOnReady = true;
    /**
     * Shared by candidateTimeoutTask and onIceCandidate on the answering side. Whichever fires
     * first applies the stored remote candidates, and the other then skips them.
     */
    boolean candidatesSent = false;
    /**
     * Like the other Handler fields, this is built with the no-argument constructor. Its tasks
     * therefore run on the looper of the thread that constructs the session, even when they are
     * posted from the worker thread in startCall.
     */
    final Handler candidateHandler = new Handler();
    int ringCount = 0;
    int retryCount = 0;
    /**
     * Besides marking the start, this value is the key of this call's log row. It is reset to the
     * exact value passed to insertCallLog, and every updateCallLogField in endCall looks the row
     * up by it.
     */
    long callStartTime = 0;
    /**
     * Start point of the counted duration when the call was answered. It begins equal to
     * callStartTime, and applyRemoteAnswer moves it to the moment the answer arrives.
     */
    long callAnswerTime = 0;
    final Handler handler = new Handler();
    final Handler noAnswerHandler = new Handler();
    final Handler noMediaHandler = new Handler();
    ChatRequests signalingClient = new ChatRequests();
    Random random = new Random();
    List<IceCandidate> pendingIceCandidates = new ArrayList<>();
    List<IceCandidate> queuedIceCandidates = new ArrayList<>();
    List<String> pendingMessages = new ArrayList<>();
    AppRTCAudioManager audioManager = null;
    String callId = "";
    boolean speakerEnabled = true;
    String localSdp = "";
    public String remoteNumber = "";
    /**
     * Raw candidate lines waiting to be sent. It is filled in step with iceMessageQueue and always
     * drained together with it, so the two lists sent stay aligned.
     */
    LinkedList<String> localIceQueue = new LinkedList<>();
    /**
     * JSON messages of the form {"ice":{candidate, sdpMid, sdpMLineIndex, serverUrl}}, one per
     * entry of localIceQueue.
     */
    LinkedList<String> iceMessageQueue = new LinkedList<>();
    /**
     * Period of the no-answer timer. With its 50-tick limit, 1000 ms gives roughly 50 seconds
     * before the call is ended as NoAnswer.
     */
    int tickIntervalMs = 1000;
    boolean receiverRegistered = true;
    boolean callInProgress = false;
    /**
     * Set at once in startCall when isIncoming is false, and in applyRemoteAnswer otherwise.
     * endCall uses it to choose between a measured duration and "0".
     */
    boolean answered = false;
    /**
     * When true, this session creates the offer and sends startDirectAudioVideoCall to
     * destinationNumber. When false, it answers a received offer and replies to remoteNumber.
     * endCall clears it.
     */
    public boolean isIncoming = false;
    boolean mediaStarted = false;
    String clientIdA = "";
    String clientIdB = "";

    /**
     * Only the network-error action does anything, and only by logging. Any other action, such as
     * the start-success action the receiver passes in, is ignored; a null action throws and is
     * swallowed.
     */
    public void handleNetworkError(String receivedAction) {
        try {
            if (receivedAction.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                AppConfig.logger.info("CSCLIENT_NETWORKERROR receieved");
            }
        } catch (Exception e) {

        }
    }

    //handlers

    Runnable candidateTimeoutTask;

    /**
     * Built in startCall. It counts ticks and ends the call as NoAnswer once 50 have passed
     * without being removed.
     */
    Runnable noAnswerTask;

    /**
     * Built in startCall. It is posted 30 seconds after ICE drops or errors and removed when ICE
     * reconnects, so it fires only if media stays down for the whole window.
     */
    Runnable noMediaTask;

    /**
     * Sets call state on the calling thread, then does all peer connection work on a new thread.
     * Receivers are registered before that thread starts, so replies to the start or answer
     * request it triggers cannot be missed. The no-answer timer starts for both sides. For
     * isIncoming the destination comes from dstNumber; otherwise it is number, and the call counts
     * as answered at once.
     */
    public void startCall(boolean isIncoming, String number, String dstNumber, String sdp, String id, String pClientIdA, String pClientIdB) {
        try {
            this.clientIdA = pClientIdA;
            this.clientIdB = pClientIdB;
            eglBase = EglBase.create();
            callStartTime = AppConfig.clock.now();
            callAnswerTime = AppConfig.clock.now();
            callId = id;
            this.isIncoming = isIncoming;
            remoteNumber = number;
            registerReceivers();
            if (isIncoming) {
                destinationNumber = dstNumber;
            } else {
                destinationNumber = number;
                answered = true;
            }
            // AppRTCAudioManager
            audioManager = new AppRTCAudioManager(CACommonService.appContext);
            noAnswerTask = new Runnable() {
                int ticks = 0;

                @Override
                public void run() {
                    // The task re-posts itself before checking, so it keeps ticking until
                    // removeCallbacks stops it; endCall does that. At 1000 ms per tick, the 50th
                    // run comes about 50 seconds after startCall. It sends an end with code 487
                    // "NoAnswer" and then ends locally with an empty number list.
                    noAnswerHandler.postDelayed(this, tickIntervalMs);
                    ticks++;
                    // give up after 50 ticks without an answer
                    if (ticks >= 50) {
                        signalingClient.endDirectAudioVideoCall(destinationNumber, 1, callId, AppConfig.clock.now(), 487, "NoAnswer", clientIdA, clientIdB);
                        List<String> numbers = new ArrayList<>();
                        endCall(BroadcastActions.CSCALL_NOANSWER, numbers);
                    }

                }
            };
            noAnswerHandler.postDelayed(noAnswerTask, tickIntervalMs);
            noMediaTask = new Runnable() {
                @Override
                public void run() {
                    // Drops any other pending copy before ending, since both onIceDisconnected and
                    // onPeerConnectionError can post this task.
                    noMediaHandler.removeCallbacks(noMediaTask);
                    AppConfig.logger.info("callend triggering from here:" + destinationNumber);
                    // Ends with code 415 "NoMedia". The offering side addresses destinationNumber
                    // and the answering side addresses remoteNumber, matching the numbers each
                    // side used to start or answer.
                    if (DirectCallSession.this.isIncoming)
                        signalingClient.endDirectAudioVideoCall(DirectCallSession.this.destinationNumber, 1, callId, AppConfig.clock.now(), 415, "NoMedia", clientIdA, clientIdB);
                    else {
                        signalingClient.endDirectAudioVideoCall(remoteNumber, 1, callId, AppConfig.clock.now(), 415, "NoMedia", clientIdA, clientIdB);
                    }
                    List<String> numbers = new ArrayList<>();
                    endCall(BroadcastActions.CSCALL_NOMEDIA, numbers);
                }
            };
            new Thread(new Runnable() {
                @Override
                public void run() {
                    peerConnectionParams = new PeerConnectionClient.PeerConnectionParameters(
                            false,
                            false,
                            false,
                            320,
                            240,
                            15,
                            1000,
                            "H264",
                            true,
                            false,
                            16,
                            "opus",
                            false,
                            false,
                            false,
                            false,
                            false,
                            false,
                            true,
                            false,
                            false,
                            true,
                            null);
                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                    // The session is the events target and callId tags the client. Because this
                    // runs off the calling thread, peerConnectionClient is null until this point,
                    // and the methods that check for null (setLocalAudioEnabled,
                    // startCallRecording, addRemoteIceCandidates) do nothing before then.
                    peerConnectionClient = new PeerConnectionClient(
                            CACommonService.appContext, eglBase, peerConnectionParams, DirectCallSession.this, DirectCallSession.this.callId);
                    peerConnectionClient.createPeerConnectionFactory(options);
                    peerConnectionClient.createPeerConnection((VideoSink) null, (VideoSink) null, (VideoCapturer) null,
                            (AppRTCClient.SignalingParameters) null);
                    try {
                        // A record option stored for this callId is used once and then removed.
                        // With none stored, recording is decided by manageCallRecording with option 3.
                        if (AppConfig.callRecordOptions.containsKey(callId)) {
                            // Any stored value other than RECORD leaves isCallRecording false.
                            // RECORD starts recording through startCallRecording with option 5.
                            String recordoption = AppConfig.callRecordOptions.get(callId).toString();
                            AppConfig.callRecordOptions.remove(callId);
                            AppConfig.logger.info("directcallrecordoption:" + recordoption);
                            if (recordoption != null && !recordoption.equals("")) {
                                if (recordoption.equals(RecordOption.RECORD.toString()))
                                    isCallRecording = startCallRecording(5);
                            }
                        } else {
                            isCallRecording = CallManager.manageCallRecording(peerConnectionClient, 3, callId, "Audio_", destinationNumber);
                        }
                        AppConfig.logger.info("iscallrecord:" + isCallRecording);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Offering side: createOffer leads to onLocalDescription, which sends the
                    // start request carrying the local SDP.
                    if (isIncoming) {
                        destinationNumber = dstNumber;
                        peerConnectionClient.createOffer();
                    } else {
                        destinationNumber = number;
                        // Posted every 2000 ms. On its second run, about 4 seconds after the first
                        // post, it cancels itself and applies the stored remote candidates, unless
                        // onIceCandidate has already done so via candidatesSent.
                        candidateTimeoutTask = new Runnable() {
                            int ticks = 0;

                            @Override
                            public void run() {
                                candidateHandler.postDelayed(this, 2000);
                                ticks++;
                                if (ticks >= 2) {
                                    candidateHandler.removeCallbacks(candidateTimeoutTask);
                                    if (!candidatesSent) {
                                        AppConfig.logger.info("being sent setting candidates from timer");
                                        candidatesSent = true;
                                        addRemoteIceCandidates();
                                    }
                                }

                            }
                        };
                        candidateHandler.postDelayed(candidateTimeoutTask, 2000);
                        AppConfig.logger.info("remote sdp created1\n");
                        AppConfig.logger.info(sdp.toString());
                        // The received offer must be set as the remote description before
                        // createAnswer can produce a matching answer, hence this order.
                        SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.OFFER, sdp);
                        peerConnectionClient.setRemoteDescription(remoteSdp);
                        peerConnectionClient.createAnswer();
                        // The answering side needs no answer timeout, so the timer started on the
                        // calling thread is cancelled once the answer has been requested.
                        noAnswerHandler.removeCallbacks(noAnswerTask);
                    }
                }
            }).start();
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Creates a fresh CallEventReceiver and registers it for ten actions, one filter each. endCall
     * unregisters whatever instance callReceiver holds at that time. Registration errors are
     * ignored.
     */
    public void registerReceivers() {
        try {
            callReceiver = new CallEventReceiver();
            IntentFilter callintentFilter = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
            IntentFilter startcallnus = new IntentFilter("directAudioVideoCallStartRessuccess");
            IntentFilter iceIntentFilter = new IntentFilter("directAudioVideoCallAnswerReq");
            IntentFilter answrcallnus = new IntentFilter("sendIceCandidatesInDirectAVCallReqsuccess");
            IntentFilter anscallReqIntentFilter = new IntentFilter("directAudioVideoCallAnswerRessuccess");
            IntentFilter endcallReqIntentFilter = new IntentFilter("directAudioVideoCallEndReq");
            IntentFilter failedcallIntentFilter = new IntentFilter("directAudioVideoCallStartResfailure");
            IntentFilter iceSwitchCompleteFilter = new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
            // The receiver dispatches on the action string alone, so the filter variable names
            // have no effect: REMOTE_HOLD updates onHold and LOCAL_HOLD updates remoteHold.
            IntentFilter holdFilter = new IntentFilter(CallIntents.REMOTE_HOLD);
            IntentFilter remoteHoldFilter = new IntentFilter(CallIntents.LOCAL_HOLD);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, callintentFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, startcallnus);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, iceIntentFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, answrcallnus);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, endcallReqIntentFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, failedcallIntentFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, anscallReqIntentFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, iceSwitchCompleteFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, holdFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(callReceiver, remoteHoldFilter);
        } catch (Exception e) {

        }
    }

    /**
     * With village false, the value is the user's mute choice: it is stored in audioEnabled and
     * applied. With village true (the hold path), disabling passes through unchanged, but enabling
     * is replaced by audioEnabled. For example, after the user mutes, audioEnabled is false; hold
     * then unhold calls (true, true), which applies false, so the call stays muted. Nothing
     * happens before the peer connection exists.
     */
    public void setLocalAudioEnabled(boolean enabled, boolean village) {
        try {
            if (peerConnectionClient != null) {
                if (!village)
                    audioEnabled = enabled;
                else {
                    if (enabled)
                        enabled = audioEnabled;
                }
                peerConnectionClient.setAudioEnabled(enabled);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * The option code goes unchanged to CallManager.manageCallRecording. The result is false when
     * the peer connection is not yet built or the call throws.
     */
    public boolean startCallRecording(int option) {
        boolean result = false;
        try {
            if (peerConnectionClient != null)
                result = CallManager.manageCallRecording(peerConnectionClient, option, callId, "Audio_", destinationNumber);
        } catch (Exception e) {
            CallManager.logError(e);
        }
        return result;
    }

    /**
     * Sends the end request and then tears down through endCall. The offering side uses its own
     * destination and callId; the answering side uses the passed number and dstcallId. It returns
     * false only if an exception escapes, and endCall catches most of its own failures.
     */
    public boolean hangUp(String destinationNumber, String dstcallId, int statuscode, String status) {
        try {
            AppConfig.logger.info("callend triggering from here1:" + this.destinationNumber);
            if (isIncoming) {
                signalingClient.endDirectAudioVideoCall(this.destinationNumber, 1, callId, AppConfig.clock.now(), statuscode, status, clientIdA, clientIdB);
            } else {
                // Only the answering side overwrites the stored destination, so the list below and
                // the log written by endCall carry the passed number.
                this.destinationNumber = destinationNumber;
                signalingClient.endDirectAudioVideoCall(destinationNumber, 1, dstcallId, AppConfig.clock.now(), statuscode, status, clientIdA, clientIdB);
            }

            // Order matters. endCall's UserTerminated branch reads index 0 as the number and index
            // 1 as the call id when it inserts a fresh log row.
            List<String> numbers = new ArrayList<>();
            numbers.add(this.destinationNumber);
            numbers.add(dstcallId);
            endCall("UserTerminated", numbers);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each stage has its own try block, so a failure in audio or recording teardown does not skip
     * closing the connection, unregistering the receiver, cancelling timers, logging the duration
     * or releasing eglBase. The message selects how the duration and follow-up broadcasts are
     * handled.
     */
    public void endCall(String message, List<String> numbers) {
        // Captured before isIncoming is cleared below, because the UserTerminated branch needs the
        // value the session had.
        boolean wasIncoming = isIncoming;
        try {
            CallManager.clearForegroundIfIdle();
            if (audioManager != null) {
                audioManager.setAudioMode(AudioManager.MODE_NORMAL);
                audioManager.stop();
            }
            callInProgress = false;
            isIncoming = false;
            // Option 4 is passed with an empty prefix and number. It runs on every end, whether or
            // not recording was started.
            CallManager.manageCallRecording(peerConnectionClient, 4, callId, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only a user hangup closes with true; every other end reason passes false.
            if (message.equals("UserTerminated")) {
                peerConnectionClient.close(callId, true);
            } else {
                peerConnectionClient.close(callId, false);
            }
        } catch (Exception e) {
        }
        try {
            LocalBroadcastManager.getInstance(CACommonService.appContext).unregisterReceiver(callReceiver);
            noAnswerHandler.removeCallbacks(noAnswerTask);
            noMediaHandler.removeCallbacks(noMediaTask);
            candidateHandler.removeCallbacks(candidateTimeoutTask);
        } catch (Exception e) {
        }
        try {
            //time storage
            long currentime = AppConfig.clock.now();
            // Durations are whole seconds by integer division. For example, an answer at 12000 ms
            // and an end at 47900 ms give 35900 / 1000, which is "35". The figure computed here
            // from callStartTime is only logged; the branches recompute from callAnswerTime.
            long differenceinms = currentime - callStartTime;
            String callduration = String.valueOf(differenceinms / 1000);
            AppConfig.logger.info("difference in sec duration:" + callduration);
            AppConfig.logger.info("destinationnumbettocall:" + destinationNumber);

            // A remote end request records "0" if the call was never answered, and otherwise the
            // seconds since callAnswerTime.
            if (message.equals(BroadcastActions.END_CALL_REQUEST)) {
                if (!answered) {
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                } else {
                    differenceinms = currentime - callAnswerTime;
                    callduration = String.valueOf(differenceinms / 1000);
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", callduration);
                }
            } else if (message.equals(BroadcastActions.CSCALL_NOANSWER)) {
                ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                Intent followUpIntent = new Intent(BroadcastActions.CSCALL_NOANSWER);
                followUpIntent.putExtra("callid", callId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(followUpIntent);
            } else if (message.equals("UserTerminated")) {
                if (answered) {
                    differenceinms = currentime - callAnswerTime;
                    callduration = String.valueOf(differenceinms / 1000);
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", callduration);
                } else if (wasIncoming) {
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                } else {
                    // Inserts a new zero-duration row with a new timestamp instead of updating
                    // one. It reads both entries of numbers, which only hangUp fills; with fewer
                    // entries the get throws, and the catch skips the rest of this block through
                    // the activeCalls removal.
                    callStartTime = AppConfig.clock.now();
                    Cursor c = ChatDatabase.queryContactByNumber(numbers.get(0));
                    String contactname = "";
                    if (c.getCount() > 0) {
                        c.moveToNext();
                        // Takes contact_name from the first matching contact row. No match, or an
                        // empty name, is logged as "Unknown".
                        contactname = c.getString(c.getColumnIndexOrThrow("contact_name"));
                    }
                    c.close();
                    String callofname = contactname;
                    if (contactname.equals("")) {
                        callofname = "Unknown";
                    }
                    ChatDatabase.insertCallLog(callofname, numbers.get(0), "INCOMING AUDIO CALL", callStartTime, "0", "", numbers.get(1));
                    Intent followUpIntent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(followUpIntent);
                }
            } else if (message.equals(BroadcastActions.CSCALL_NOMEDIA)) {
                if (answered) {
                    differenceinms = currentime - callAnswerTime;
                    callduration = String.valueOf(differenceinms / 1000);
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", callduration);
                } else {
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                }
                Intent followUpIntent = new Intent(BroadcastActions.CSCALL_NOMEDIA);
                followUpIntent.putExtra("callid", callId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(followUpIntent);
            }
            // Runs for every end reason: the recording flag is cleared, a log-updated broadcast
            // goes out, and the call is dropped from AppConfig.activeCalls.
            isCallRecording = false;
            Intent updateIntent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(updateIntent);
            AppConfig.activeCalls.remove(callId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Released last and set to null, so a repeated endCall skips the release.
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies remote candidates that arrived before the peer connection could use them, taken from
     * the shared AppConfig.inCallIceCandidates list. It is called from the candidate timer, from
     * the first forwarded local candidate on the answering side, and on each ICE-success
     * broadcast.
     */
    public void addRemoteIceCandidates() {
        try {
            // Without a peer connection it returns with nothing consumed, so entries wait for a
            // later call.
            if (peerConnectionClient != null && !AppConfig.inCallIceCandidates.isEmpty()) {
                List<IceCandidateEntry> localicecandidates = new ArrayList<IceCandidateEntry>();
                AppConfig.logger.info("CoreApis.incallicecandidates.size()" + AppConfig.inCallIceCandidates.size());
                for (int i = 0; i < AppConfig.inCallIceCandidates.size(); i++) {
                    IceCandidateEntry candidateentry = AppConfig.inCallIceCandidates.get(i);
                    AppConfig.logger.info("CoreApis.incallicecandidates my callid:" + callId);
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice callid:" + candidateentry.getCallId());
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice candidate:" + candidateentry.getCandidate());
                    // Only entries tagged with this callId are used. Entries for other calls stay
                    // in the shared list.
                    if (candidateentry.getCallId().equals(callId)) {
                        AppConfig.logger.info("adding candidate:" + candidateentry.getCandidate());
                        try {
                            AppConfig.logger.info("candidate being receieved:" + candidateentry.getCandidate());
                            String strpkt = candidateentry.getCandidate();
                            // Each stored string is a JSON object whose "ice" value is parsed
                            // again as JSON, and its "candidate" field is the line applied. For
                            // example, {"ice":"{\"candidate\":\"candidate:1 1 udp ...\"}"} yields
                            // "candidate:1 1 udp ...".
                            JSONObject json = new JSONObject(strpkt);
                            String strpkt1 = json.getString("ice");
                            AppConfig.logger.info("finalcandidate str1:" + strpkt1);
                            json = new JSONObject(strpkt1);
                            String finalcandidate = json.getString("candidate");
                            AppConfig.logger.info("finalcandidate:" + finalcandidate);
                            // sdpMid is empty and the line index is 0, so only the candidate line
                            // carries information from the peer.
                            IceCandidate newiceCandidate = new IceCandidate("", 0, finalcandidate);
                            peerConnectionClient.addRemoteIceCandidate(newiceCandidate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Added outside the inner try, so an entry that fails to parse is still
                        // removed and is not retried.
                        localicecandidates.add((IceCandidateEntry) AppConfig.inCallIceCandidates.get(i));
                    }
                }
                AppConfig.logger.info("removing candidate size:" + localicecandidates.size());
                // Removal happens after the indexed loop, so deleting entries cannot shift
                // positions the loop has not yet visited.
                for (IceCandidateEntry deleteitem : localicecandidates) {
                    AppConfig.inCallIceCandidates.remove(deleteitem);
                }
                localicecandidates.clear();
                AppConfig.logger.info("CoreApis.incallicecandidates.size() here:" + AppConfig.inCallIceCandidates.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offering side only. It applies the peer's answer, then stops the no-answer timer and starts
     * the duration clock. If setRemoteDescription throws, the exception is swallowed before any of
     * that happens, so the call stays unanswered and the timer keeps running.
     */
    public void applyRemoteAnswer(String sdp) {
        try {
            AppConfig.logger.info("remote sdp created\n");
            AppConfig.logger.info(sdp.toString());
            SessionDescription remoteSdp = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
            peerConnectionClient.setRemoteDescription(remoteSdp);
            noAnswerHandler.removeCallbacks(noAnswerTask);
            answered = true;
            callAnswerTime = AppConfig.clock.now();
            // Listeners receive CSCALL_CALLANSWERED with the call id only after answered and
            // callAnswerTime are set.
            Intent intent = new Intent(BroadcastActions.CSCALL_CALLANSWERED);
            intent.putExtra("callid", callId);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Every branch except network error and login response first drops intents whose callid extra
     * differs from this session's. A missing extra throws and is swallowed by the outer catch, so
     * that intent is ignored.
     */
    public class CallEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                    handleNetworkError(BroadcastActions.CSCLIENT_NETWORKERROR);
                } else {
                    // Start request accepted: writes an OUTGOING AUDIO CALL row with duration "0".
                    // callStartTime is reset just before the insert, so endCall's updates find
                    // this row.
                    if (intent.getAction().equals("directAudioVideoCallStartRessuccess")) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;
                        handleNetworkError("directAudioVideoCallStartRessuccess");
                        boolean iscallrecord = intent.getBooleanExtra("iscallrecording", false);
                        AppConfig.logger.info("iscallrecording:" + iscallrecord);
                        Cursor c = ChatDatabase.queryContactByNumber(destinationNumber);
                        String contactname = "";
                        if (c.getCount() > 0) {
                            c.moveToNext();
                            contactname = c.getString(c.getColumnIndexOrThrow("contact_name"));
                        }
                        c.close();
                        String callofname = contactname;
                        if (contactname.equals("")) {
                            callofname = "Unknown";
                        }
                        callStartTime = AppConfig.clock.now();
                        ChatDatabase.insertCallLog(callofname, destinationNumber, "OUTGOING AUDIO CALL", callStartTime, "0", "", String.valueOf(callId));
                    } else if (intent.getAction().equals("directAudioVideoCallAnswerReq")) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;

                        String settingsnumber = ChatDatabase.getSettingString("setings_phoneNumber");
                        if (intent.getStringExtra("dstnumber").equals(settingsnumber))
                            applyRemoteAnswer(intent.getStringExtra("sdp"));

                    } else if (intent.getAction().equals("directAudioVideoCallAnswerRessuccess")) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;

                        Cursor c = ChatDatabase.queryContactByNumber(destinationNumber);
                        String contactname = "";
                        if (c.getCount() > 0) {
                            c.moveToNext();
                            contactname = c.getString(c.getColumnIndexOrThrow("contact_name"));
                        }
                        c.close();
                        String callofname = contactname;
                        if (contactname.equals("")) {
                            callofname = "Unknown";
                        }
                        callStartTime = AppConfig.clock.now();
                        ChatDatabase.insertCallLog(callofname, destinationNumber, "INCOMING AUDIO CALL", callStartTime, "0", "", String.valueOf(callId));
                    } else if (intent.getAction().equals("directAudioVideoCallEndReq")) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;

                        if (callId.equals(intent.getStringExtra("callid"))) {
                            List<String> numbers = new ArrayList<>();
                            endCall(BroadcastActions.END_CALL_REQUEST, numbers);
                        }
                    } else if (intent.getAction().equals(CallIntents.LOCAL_HOLD)) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;

                        if (callId.equals(intent.getStringExtra("callid"))) {
                            remoteHold = intent.getBooleanExtra("hold", false);
                        }
                    } else if (intent.getAction().equals(CallIntents.REMOTE_HOLD)) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;

                        if (callId.equals(intent.getStringExtra("callid"))) {
                            onHold = intent.getBooleanExtra("hold", false);
                            if (!remoteHold)
                                setLocalAudioEnabled(!onHold, true);
                            signalingClient.holdUnholdAck(destinationNumber, IamliveCommonClientServerMessage.callType.E_VIDEOCALL, callId, onHold);
                            Intent succuess = new Intent(BroadcastActions.CSCALL_HOLD_UNHOLD_RESPONSE);
                            succuess.putExtra("RESULT", "success");
                            succuess.putExtra("destnumber", destinationNumber);
                            succuess.putExtra("callid", callId);
                            succuess.putExtra("hold", onHold);
                            succuess.putExtra("isremotehold", true);
                            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(succuess);
                        }
                    } else if (intent.getAction().equals("sendIceCandidatesInDirectAVCallReqsuccess")) {
                        if (!intent.getStringExtra("callid").equals(callId))
                            return;

                        addRemoteIceCandidates();
                    } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE)) {
                        if (intent.getStringExtra("RESULT").equals("success")) {
                            sendCandidatesOnReady = true;
                            List<String> queuedCandidates = new ArrayList<>();
                            if (!localIceQueue.isEmpty()) {
                                while (!localIceQueue.isEmpty()) {
                                    queuedCandidates.add(localIceQueue.getFirst());
                                    localIceQueue.removeFirst();
                                }
                            }
                            List<String> queuedMessages = new ArrayList<>();
                            if (!iceMessageQueue.isEmpty()) {
                                while (!iceMessageQueue.isEmpty()) {
                                    queuedMessages.add(iceMessageQueue.getFirst());
                                    iceMessageQueue.removeFirst();
                                }
                            }
                            if (!queuedCandidates.isEmpty()) {
                                AppConfig.logger.info("Yes candidates sent after switching");
                                if (isIncoming) {
                                    signalingClient.sendIceCandidatesInDirectAVCall(destinationNumber, queuedCandidates, 0, String.valueOf(callId), queuedMessages);
                                } else {
                                    signalingClient.sendIceCandidatesInDirectAVCall(remoteNumber, queuedCandidates, 0, String.valueOf(callId), queuedMessages);
                                }
                                queuedCandidates.clear();
                                queuedMessages.clear();
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Rewrites the local SDP before sending it. The default Opus line for payload 111 is replaced
     * by one fixing 8000 for maxplaybackrate, sprop-maxcapturerate and maxaveragebitrate, with
     * stereo, FEC and DTX set and ptime 60 / maxptime 120. The replace matches only that exact
     * text; otherwise the SDP stays as it is. The offering side then sends the start request and
     * the other side sends the answer stamped with callAnswerTime.
     */
    @Override
    public void onLocalDescription(SessionDescription sdp) {
        try {
            localSdp = sdp.description;
            AppConfig.logger.info("local sdp created\n");
            String samplerate = "8000";
            localSdp = localSdp.replace("a=fmtp:111 minptime=10;useinbandfec=1", "a=fmtp:111 maxplaybackrate=" + samplerate + "; sprop-maxcapturerate=" + samplerate + ";maxaveragebitrate=" + samplerate + "; stereo=1; sprop-stereo=1; useinbandfec=1; usedtx=1\na=ptime:60\na=maxptime:120");
            String usedaudiocodec = ChatDatabase.getSettingString("setings_preferred_audio_codec");
            // A null, empty or opus codec setting turns any "a=ptime:80" into "a=ptime:60". Other
            // codecs keep their ptime.
            if (usedaudiocodec == null
                    || usedaudiocodec.equals("")
                    || usedaudiocodec.equals(AudioCodec.opus.name())) {
                AppConfig.logger.info("removing ptime for opus which is 80");
                localSdp = localSdp.replace("a=ptime:80", "a=ptime:60");
            } else {
                AppConfig.logger.info("not removing ptime for other codecs except opus");
            }
            AppConfig.logger.info(localSdp);
            if (isIncoming) {
                AppConfig.logger.info("number to dial:" + destinationNumber);
                AppConfig.logger.info("mycallid:" + callId);
                signalingClient.startDirectAudioVideoCall(destinationNumber, 1, callId, localSdp, true, AppConfig.clock.now(), isCallRecording, clientIdA, clientIdB);
            } else {
                signalingClient.answerDirectAudioVideoCall(remoteNumber, 1, callId, localSdp, callAnswerTime, isCallRecording, clientIdA, clientIdB);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Forwards non-host local candidates. Each is queued as a raw line and as a JSON message, then
     * sent if logged in, or a reconnect is triggered. A failed settings read, for example a null
     * login status, is logged and leaves the candidate queued for the login-response flush.
     */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        try {
            AppConfig.logger.info("on Ice candidate:" + candidate.toString());
            // only server-reflexive, peer-reflexive and relay candidates are forwarded
            if (candidate.toString().contains("srflx")
                    || candidate.toString().contains("relay")
                    || candidate.toString().contains("prflx")) {
                String s = candidate.toString();
                // sdpMid and sdpMLineIndex are taken from positions 0 and 1 of the colon-split
                // text. Any position that is absent falls back to "".
                String strs[] = s.split(":");
                final String lcandidate = candidate.sdp.trim();
                // Queued before any send, so if sending is not possible now, the later
                // login-response flush still delivers it.
                localIceQueue.add(lcandidate);
                AppConfig.logger.info("candidate being sent:" + lcandidate);
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("candidate", lcandidate);
                try {
                    jsonObject.put("sdpMid", strs[0]);
                } catch (Exception e) {
                    jsonObject.put("sdpMid", "");
                }
                try {
                    jsonObject.put("sdpMLineIndex", strs[1]);
                } catch (Exception e) {
                    jsonObject.put("sdpMLineIndex", "");
                }
                try {
                    jsonObject.put("serverUrl", strs[4]);
                } catch (Exception e) {
                    jsonObject.put("serverUrl", "");
                }
                JSONObject message = new JSONObject();
                message.put("ice", jsonObject);
                String m = message.toString();
                AppConfig.logger.info("MEssage:" + m);
                iceMessageQueue.add(m);
                // On the answering side, the first forwarded local candidate also applies the
                // stored remote ones, unless the candidate timer got there first.
                if (!isIncoming) {
                    if (!lcandidate.contains("typ relay")) {
                        AppConfig.logger.info("being sent test waiting for relay candidate");
                    }
                    if (!candidatesSent) {
                        candidatesSent = true;
                        AppConfig.logger.info("being sent setting candidates from callback");
                        addRemoteIceCandidates();
                    }
                }
                // When logged in ("1"), both queues are drained and everything queued so far is
                // sent, including candidates held while logged out. Otherwise a single reconnect
                // is started, and the login response re-arms the guard and flushes the queues.
                if (ChatDatabase.getSettingString("setings_loginstatus").equals("1")) {
                    List<String> queuedCandidates = new ArrayList<>();
                    if (!localIceQueue.isEmpty()) {
                        while (!localIceQueue.isEmpty()) {
                            queuedCandidates.add(localIceQueue.getFirst());
                            localIceQueue.removeFirst();
                        }
                    }
                    List<String> queuedMessages = new ArrayList<>();
                    if (!iceMessageQueue.isEmpty()) {
                        while (!iceMessageQueue.isEmpty()) {
                            queuedMessages.add(iceMessageQueue.getFirst());
                            iceMessageQueue.removeFirst();
                        }
                    }
                    if (isIncoming)
                        signalingClient.sendIceCandidatesInDirectAVCall(destinationNumber, queuedCandidates, 0, String.valueOf(callId), queuedMessages);
                    else
                        signalingClient.sendIceCandidatesInDirectAVCall(remoteNumber, queuedCandidates, 0, String.valueOf(callId), queuedMessages);
                    queuedCandidates.clear();
                    queuedMessages.clear();
                } else if (sendCandidatesOnReady) {
                    sendCandidatesOnReady = false;
                    CallManager.reconnect();
                }
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }


    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        AppConfig.logger.info("Ice candidate removed");
    }

    /**
     * Media is back, so the pending no-media end is cancelled and listeners get
     * CSCALL_MEDIACONNECTED.
     */
    @Override
    public void onIceConnected() {
        AppConfig.logger.info("onIceConnected");
        iceDisconnected = false;
        noMediaHandler.removeCallbacks(noMediaTask);
        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIACONNECTED);
        intent.putExtra("callid", callId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
    }

    /**
     * Starts the 30-second no-media window; a reconnect within it removes the task.
     */
    @Override
    public void onIceDisconnected() {
        AppConfig.logger.info("onIceDisconnected");
        iceDisconnected = true;
        noMediaHandler.postDelayed(noMediaTask, 30000);
        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        intent.putExtra("callid", callId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
    }

    @Override
    public void onPeerConnectionClosed() {

    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {

    }

    /**
     * Posts the no-media timer only when no disconnect is already pending, so a disconnect
     * followed by an error yields a single timer.
     */
    @Override
    public void onPeerConnectionError(final String description) {
        AppConfig.logger.info("onIceConnection failure");
        if (!iceDisconnected) {
            noMediaHandler.postDelayed(noMediaTask, 30000);
            Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
            intent.putExtra("callid", callId);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
    }

    /**
     * Initialized when the session is constructed. registerReceivers replaces it with a fresh
     * instance before registering.
     */
    CallEventReceiver callReceiver = new CallEventReceiver();

}
