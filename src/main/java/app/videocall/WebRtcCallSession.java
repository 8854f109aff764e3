/*
 * Runs one direct audio call over WebRTC, from setup through signalling to teardown and call-log
 * bookkeeping. startCall records the call state, registers a broadcast receiver and builds the
 * peer connection on a background thread. The initiator then creates an offer, while the callee
 * applies the received offer and creates an answer; onLocalDescription adjusts the local SDP and
 * sends it through ChatRequests. Gathered srflx, relay and prflx candidates are queued and sent
 * while the login setting reads "1", and remote candidates are pulled from the shared
 * AppConfig.inCallIceCandidates list by flushIceCandidates. Handlers drive a no-answer timeout, a
 * delayed callee candidate flush and a no-media timeout, and endCall cancels them, releases audio
 * and connection resources and writes the call duration.
 */
package app.videocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calbelia.googleproto.IamLiveProto;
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

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import app.constants.RecordOption;
import config.AppConfig;
import core.CallIntents;
import app.data.ChatDatabase;
import model.IceCandidateEntry;

/**
 * Acts as the PeerConnectionEvents listener for its own peerClient, which is constructed with this
 * instance, so onLocalDescription, onIceCandidate and the ICE state callbacks run as the
 * connection progresses.
 */
public class WebRtcCallSession implements PeerConnectionClient.PeerConnectionEvents {

    boolean canSendCandidates = true;
    /**
     * Set by whichever of candidateTimer or onIceCandidate first triggers the callee's
     * flushIceCandidates, so those two paths flush at most once between them; the ICE-send success
     * broadcast can still call flushIceCandidates directly.
     */
    boolean candidatesFlushed = false;
    /**
     * Each no-argument Handler binds to the looper of the thread that constructs this object, so
     * construction needs a looper thread, and the timer runnables later run on that thread even
     * when posted from the background setup thread.
     */
    final Handler candidateHandler = new Handler();
    /**
     * Both are milliseconds from AppConfig.clock. endCall finds the call-log row to update by
     * callStartTime and measures the stored duration from answerTime.
     */
    long callStartTime = 0, answerTime = 0;
    final Handler spareHandler = new Handler();
    final Handler noAnswerHandler = new Handler();
    final Handler mediaHandler = new Handler();
    ChatRequests callApi = new ChatRequests();
    Random random = new Random();
    List<IceCandidate> localCandidates = new ArrayList<>(), remoteCandidates = new ArrayList<>();
    List<String> pendingCandidateCache = new ArrayList<>();
    AppRTCAudioManager audioManager = null;
    CallEventReceiver callReceiver;
    EglBase eglBase = null;
    /**
     * audioEnabled keeps the user's own mute choice (true means sending audio), so a remote unhold
     * can restore it; localHold stops a remote hold change from touching the audio track.
     */
    public boolean audioEnabled = true, remoteHold = false, localHold = false, initiator = false, recording = false;
    public String remoteNumber = "";
    /**
     * contextMessage and locationInfo travel with each start, answer and end request and are
     * written into the call log.
     */
    String callId = "", contextMessage = "", locationInfo = "";
    /**
     * Guards CallManager.reconnect so it runs once per logged-out stretch. It is reset to
     * true only when a successful CALLEVENT_LOGIN broadcast arrives.
     */
    boolean startedFlag = true;
    /**
     * The callee addresses its signalling to peerNumber, while the initiator uses remoteNumber.
     */
    public String peerNumber = "";
    String localSdp = "";
    Runnable noAnswerTask, noMediaTask;
    /**
     * Interval in ms between noAnswerTask runs; with its 50-run limit the call gives up after
     * about 50 × 1000 ms = 50 s.
     */
    int ringtimeout = 1000;
    /**
     * endCall marks the call type as failed when iceConnected never became true.
     */
    boolean iceDisconnected = false, iceConnected = false;
    PeerConnectionClient peerClient;
    /**
     * Parallel queues: entry k of pendingIceStrings is the raw candidate line wrapped as JSON in
     * entry k of pendingIceMessages. Both are drained together, in onIceCandidate and on login
     * success, so they stay aligned.
     */
    LinkedList<String> pendingIceStrings = new LinkedList<>(), pendingIceMessages = new LinkedList<>();
    Runnable candidateTimer;
    boolean fixedFlag = true, speakerOn = false;
    /**
     * answered is true for the callee from startCall on and for the caller once handleRemoteAnswer
     * runs; it decides whether endCall writes a measured duration or "0".
     */
    boolean answered = false, closing = false;
    /**
     * Assigned on the background thread started by startCall.
     */
    PeerConnectionClient.PeerConnectionParameters connectionParams;

    /**
     * The receiver made here is replaced by a new instance in registerReceivers before anything is
     * registered.
     */
    public WebRtcCallSession() {
        callReceiver = new CallEventReceiver();
    }

    /**
     * Registers one receiver instance for all eleven call actions, so the single
     * unregisterReceiver in endCall detaches it from every action at once. LocalBroadcastManager
     * delivers only in-process broadcasts, and onReceive runs on the main thread.
     */
    public void registerReceivers() {
        try {
            callReceiver = new CallEventReceiver();

            IntentFilter ebtopicfilter = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
            IntentFilter ebtopic2filter = new IntentFilter("directAudioVideoCallStartRessuccess");
            IntentFilter ebtopic3filter = new IntentFilter("directAudioVideoCallAnswerReq");
            IntentFilter ebtopic4filter = new IntentFilter("sendIceCandidatesInDirectAVCallReqsuccess");
            IntentFilter ebtopic5filter = new IntentFilter("directAudioVideoCallAnswerRessuccess");
            IntentFilter ebtopic6filter = new IntentFilter("directAudioVideoCallEndReq");
            IntentFilter ebtopic7filter = new IntentFilter("directAudioVideoCallStartResfailure");
            IntentFilter ebtopic8filter = new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
            IntentFilter ebtopic9filter = new IntentFilter(CallIntents.REMOTE_HOLD);
            IntentFilter ebtopic10filter = new IntentFilter(CallIntents.LOCAL_HOLD);
            IntentFilter ebtopic11filter = new IntentFilter("directAudioVideoCallAnswerResfailure");

            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopicfilter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic2filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic3filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic4filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic6filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic7filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic5filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic8filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic9filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic10filter);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callReceiver, ebtopic11filter);

        } catch (Exception e) {
        }
    }

    /**
     * Hands DTMF digits to the peer connection. Before the background thread in startCall has
     * built peerClient this does nothing, and failures are logged instead of thrown.
     */
    public void sendDtmf(String digit, int duration, int gap) {
        try {
            if (peerClient != null) {
                peerClient.sendDTMF(digit, duration, gap);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Applies the callee's answer on the caller side. The SDP first passes through
     * preferAudioCodec, then the remote description is set, the no-answer timer is cancelled, and
     * answered and answerTime are set so that endCall measures the duration from this moment.
     * Listeners get CSCALL_CALLANSWERED with the callee's context and location.
     */
    public void handleRemoteAnswer(String responsestr, final String context, final Double latitude, final Double longitude, final String address) {
        try {
            AppConfig.logger.info("remote sdp created\n");
            // Create a session description.
            String remoteSdp = preferAudioCodec(responsestr).replace("a=extmap-allow-mixed" + "\r\n", "");
            AppConfig.logger.info(remoteSdp.toString());
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.ANSWER, remoteSdp);
            // If peerClient is still null, the exception is swallowed and none of the later steps
            // run, so the no-answer timer keeps ticking and answered stays false.
            peerClient.setRemoteDescription(sdp);
            noAnswerHandler.removeCallbacks(noAnswerTask);
            answered = true;
            answerTime = AppConfig.clock.now();

            Intent intent = new Intent(BroadcastActions.CSCALL_CALLANSWERED);
            intent.putExtra("callid", callId);
            intent.putExtra("callcontext", context);
            intent.putExtra("location_lat", latitude);
            intent.putExtra("location_lng", longitude);
            intent.putExtra("location_address", address);
            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Tears the call down in separate try blocks, so a failure in one stage does not skip the
     * later ones. endedBy selects how the call-log duration is written and which extra broadcast
     * goes out. phones is read only on the unanswered, non-initiator UserTerminated path: entry 0
     * is the caller's number and entry 1 is stored as its sip phone number.
     */
    public void endCall(String endedBy, List<String> phones) {
        try {
            // After this, later call broadcasts no longer reach this session.
            LocalBroadcastManager.getInstance(CACommonService.context).unregisterReceiver(callReceiver);
            // All three timers are cancelled so that none fires against a closed call.
            noAnswerHandler.removeCallbacks(noAnswerTask);
            mediaHandler.removeCallbacks(noMediaTask);
            candidateHandler.removeCallbacks(candidateTimer);

        } catch (Exception e) {
        }
        try {
            AppConfig.callInProgress = false;
            AppConfig.audioCalls.remove(callId);
            CallManager.clearForegroundIfIdle();
            if (audioManager != null) {
                // The audio manager is put back to mode 0 and stopped before the connection is
                // closed.
                audioManager.setAudioMode(0);
                audioManager.stop();
            }
            speakerOn = false;
            closing = false;
            // Action code 4 is passed to CallManager.manageCallRecording. Its meaning is defined
            // there.
            CallManager.manageCallRecording(peerClient, 4, callId, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AppConfig.logger.info("Yes closing reason:" + endedBy);
            // A user-ended call passes true as close's second argument; every other reason passes
            // false.
            if (endedBy.equals("UserTerminated")) {
                peerClient.close(callId, true);
            } else {
                peerClient.close(callId, false);
            }
        } catch (Exception e) {
        }

        try {

            // differenceInSeconds is only logged. The stored durations are measured from
            // answerTime and truncated to whole seconds: for example, answerTime 10 000 and now 75
            // 500 give 65 500 ms, stored as "65".
            long currenttime = AppConfig.clock.now();
            long difference = currenttime - callStartTime;
            long differenceInSeconds = difference / 1000;
            String durationStr = String.valueOf(differenceInSeconds);
            AppConfig.logger.info("difference in sec duration:" + durationStr);
            AppConfig.logger.info("destinationnumbettocall:" + remoteNumber);

            // Remote end request: an unanswered call gets "0", an answered one gets its measured
            // duration.
            if (endedBy.equals(BroadcastActions.END_CALL_REQUEST)) {
                if (!answered) {
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                } else {
                    long difference1 = currenttime - answerTime;
                    long differenceInSeconds1 = difference1 / 1000;
                    String durationStr1 = String.valueOf(differenceInSeconds1);
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", durationStr1);
                }
            } else if (endedBy.equals(BroadcastActions.CSCALL_NOANSWER)) {
                ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                Intent intent1 = new Intent(BroadcastActions.CSCALL_NOANSWER);
                intent1.putExtra("callid", callId);
                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent1);
            } else if (endedBy.equals("UserTerminated")) {
                // A user-ended answered call stores its measured duration.
                if (answered) {
                    long difference1 = currenttime - answerTime;
                    long differenceInSeconds1 = difference1 / 1000;
                    String durationStr1 = String.valueOf(differenceInSeconds1);
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", durationStr1);
                } else {
                    AppConfig.logger.info("test my_isinitiatior:" + initiator);
                    // An unanswered initiator already has a call-log row, found by callStartTime,
                    // so only its duration is set to "0".
                    if (initiator) {
                        ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                    } else {
                        // A non-initiator is answered from startCall on, so this branch covers
                        // rejecting an incoming call before startCall has run. A fresh row is
                        // inserted here, timed at the moment of rejection, with duration 0.
                        String caller_name = "";
                        long current_time = AppConfig.clock.now();
                        callStartTime = current_time;
                        // Within this class only rejectCall ends a call as "UserTerminated", and
                        // it supplies [number, callid], so both get() calls find an entry.
                        Cursor contactcursor = ChatDatabase.queryContactByNumber(phones.get(0));
                        // A number with no contact keeps the empty name and is then logged as
                        // "Unknown".
                        if (contactcursor.getCount() > 0) {
                            contactcursor.moveToNext();
                            caller_name = contactcursor.getString(contactcursor.getColumnIndexOrThrow("contact_name"));
                        }
                        contactcursor.close();
                        if (caller_name.equals("")) {
                            caller_name = "Unknown";
                        }
                        String callDirection = "INCOMING AUDIO CALL";
                        String callerNumber = phones.get(0);
                        // Entry 1 is the call id from rejectCall, passed in the same argument
                        // position that the answer-success path fills with callId.
                        String caller_sipphonenumber = phones.get(1);
                        long callStartTime1 = callStartTime;
                        String durationStr1 = "0";
                        String isImMap = "";
                        //save callleg
                        ChatDatabase.insertCallLog(caller_name, callerNumber, callDirection, callStartTime1, durationStr1, isImMap, caller_sipphonenumber);
                        ChatDatabase.updateCallLogField(callId, "callog_calle_context_message", contextMessage);
                        ChatDatabase.updateCallLogField(callId, "callog_calle_location", locationInfo);
                        // The caller's context and location are kept in AppConfig maps and
                        // consumed once: written to the row, then removed.
                        if (AppConfig.callContexts.containsKey(callId)) {
                            ChatDatabase.updateCallLogField(callId, "callog_caller_context_message", AppConfig.callContexts.get(callId));
                            AppConfig.callContexts.remove(callId);
                        }
                        if (AppConfig.callLocations.containsKey(callId)) {
                            ChatDatabase.updateCallLogField(callId, "callog_caller_location", AppConfig.callLocations.get(callId));
                            AppConfig.callLocations.remove(callId);
                        }
                        // On this path CSCALL_CALLLOGUPDATED is sent here and again below.
                        Intent intent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
                    }
                }
            } else if (endedBy.equals(BroadcastActions.CSCALL_NOMEDIA)) {
                if (answered) {
                    long difference1 = currenttime - answerTime;
                    long differenceInSeconds1 = difference1 / 1000;
                    String durationStr1 = String.valueOf(differenceInSeconds1);
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", durationStr1);
                } else {
                    ChatDatabase.updateCallLogFieldByTime(callStartTime, "calllog_duration", "0");
                }
                Intent intent = new Intent(BroadcastActions.CSCALL_NOMEDIA);
                intent.putExtra("callid", callId);
                LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
            }

            // Common tail for every reason, including values matching none of the branches above.
            recording = false;
            Intent intent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
            AppConfig.activeCalls.remove(callId);
            // The contains check makes the removal a no-op for calls that were never pending.
            if (AppConfig.pendingCalls.contains(callId)) {
                AppConfig.pendingCalls.remove(callId);
            }
            // A call whose ICE never connected has its log entry marked as failed, whatever the
            // end reason.
            if (!iceConnected) {
                ChatDatabase.markCallTypeFailed(callId);
            }
            initiator = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Released after peerClient.close, because the connection was created with this EGL
            // context; nulling the field makes a second endCall skip it.
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the end request with the given cause to the other side, then runs endCall as
     * "UserTerminated". The initiator uses its stored number and call id. Otherwise the arguments
     * are used and remoteNumber is taken from destinationnumber. Returns true once the request
     * call returns, because endCall handles its own exceptions; false only if the request itself
     * throws.
     */
    public boolean rejectCall(String destinationnumber, String callid, int cause, String causedescription) {
        boolean result = false;
        try {
            if (initiator) {
                callApi.endDirectAudioVideoCall(remoteNumber, 1, callId, AppConfig.clock.now(), cause, causedescription, contextMessage, locationInfo);
            } else {
                remoteNumber = destinationnumber;
                callApi.endDirectAudioVideoCall(destinationnumber, 1, callid, AppConfig.clock.now(), cause, causedescription, contextMessage, locationInfo);
            }
            result = true;
            // The two-entry list [remoteNumber, callid] is what the unanswered-callee branch of
            // endCall reads.
            List<String> phones = new ArrayList<>();
            phones.add(remoteNumber);
            phones.add(callid);
            endCall("UserTerminated", phones);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * isComMute true means audio on: it is saved in audioEnabled and passed to setAudioEnabled,
     * while the server and the CSCALL_MUTE_OR_UNMUTE broadcast get its negation as the mute flag.
     * With destinationNumber true the call comes from a hold change, and only the track is
     * touched. Example: the user mutes (false saved), the remote holds (track off), and the remote
     * unholds with setMuted(true, true), which sets the track back to false, so the mute survives
     * the hold.
     */
    public void setMuted(boolean isComMute, boolean destinationNumber) {
        try {
            if (peerClient != null) {
                if (!destinationNumber) {
                    audioEnabled = isComMute;
                    peerClient.setAudioEnabled(isComMute);

                    callApi.setMediaOnOff(remoteNumber, IamLiveProto.mediaType.E_MEDIA_TYPE_VOICE, callId, !isComMute);
                    Intent intent = new Intent(BroadcastActions.CSCALL_MUTE_OR_UNMUTE);
                    intent.putExtra("RESULT", "success");
                    intent.putExtra("destnumber", remoteNumber);
                    intent.putExtra("isremotemute", false);
                    intent.putExtra("callid", callId);
                    intent.putExtra("mute", !isComMute);
                    intent.putExtra("mediatype", IamLiveProto.mediaType.E_MEDIA_TYPE_VOICE.ordinal());
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
                } else {
                    if (isComMute) {
                        peerClient.setAudioEnabled(audioEnabled);
                    } else {
                        peerClient.setAudioEnabled(isComMute);
                    }
                }
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Passes the start and maximum send bitrate (kbps) to the running connection. packetrate is
     * not used by the connection.
     */
    public void setBitrate(String packetrate, int startbitrate, int maxbitrate) {
        try {
            if (peerClient != null) {
                peerClient.setBitrate(startbitrate, maxbitrate);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Order matters: the receiver is registered and the no-answer timer is armed on the calling
     * thread before the background thread builds peerClient, so every method that touches
     * peerClient must cope with it being null. The caller's start time comes from its existing
     * call-log row (it stays as before if none is found); the callee's comes from now. Both roles
     * start answerTime at now, and the callee counts as answered at once.
     */
    public void startCall(boolean isIntiatior, String peernumber, String remoteNumber, String sdpstr, String callId, String contextMessage, String location) {
        try {
            this.contextMessage = contextMessage;
            this.locationInfo = location;
            // Created before the setup thread so the peer connection can use it; endCall releases
            // it.
            eglBase = EglBase.create();
            if (isIntiatior) {
                Cursor cursor = ChatDatabase.queryCallLogByField("calllog_callid", callId);
                if (cursor.getCount() > 0) {
                    cursor.moveToNext();
                    callStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("calllog_time"));
                }
                cursor.close();
            } else {
                AppConfig.callInProgress = true;
                callStartTime = AppConfig.clock.now();
            }
            answerTime = AppConfig.clock.now();
            this.callId = callId;
            this.initiator = isIntiatior;
            this.peerNumber = peernumber;
            registerReceivers();
            if (isIntiatior) {
                this.remoteNumber = remoteNumber;
            } else {
                this.remoteNumber = peernumber;
                answered = true;
            }
            audioManager = new AppRTCAudioManager(CACommonService.context);
            // Reposts itself every ringtimeout ms and gives up on the 50th run, about 50 s in. It
            // reposts before checking the count so that endCall's removeCallbacks also cancels the
            // copy it just queued.
            noAnswerTask = new Runnable() {
                int count = 0;

                public void run() {
                    noAnswerHandler.postDelayed(this, ringtimeout);
                    if (++count >= 50) {
                        callApi.endDirectAudioVideoCall(WebRtcCallSession.this.remoteNumber, 1, callId, AppConfig.clock.now(), 487, "NoAnswer", contextMessage, locationInfo);
                        ArrayList<String> phones = new ArrayList<>();
                        // An empty list is enough, because only the "UserTerminated" path reads
                        // phones.
                        endCall(BroadcastActions.CSCALL_NOANSWER, phones);
                    }
                }
            };
            // Armed for both roles; the callee cancels it right after creating its answer, and the
            // caller cancels it in handleRemoteAnswer.
            noAnswerHandler.postDelayed(noAnswerTask, ringtimeout);

            // Posted 30 s after ICE drops or the connection reports an error, and cancelled by
            // onIceConnected. Its first step clears any other queued copy, because several
            // disconnect events can each post one.
            noMediaTask = new Runnable() {
                public void run() {
                    mediaHandler.removeCallbacks(noMediaTask);
                    // The end request goes to the stored number that matches the session's role.
                    if (initiator) {
                        callApi.endDirectAudioVideoCall(WebRtcCallSession.this.remoteNumber, 1, callId, AppConfig.clock.now(), 415, "NoMedia", contextMessage, locationInfo);
                    } else {
                        callApi.endDirectAudioVideoCall(peerNumber, 1, callId, AppConfig.clock.now(), 415, "NoMedia", contextMessage, locationInfo);
                    }
                    ArrayList<String> phones = new ArrayList<>();
                    endCall(BroadcastActions.CSCALL_NOMEDIA, phones);
                }
            };
            (new Thread(new Runnable() {
                public void run() {
                    connectionParams = new PeerConnectionClient.PeerConnectionParameters(
                            false, false, false, 320, 240, 15, 1000, "H264", true, false, 16, "opus", false, false,
                            false,
                            false, false, false, true,
                            false, false, true, null);
                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

                    // The session is passed as the events listener, so offer and answer creation
                    // and ICE changes come back to the overridden callbacks below.
                    peerClient = new PeerConnectionClient(CACommonService.context, eglBase, connectionParams, WebRtcCallSession.this, callId);
                    peerClient.createPeerConnectionFactory(options);
                    // No sinks, capturer or signalling parameters are given; signalling goes
                    // through ChatRequests in onLocalDescription instead.
                    peerClient.createPeerConnection((VideoSink) null, (VideoSink) null, (VideoCapturer) null,
                            (AppRTCClient.SignalingParameters) null);

                    // Recording is settled before the offer or answer is created, so
                    // onLocalDescription can send the recording flag with the SDP.
                    try {
                        // A per-call record choice is consumed once and removed. Without one,
                        // CallManager.manageCallRecording decides using action code 3.
                        if (AppConfig.callRecordOptions.containsKey(callId)) {
                            String recordoption = AppConfig.callRecordOptions.get(callId).toString();
                            AppConfig.callRecordOptions.remove(callId);
                            AppConfig.logger.info("directcallrecordoption:" + recordoption);
                            if (recordoption != null && !recordoption.equals("")) {
                                if (recordoption.equals(RecordOption.RECORD.toString())) {
                                    recording = startRecording(5);
                                    recording = true;
                                } else if (recordoption.equals(RecordOption.DONTRECORD.toString())) {
                                    recording = false;
                                }
                            }
                        } else {
                            recording = CallManager.manageCallRecording(peerClient, 3, callId, "Audio_", WebRtcCallSession.this.remoteNumber);
                        }
                        AppConfig.logger.info("iscallrecord:" + recording);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The caller's createOffer leads to onLocalDescription, which sends the start
                    // request.
                    if (isIntiatior) {
                        WebRtcCallSession.this.remoteNumber = remoteNumber;
                        AppConfig.logger.info("conference creating offer");
                        peerClient.createOffer();
                    } else {
                        WebRtcCallSession.this.remoteNumber = peernumber;
                        // Fallback for the callee: it reposts every 2000 ms and on its second run,
                        // about 4 s after setup, stops and flushes the received remote candidates
                        // unless onIceCandidate has already done so.
                        candidateTimer = new Runnable() {
                            int count = 0;

                            public void run() {
                                candidateHandler.postDelayed(this, 2000);
                                if (++count >= 2) {
                                    candidateHandler.removeCallbacks(candidateTimer);
                                    if (!candidatesFlushed) {
                                        AppConfig.logger.info("being sent setting candidates from timer");
                                        candidatesFlushed = true;

                                        flushIceCandidates();
                                    }
                                }
                            }
                        };
                        candidateHandler.postDelayed(candidateTimer, 2000);

                        AppConfig.logger.info("remote sdp created1\n");
                        // Create a session description.
                        String temporarySdp = preferAudioCodec(sdpstr).replace("a=extmap-allow-mixed" + "\r\n", "");
                        AppConfig.logger.info(temporarySdp.toString());
                        SessionDescription sdp = new SessionDescription(SessionDescription.Type.OFFER, temporarySdp);
                        // The remote offer must be set before createAnswer; the answer then
                        // reaches the caller through onLocalDescription.
                        peerClient.setRemoteDescription(sdp);
                        peerClient.createAnswer();
                        // The callee has answered at this point, so the ring timeout no longer
                        // applies.
                        noAnswerHandler.removeCallbacks(noAnswerTask);
                    }
                }
            })).start();
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Asks CallManager to apply recording action recordoption to this call. Returns false when
     * peerClient is not built yet or the call throws.
     */
    public boolean startRecording(int recordoption) {
        boolean result = false;
        try {
            if (peerClient != null) {
                result = CallManager.manageCallRecording(peerClient, recordoption, callId, "Audio_",
                        remoteNumber);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
        return result;
    }

    /**
     * Settles on one codec name and adjusts the ptime lines to suit it. The stored setting is the
     * default, but the first m=audio line overrides it when its first payload type is 18, 0, 8 or
     * 111 (mapped to G729, PCMU, PCMA and opus); any other type keeps the setting. An exception
     * returns the SDP as it stood, so a malformed m= line leaves it unchanged.
     */
    String preferAudioCodec(String sdp) {
        try {
            String preferredAudioCodec = ChatDatabase.getSettingString("setings_preferred_audio_codec");
            AppConfig.logger.info("Preferredaudiocodec in call as per settings:" + preferredAudioCodec);
            String[] sdparray = sdp.split("\r\n");
            for (int i = 0; i < sdparray.length; i++) {
                if (sdparray[i].startsWith("m=audio")) {
                    String mline = sdparray[i];
                    AppConfig.logger.info("mline:" + mline);
                    String delims = "\\ ";
                    // The line is split on single spaces, and index 3 is the first listed payload
                    // type. Example: "m=audio 9 UDP/TLS/RTP/SAVPF 111 103" gives "111", so opus.
                    String[] mlinevalues = mline.split(delims);
                    if (mlinevalues[3].equals("18")) {
                        preferredAudioCodec = AudioCodec.G729.name();
                    } else if (mlinevalues[3].equals("0")) {
                        preferredAudioCodec = AudioCodec.PCMU.name();
                    } else if (mlinevalues[3].equals("8")) {
                        preferredAudioCodec = AudioCodec.PCMA.name();
                    } else if (mlinevalues[3].equals("111")) {
                        preferredAudioCodec = AudioCodec.opus.name();
                    }
                    AppConfig.logger.info("Preferredaudiocodec in call as per incoming sdp:" + preferredAudioCodec);
                    // Only the first audio media line is considered.
                    break;
                }
            }
            AppConfig.logger.info("Final preferredaudiocodec in call:" + preferredAudioCodec);
            // A null, empty or G729 choice all take the else branch below.
            if (preferredAudioCodec != null && !preferredAudioCodec.equals("") && !preferredAudioCodec.equals(AudioCodec.G729.name())) {
                if (preferredAudioCodec.equals(AudioCodec.opus.name())) {
                    AppConfig.logger.info("Setting ptime for opus as 60");
                    // These patterns contain no regex metacharacters, so replaceAll matches them
                    // literally; for opus, both 20 and 80 become 60.
                    sdp = sdp.replaceAll("a=ptime:80", "a=ptime:60");
                    sdp = sdp.replaceAll("a=ptime:20", "a=ptime:60");
                    sdp = sdp.replaceAll("maxaveragebitrate=8000", "maxaveragebitrate=512000");
                } else if (preferredAudioCodec.equals(AudioCodec.PCMU.name())) {
                    AppConfig.logger.info("Setting ptime for PCMU as 20");
                    sdp = sdp.replaceAll("a=ptime:80", "a=ptime:20");
                    sdp = sdp.replaceAll("a=ptime:60", "a=ptime:20");
                } else if (preferredAudioCodec.equals(AudioCodec.PCMA.name())) {
                    AppConfig.logger.info("Setting ptime for PCMA as 20");
                    sdp = sdp.replaceAll("a=ptime:80", "a=ptime:20");
                    sdp = sdp.replaceAll("a=ptime:60", "a=ptime:20");
                }
            } else {
                // The ptime setting is inserted exactly as read. Only 60 and 80 are rewritten
                // here, so an a=ptime:20 line stays, and header-extension lines are dropped only
                // on this branch.
                String ptime = ChatDatabase.getSettingString("setings_ptime");
                AppConfig.logger.info("Setting ptime for G729 as " + ptime);
                sdp = sdp.replaceAll("a=ptime:60", "a=ptime:" + ptime);
                sdp = sdp.replaceAll("a=ptime:80", "a=ptime:" + ptime);
                sdp = stripRtpHeaderExtensions(sdp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdp;
    }

    /**
     * Applies queued remote candidates for this call from the shared AppConfig.inCallIceCandidates
     * list, then removes the applied entries. Matching entries are collected first and removed
     * after the loop, because removing inside the index loop would skip elements. An entry that
     * fails to parse is still removed, so it is not retried. While peerClient is null the pass is
     * skipped and the entries stay for a later pass.
     */
    public void flushIceCandidates() {
        // A null peerClient leaves the entries queued for a later pass.
        try {
            if (peerClient != null && !AppConfig.inCallIceCandidates.isEmpty()) {
                List<IceCandidateEntry> iceEntries = new ArrayList<>();

                AppConfig.logger.info("CoreApis.incallicecandidates.size()" + AppConfig.inCallIceCandidates.size());
                for (int i = 0; i < AppConfig.inCallIceCandidates.size(); i++) {
                    IceCandidateEntry localset = AppConfig.inCallIceCandidates.get(i);
                    AppConfig.logger.info("CoreApis.incallicecandidates my callid:" + callId);
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice callid:" + localset.getCallId());
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice candidate:" + localset.getCandidate());


                    if (localset.getCallId().equals(callId)) {
                        AppConfig.logger.info("adding candidate:" + localset.getCandidate());
                        try {
                            AppConfig.logger.info("candidate being receieved:" + localset.getCandidate());
                            // The entry text is JSON whose "ice" value is parsed again as JSON,
                            // and only its "candidate" line is used; IceCandidate gets an empty
                            // sdpMid and line index 0.
                            JSONObject jsonObject = new JSONObject(localset.getCandidate());
                            String finalcandidatestr = jsonObject.getString("ice");
                            AppConfig.logger.info("finalcandidate str1:" + finalcandidatestr);
                            jsonObject = new JSONObject(finalcandidatestr);
                            finalcandidatestr = jsonObject.getString("candidate");
                            AppConfig.logger.info("finalcandidate:" + finalcandidatestr);
                            IceCandidate candidate = new IceCandidate("", 0, finalcandidatestr);
                            peerClient.addRemoteIceCandidate(candidate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        iceEntries.add(AppConfig.inCallIceCandidates.get(i));
                    }
                }
                AppConfig.logger.info("removing candidate size:" + iceEntries.size());
                for (IceCandidateEntry curr : iceEntries) {
                    AppConfig.inCallIceCandidates.remove(curr);
                }
                iceEntries.clear();
                AppConfig.logger.info("CoreApis.incallicecandidates.size() here:" + AppConfig.inCallIceCandidates.size());

            }
        } catch (Exception e) {
        }
    }

    /**
     * true selects the speakerphone. false picks the first available device among Bluetooth, wired
     * headset and earpiece, in that order, and leaves the device unchanged if none is listed.
     * Nothing happens until both peerClient and audioManager exist.
     */
    public void toggleSpeaker(boolean toggle) {
        try {
            if (peerClient != null && audioManager != null) {
                AppConfig.logger.info("AppRTCAudioManager toggleSpeaker: toggle:" + toggle);
                if (toggle) {
                    speakerOn = true;
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE); // turn on speaker
                } else {
                    speakerOn = false;
                    if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH); // turn off speaker
                    } else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET); // turn off speaker
                    } else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.EARPIECE)) {
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE); // turn off speaker
                    }
                }
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Only logs; a network error does not end or change the call here.
     */
    public void onNetworkError(String errorstr) {
        try {
            if (errorstr.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                AppConfig.logger.info("CSCLIENT_NETWORKERROR receieved");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called by peerClient once the offer or answer is created. The Opus fmtp line is replaced
     * with one that also adds ptime 60 and maxptime 120 lines before preferAudioCodec runs. If
     * preferAudioCodec then settles on opus, the maxaveragebitrate=8000 written here becomes
     * 512000. The caller sends the result as a start request; the callee sends it as an answer
     * stamped with answerTime.
     */
    @Override
    public void onLocalDescription(SessionDescription sdp) {
        try {
            localSdp = sdp.description;
            AppConfig.logger.info("local sdp created\n");
            // The match is exact, so an fmtp line with other parameters or a different order is
            // left as it is.
            localSdp = localSdp.replace("a=fmtp:111 minptime=10;useinbandfec=1", "a=fmtp:111 maxplaybackrate=8000; sprop-maxcapturerate=8000;maxaveragebitrate=8000; stereo=1; sprop-stereo=1; useinbandfec=1; usedtx=1\n" +
                    "a=ptime:60\n" +
                    "a=maxptime:120");
            localSdp = preferAudioCodec(localSdp);
            AppConfig.logger.info(localSdp);
            if (initiator == true) {
                AppConfig.logger.info("number to dial:" + remoteNumber);
                AppConfig.logger.info("mycallid:" + callId);
                callApi.startDirectAudioVideoCall(remoteNumber, 1, callId, localSdp, true, AppConfig.clock.now(),
                        recording, contextMessage, locationInfo);
            } else {
                callApi.answerDirectAudioVideoCall(peerNumber, 1, callId, localSdp, answerTime, recording, contextMessage, locationInfo);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Only candidates whose text mentions srflx, relay or prflx are handled; others are dropped.
     * Each handled candidate is queued as its raw line and as an {"ice": {...}} JSON message. The
     * whole backlog is sent in one request while the login setting reads "1"; otherwise the queues
     * keep growing until a login-success broadcast sends them.
     */
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            AppConfig.logger.info("on Ice candidate:" + candidate.toString());
            if (candidate.toString().contains("srflx") || candidate.toString().contains("relay") || candidate.toString().contains("prflx")) {

                // sdpMid, sdpMLineIndex and serverUrl are read from positions 0, 1 and 4 of the
                // colon-split text. A missing position gets an empty string instead of dropping
                // the candidate.
                String[] candidatearray = candidate.toString().split(":");
                String candidateMessage = candidate.sdp;
                candidateMessage = candidateMessage.trim();
                pendingIceStrings.add(candidateMessage);
                AppConfig.logger.info("candidate being sent:" + candidateMessage);
                JSONObject msg = new JSONObject();
                msg.put("candidate", candidateMessage);
                try {
                    msg.put("sdpMid", candidatearray[0]);
                }catch(Exception e){
                    msg.put("sdpMid", "");
                }
                try {
                    msg.put("sdpMLineIndex", candidatearray[1]);
                }catch(Exception e){
                    msg.put("sdpMLineIndex", "");
                }
                try{
                    msg.put("serverUrl", candidatearray[4]);
                }catch(Exception e){
                    msg.put("serverUrl", "");
                }
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ice", msg);
                String messagetosend = jsonObject.toString();
                AppConfig.logger.info("MEssage:" + messagetosend);
                pendingIceMessages.add(messagetosend);
                // On the callee, the first handled local candidate triggers the flush of received
                // remote candidates, ahead of candidateTimer.
                if (!initiator) {
                    if (!candidateMessage.contains("typ relay")) {
                        AppConfig.logger.info("being sent test waiting for relay candidate");
                    }
                    if (!candidatesFlushed) {
                        candidatesFlushed = true;

                        AppConfig.logger.info("being sent setting candidates from callback");
                        flushIceCandidates();
                    }
                }
                boolean isLogin = false;
                // A missing setting makes equals throw; the outer catch logs it and the candidate
                // stays queued.
                isLogin = ChatDatabase.getSettingString("setings_loginstatus").equals("1");
                if (isLogin) {
                    List<String> pendingstrs = new ArrayList<>();
                    if (!pendingIceStrings.isEmpty()) {
                        while (!pendingIceStrings.isEmpty()) {
                            pendingstrs.add(pendingIceStrings.getFirst());
                            pendingIceStrings.removeFirst();
                        }
                    }
                    List<String> pendingmsgs = new ArrayList<>();
                    if (!pendingIceMessages.isEmpty()) {
                        while (!pendingIceMessages.isEmpty()) {
                            pendingmsgs.add(pendingIceMessages.getFirst());
                            pendingIceMessages.removeFirst();
                        }
                    }
                    // The backlog goes to the number that matches the session's role, under this
                    // call's id.
                    if (initiator) {
                        callApi.sendIceCandidatesInDirectAVCall(remoteNumber, pendingstrs, 0, String.valueOf(callId), pendingmsgs);
                    } else {
                        callApi.sendIceCandidatesInDirectAVCall(peerNumber, pendingstrs, 0, String.valueOf(callId), pendingmsgs);
                    }
                    pendingstrs.clear();
                    pendingmsgs.clear();
                } else {
                    // startedFlag limits this to one reconnect request; further candidates while
                    // logged out only queue until a login success resets the flag.
                    if (startedFlag) {
                        startedFlag = false;
                        CallManager.reconnect();
                    }
                }
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Only logs; removed local candidates are not taken out of the pending queues.
     */
    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        AppConfig.logger.info("Ice candidate removed");
    }

    /**
     * Cancels any pending no-media timeout and clears iceDisconnected, so a later connection error
     * can arm the timer again.
     */
    @Override
    public void onIceConnected() {
        AppConfig.logger.info("onIceConnected");
        iceConnected = true;
        iceDisconnected = false;
        mediaHandler.removeCallbacks(noMediaTask);
        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIACONNECTED);
        intent.putExtra("callid", callId);
        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
    }

    /**
     * Arms the 30 s no-media timeout; if ICE reconnects within that window, onIceConnected cancels
     * it.
     */
    @Override
    public void onIceDisconnected() {
        AppConfig.logger.info("onIceDisconnected");
        iceDisconnected = true;
        mediaHandler.postDelayed(noMediaTask, 30000);
        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        intent.putExtra("callid", callId);
        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
    }

    /**
     * No teardown happens here; endCall does the cleanup.
     */
    @Override
    public void onPeerConnectionClosed() {

    }

    @Override
    public void onPeerConnectionStatsReady(StatsReport[] reports) {

    }

    /**
     * Arms the timer and broadcasts only while not already disconnected, because onIceDisconnected
     * has then done both.
     */
    @Override
    public void onPeerConnectionError(String description) {
        AppConfig.logger.info("onIceConnection failure");
        if (iceDisconnected == false) {
            mediaHandler.postDelayed(noMediaTask, 30000);
            Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
            intent.putExtra("callid", callId);
            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
        }
    }

    /**
     * Rebuilds the SDP line by line, dropping every line after the first that contains
     * "rtp-hdrext" and ending each kept line with CRLF; for example, an a=extmap line naming an
     * rtp-hdrext URI is removed. On an exception it returns what was built so far, so a null SDP
     * gives "".
     */
    public String stripRtpHeaderExtensions(String sdp) {
        String adjustedSdp = "";

        try {

            String[] sdparray = sdp.split("\r\n");
            // The first line is kept unconditionally; the filter starts at the second.
            adjustedSdp += sdparray[0] + "\r\n";
            for (int i = 1; i < sdparray.length; i++) {
                if (sdparray[i].contains("rtp-hdrext")) {
                    AppConfig.logger.info("rtp-hdrext line:" + sdparray[i]);
                    continue;
                }
                adjustedSdp += sdparray[i] + "\r\n";

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return adjustedSdp;
    }

    /**
     * Handles broadcast call events for the current call.
     */
    public class CallEventReceiver extends BroadcastReceiver {
        /**
         * Each call-specific action is acted on only when its "callid" extra equals this session's
         * callId. A missing extra throws, and the event is dropped silently. Network errors and
         * login responses are not filtered by call.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                AppConfig.logger.info("Yes Something receieved in RecentReceiver");
                if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                    String errorstr = BroadcastActions.CSCLIENT_NETWORKERROR;
                    onNetworkError(errorstr);
                } else if (intent.getAction().equals("directAudioVideoCallStartResfailure")) {
                    // A refused start on the caller side records failed-outgoing stats, if none
                    // exist yet, before ending the call.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        ChatDatabase.insertStatsIfAbsent(callId, AppConfig.clock.now(), "FAILED_OUTGOING AUDIO CALL", 0);
                        // the server refused the call (callee offline): it ends as one nobody answers
                        endCall(BroadcastActions.CSCALL_NOANSWER, new ArrayList<String>());
                    }
                } else if (intent.getAction().equals("directAudioVideoCallAnswerRessuccess")) {
                    // Runs on the callee after its answer was accepted. It inserts the incoming
                    // call-log row and moves callStartTime to now, which matters because endCall
                    // finds the row to update by callStartTime.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        String callerName = "";
                        Cursor contactcursor = ChatDatabase.queryContactByNumber(remoteNumber);
                        if (contactcursor.getCount() > 0) {
                            contactcursor.moveToNext();
                            callerName = contactcursor.getString(contactcursor.getColumnIndexOrThrow("contact_name"));

                        }
                        contactcursor.close();
                        if (callerName.equals("")) {
                            callerName = "Unknown";
                        }
                        String callDirection = "INCOMING AUDIO CALL";
                        String callerId = remoteNumber;
                        String caller_sipphonenumber = String.valueOf(callId);
                        long current_time = AppConfig.clock.now();
                        callStartTime = current_time;
                        String durationStr1 = "0";
                        String isImMap = "";
                        ChatDatabase.insertCallLog(callerName, callerId, callDirection, callStartTime, durationStr1, isImMap, caller_sipphonenumber);
                        ChatDatabase.updateCallLogField(callId, "callog_calle_context_message", contextMessage);
                        ChatDatabase.updateCallLogField(callId, "callog_calle_location", locationInfo);
                        if (AppConfig.callContexts.containsKey(callId)) {
                            ChatDatabase.updateCallLogField(callId, "callog_caller_context_message", AppConfig.callContexts.get(callId));
                            AppConfig.callContexts.remove(callId);
                        }
                        if (AppConfig.callLocations.containsKey(callId)) {
                            ChatDatabase.updateCallLogField(callId, "callog_caller_location", AppConfig.callLocations.get(callId));
                            AppConfig.callLocations.remove(callId);
                        }
                    }
                } else if (intent.getAction().equals("directAudioVideoCallAnswerReq")) {
                    // Caller side: the answer is applied only when its destination equals this
                    // device's own number; missing coordinates default to 0.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        String phoneNumber = ChatDatabase.getSettingString("setings_phoneNumber");

                        if (intent.getStringExtra("dstnumber").equals(phoneNumber)) {
                            String sdp = intent.getStringExtra("sdp");
                            String calleeCustomData = intent.getStringExtra("callcontext");
                            double latitude = intent.getDoubleExtra("location_lat", 0);
                            double longitude = intent.getDoubleExtra("location_lng", 0);
                            String locationAddress = intent.getStringExtra("location_address");
                            handleRemoteAnswer(sdp, calleeCustomData, latitude, longitude, locationAddress);
                        }
                    }
                } else if (intent.getAction().equals("directAudioVideoCallAnswerResfailure")) {
                    // Only failed-incoming stats are recorded; the call is not ended here.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        ChatDatabase.insertStatsIfAbsent(callId, AppConfig.clock.now(), "FAILED_INCOMING AUDIO CALL", 0);
                    }
                } else if (intent.getAction().equals("directAudioVideoCallEndReq")) {
                    // A remote end request takes the END_CALL_REQUEST path in endCall.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        if (callId.equals(intent.getStringExtra("callid"))) {
                            ArrayList<String> phones = new ArrayList<>();
                            endCall(BroadcastActions.END_CALL_REQUEST, phones);
                        }
                    }
                } else if (intent.getAction().equals(CallIntents.LOCAL_HOLD)) {
                    // Local hold only updates state here; it later stops remote hold changes from
                    // touching the audio track.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        localHold = intent.getBooleanExtra("hold", false);
                    }
                } else if (intent.getAction().equals(CallIntents.REMOTE_HOLD)) {
                    if (intent.getStringExtra("callid").equals(callId)) {
                        // While on local hold the audio track is left alone. Otherwise hold
                        // silences it, and unhold restores the saved mute choice through setMuted.
                        // The ack and the CSCALL_HOLD_UNHOLD_RESPONSE broadcast go out in both
                        // cases.
                        remoteHold = intent.getBooleanExtra("hold", false);

                        if (!localHold)
                        {
                            setMuted(!remoteHold, true);
                        }

                        callApi.holdUnholdAck(remoteNumber, IamliveCommonClientServerMessage.callType.E_VIDEOCALL, callId, remoteHold);

                        Intent intent1 = new Intent(BroadcastActions.CSCALL_HOLD_UNHOLD_RESPONSE);
                        intent1.putExtra("RESULT", "success");
                        intent1.putExtra("destnumber", remoteNumber);
                        intent1.putExtra("callid", callId);
                        intent1.putExtra("hold", remoteHold);

                        intent1.putExtra("isremotehold", true);
                        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent1);
                    }
                } else if (intent.getAction().equals("sendIceCandidatesInDirectAVCallReqsuccess")) {
                    // Once this call's candidates were sent, remote candidates that have arrived
                    // so far are applied.
                    if (intent.getStringExtra("callid").equals(callId)) {
                        flushIceCandidates();
                    }
                } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE)) {
                    // A missing RESULT extra throws, and the response is ignored.
                    if (intent.getStringExtra("RESULT").equals("success")) {
                        // A successful login re-arms the reconnect guard and sends the candidates
                        // queued while logged out, in one request to the peer for this role.
                        startedFlag = true;
                        List<String> pendingstrs = new ArrayList<>();
                        if (!pendingIceStrings.isEmpty()) {
                            while (!pendingIceStrings.isEmpty()) {
                                pendingstrs.add(pendingIceStrings.getFirst());
                                pendingIceStrings.removeFirst();
                            }
                        }
                        List<String> pendingmsgs = new ArrayList<>();
                        if (!pendingIceMessages.isEmpty()) {
                            while (!pendingIceMessages.isEmpty()) {
                                pendingmsgs.add(pendingIceMessages.getFirst());
                                pendingIceMessages.removeFirst();
                            }
                        }
                        // An empty queue sends nothing.
                        if (!pendingstrs.isEmpty()) {
                            AppConfig.logger.info("Yes candidates sent after switching");
                            if (initiator) {
                                callApi.sendIceCandidatesInDirectAVCall(remoteNumber, pendingstrs, 0, String.valueOf(callId), pendingmsgs);
                            } else {
                                callApi.sendIceCandidatesInDirectAVCall(peerNumber, pendingstrs, 0, String.valueOf(callId), pendingmsgs);
                            }
                            pendingstrs.clear();
                            pendingmsgs.clear();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
