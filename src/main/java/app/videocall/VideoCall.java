/*
 * Runs one direct video call over a WebRTC PeerConnectionClient and reports its progress through
 * local broadcasts and call-log rows. startCall prepares the renderers, audio routing and a
 * no-answer timer. On a background thread it then builds the connection and either creates an
 * offer (incoming set) or applies the given SDP as the remote offer and answers it. Local SDP from
 * onLocalDescription and filtered local ICE candidates go out through ChatRequests; answers,
 * buffered remote candidates, hold changes and end requests arrive through CallEventReceiver. The
 * no-answer, no-media and candidate timers run on Handlers, and endCall cancels them, releases
 * media and writes the final duration.
 */
package app.videocall;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ca.views.CSPercentFrameLayout;
import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.googleproto.IamLiveProto;
import com.calbelia.googleproto.IamliveCommonClientServerMessage;
import com.calbelia.services.CACommonService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.app.AppRTCAudioManager;
import org.webrtc.app.PeerConnectionClient;

import app.calls.CallManager;
import app.calls.ChatRequests;
import app.data.ChatDatabase;
import model.IceCandidateEntry;
import config.AppConfig;
import core.CallIntents;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.constants.VideoRenderEvent;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import app.constants.RecordOption;

/**
 * Implements the connection callbacks itself. startCall hands this instance to
 * PeerConnectionClient, so onLocalDescription, onIceCandidate and the ICE state methods below are
 * driven by that client for this call.
 */
public class VideoCall implements PeerConnectionClient.PeerConnectionEvents {
    /**
     * Created only when startCall takes the answering path (incoming false). It applies buffered
     * remote candidates after two 2000 ms ticks unless the first local candidate has already done
     * so.
     */
    Runnable candidateTimer;
    /**
     * Replaced by a fresh instance in registerReceivers. endCall unregisters whichever instance is
     * current, so registerReceivers should run once per call.
     */
    CallEventReceiver receiver;
    /**
     * Set by startCall from its arguments. endCall releases both renderers, so they must be set
     * before the call is ended.
     */
    public CSSurfaceViewRenderer remoteRenderer;
    public CSSurfaceViewRenderer localRenderer;
    AppRTCAudioManager audioManager;
    /**
     * Built on the background setup thread in startCall, so it is still null for a short time
     * after startCall returns. Most public methods check for null and do nothing until it exists.
     */
    PeerConnectionClient peerClient;
    PeerConnectionClient.PeerConnectionParameters peerParams;
    /**
     * A self-reposting tick counter on callStatusHandler. It is cancelled when an answer is
     * applied, when this side answers an offer, and in endCall.
     */
    Runnable noAnswerTask;
    /**
     * A one-shot task on mediaHandler that reports NoMedia to the other side and ends the call. It
     * is posted 30 s after ICE disconnects or a connection error, and onIceConnected removes it.
     */
    Runnable noMediaTask;
    EglBase eglBase;
    /**
     * Set when the remote answer is applied, or at once on the answering path. endCall uses it to
     * choose between a measured duration and zero.
     */
    boolean answered;
    boolean connecting;
    boolean active;
    /**
     * Holds the recording decision made on the setup thread. It is sent along with the local SDP.
     */
    public boolean recording;
    /**
     * In this class, true means this side creates the offer and sends it with
     * startDirectAudioVideoCall. False means the SDP passed to startCall is applied as the remote
     * offer and answered.
     */
    public boolean incoming;
    /**
     * Holds the remoteNumber argument of startCall. The answering path (incoming false) addresses
     * its answer, candidates and NoMedia message to this number.
     */
    public String peerNumber;
    /**
     * Target of signalling when incoming is set, and of mute, hold and contact lookups in every
     * case. startCall takes it from the peerNumber argument when incoming and from remoteNumber
     * otherwise.
     */
    public String remoteNumber;
    ChatRequests callApi;
    /**
     * Set once onIceConnected has applied the picture-in-picture layout, so that layout is applied
     * at most once per call.
     */
    public boolean layoutSwapped;
    /**
     * Key for this call's log row through updateCallLogByTime, so it must equal the time stored
     * when the row was written. endCall also logs now minus this value in seconds.
     */
    long callStartTime;
    int pendingIndex;
    int pendingCount;
    /**
     * While localHold is set, a REMOTE_HOLD broadcast only updates remoteHold and leaves the audio
     * and video tracks as they are.
     */
    public boolean localHold;
    public boolean remoteHold;
    boolean initialized;
    boolean useScreenSize;
    /**
     * Guards CallManager.reconnect so only the first candidate produced while logged out triggers
     * it. A successful login response sets it back to true.
     */
    boolean firstIceCandidate;
    /**
     * Makes addPendingRemoteCandidates run once on the answering path, from whichever comes first:
     * the first local candidate or the candidate timer's second tick.
     */
    boolean candidatesSent;
    /**
     * Parallel queues of local candidates waiting to be sent. This one holds raw candidate lines;
     * candidateMessages holds the JSON {"ice":{...}} wrappers. Both are drained together when
     * sending, so the two lists stay aligned.
     */
    LinkedList<String> localCandidates;
    LinkedList<String> candidateMessages;
    /**
     * Toggled between 0 and 1 by switchLayout.
     */
    int layoutIndex;
    String callId;
    String localSdp;
    /**
     * These hold the user's chosen audio and video state, kept apart from temporary hold muting so
     * that a local-only re-enable can restore them.
     */
    public boolean audioEnabled;
    public boolean videoEnabled;
    /**
     * 1 while the local preview is mirrored, 0 otherwise. startCall sets it from the camera count
     * and switchCamera flips it.
     */
    int cameraFacing;
    public VideoCapturer videoCapturer;
    Random random;
    List<String> pendingIds;
    String contextMessage;
    String location;
    /**
     * True from onIceDisconnected until onIceConnected. onPeerConnectionError reads it to avoid a
     * second no-media report for the same outage.
     */
    boolean iceDisconnected;
    /**
     * Set on the first ICE connection and never cleared here. endCall marks the call type as
     * failed if it is still false.
     */
    boolean iceConnected;
    /**
     * Start of the counted talk time. It is set when startCall runs and reset when the remote
     * answer arrives, and endCall measures answered calls from it. On the answering path it is
     * also sent with the answer.
     */
    long connectTime;
    List<IceCandidate> remoteIceCandidates;
    /**
     * Record which audio route was chosen, automatically or through setSpeakerphone. endCall
     * clears both.
     */
    boolean bluetoothActive;
    boolean speakerFallback;
    final Handler setupHandler;
    final Handler callStatusHandler;
    final Handler mediaHandler;
    final Handler candidateHandler;
    List<IceCandidate> iceCandidates;
    /**
     * Interval of one no-answer tick: 50 ticks of 1000 ms end an unanswered call after about 50
     * seconds.
     */
    int noAnswerTimeoutMs;
    RendererCommon.ScalingType balancedScaling;
    RendererCommon.ScalingType fillScaling;

    /**
     * Only sets defaults. No media, receivers or timers exist until startCall runs.
     */
    public VideoCall() {
        this.bluetoothActive = false;
        this.recording = false;
        this.active = true;
        this.audioEnabled = true;
        this.videoEnabled = true;
        this.cameraFacing = 1;
        this.remoteNumber = "";
        this.remoteHold = false;
        this.localHold = false;
        this.iceDisconnected = false;
        this.iceConnected = false;
        this.eglBase = null;
        this.firstIceCandidate = true;
        this.candidatesSent = false;
        this.videoCapturer = null;
        this.pendingIndex = 0;
        this.pendingCount = 0;
        this.connectTime = 0L;
        this.callStartTime = 0L;
        // new Handler() binds to the Looper of the constructing thread and throws if that thread
        // has none, so a VideoCall must be created on a Looper thread. Tasks posted later from the
        // setup thread still run on that original thread.
        this.setupHandler = new Handler();
        this.callStatusHandler = new Handler();
        this.mediaHandler = new Handler();
        this.candidateHandler = new Handler();
        this.callApi = new ChatRequests();
        this.random = new Random();
        this.iceCandidates = new ArrayList<IceCandidate>();
        this.remoteIceCandidates = new ArrayList<IceCandidate>();
        this.pendingIds = new ArrayList<String>();
        this.audioManager = null;
        this.useScreenSize = false;
        this.active = true;
        this.callId = "";
        this.localSdp = "";
        this.localCandidates = new LinkedList<String>();
        this.candidateMessages = new LinkedList<String>();
        this.balancedScaling = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
        this.fillScaling = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
        this.noAnswerTimeoutMs = 1000;
        this.initialized = true;
        this.speakerFallback = false;
        this.remoteHold = false;
        this.answered = false;
        this.incoming = false;
        this.layoutSwapped = false;
        this.peerNumber = "";
        this.layoutIndex = 0;
        this.connecting = false;
        this.localRenderer = null;
        this.remoteRenderer = null;
        this.contextMessage = "";
        this.location = "";
        // This first receiver is never registered; registerReceivers replaces it before
        // registering.
        this.receiver = new CallEventReceiver();
    }

    /**
     * Reads the real display size, including areas used by system bars, from the window service.
     * It is used only when useScreenSize is set on API 21 or later.
     */
    @TargetApi(17)
    private DisplayMetrics getScreenMetrics() {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)CACommonService.appContext.getSystemService("window")).getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Reports true when more than one camera is enumerated. API 21 and later use the Camera2
     * enumerator, except on one specific device model, which uses Camera1 like older releases. Any
     * enumeration exception is logged and counted as a single camera, so mirroring and switching
     * fall back to the one-camera case.
     */
    private boolean hasMultipleCameras() {
        try {
            if (Build.VERSION.SDK_INT >= 21 && !Build.MODEL.equals("SM-G531F")) {
                if (new Camera2Enumerator(CACommonService.appContext).getDeviceNames().length > 1) {
                    return true;
                }
            }
            else if (new Camera1Enumerator(false).getDeviceNames().length > 1) {
                return true;
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
        return false;
    }

    /**
     * Rebuilds the SDP line by line, dropping every line after the first that contains
     * "rtp-hdrext" and ending each kept line with CRLF. For example, "v=0\r\na=extmap:1
     * x-rtp-hdrext\r\nm=audio 9 RTP/AVP 18" becomes "v=0\r\nm=audio 9 RTP/AVP 18\r\n". The first
     * line is kept without checking. If splitting throws, as with a null input, the text built so
     * far is returned.
     */
    public String stripRtpHeaderExtensions(String incomingSdp) {
        String mLine = "";
        try {
            final String[] lineList = incomingSdp.split("\r\n");
            mLine = lineList[0] + "\r\n";
            for (int p = 1; p < lineList.length; ++p) {
                if (lineList[p].contains("rtp-hdrext")) {
                    final String lienToRemove = lineList[p];
                    AppConfig.logger.info("rtp-hdrext line:" + lienToRemove);
                }
                else {
                    mLine = mLine + lineList[p] + "\r\n";
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return mLine;
    }

    /**
     * Uses Camera1 without texture capture. It opens the second enumerated device when there are
     * two or more, and the only one when there is one. It returns null when there is no device or
     * creation throws, and the caller passes that result on to createPeerConnection unchanged.
     */
    public VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
        try {
            final String[] deviceNames = new Camera1Enumerator(false).getDeviceNames();
            if (deviceNames.length > 1) {
                videoCapturer = new Camera1Enumerator(false).createCapturer(deviceNames[1], null);
            }
            else if (deviceNames.length == 1) {
                videoCapturer = new Camera1Enumerator(false).createCapturer(deviceNames[0], null);
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
            videoCapturer = null;
        }
        return videoCapturer;
    }

    /**
     * Forwards the tones to the connection. Before the setup thread has created peerClient, the
     * call does nothing.
     */
    public void sendDtmf(final String tone, final int toneDuration, final int intercharGap) {
        try {
            if (this.peerClient != null) {
                this.peerClient.sendDTMF(tone, toneDuration, intercharGap);
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Called by CallEventReceiver with an answer addressed to this device. If any step throws, the
     * following steps are skipped without logging, including cancelling the no-answer timer and
     * the CSCALL_CALLANSWERED broadcast.
     */
    public void handleRemoteAnswer(final String sdp, final String context, final Double location_lat, final Double location_lng, final String location_address) {
        try {
            AppConfig.logger.info("remote sdp created\\n");
            // The answer gets the same codec rewriting as local SDP, and the extmap-allow-mixed
            // attribute line is removed before it is set.
            final String remoteSdp = this.applyCodecPreferences(sdp).replace("a=extmap-allow-mixed\r\n", "");
            AppConfig.logger.info(remoteSdp.toString());
            final SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, remoteSdp);
            this.peerClient.setRemoteDescription(sessionDescription);
            // Stopping the timer here keeps an answered call from being ended as NoAnswer at tick
            // 50.
            this.callStatusHandler.removeCallbacks(this.noAnswerTask);
            this.answered = true;
            // An answered call's stored duration counts from this moment, not from callStartTime.
            this.connectTime = AppConfig.clock.now();
            final Intent intent = new Intent(BroadcastActions.CSCALL_CALLANSWERED);
            intent.putExtra("callid", this.callId);
            intent.putExtra("callcontext", context);
            intent.putExtra("location_lat", location_lat);
            intent.putExtra("location_lng", location_lng);
            intent.putExtra("location_address", location_address);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
        catch (Exception ex) {}
    }

    /**
     * Tears the call down in stages, each in its own try block so one failure does not stop the
     * next. It stops broadcasts and timers, releases audio and shared call state, and closes the
     * connection. It then updates the call log by status, releases the renderers and EGL, and
     * broadcasts CSCALL_CALLENDED. extraParams is read only for UserTerminated on a call that is
     * neither answered nor incoming; there index 0 must be the number and index 1 the call id, as
     * declineCall passes them.
     */
    public void endCall(final String status, final List<String> extraParams) {
        try {
            try {
                // Unregistering first keeps later broadcasts, such as another end request, from
                // re-entering while teardown runs.
                LocalBroadcastManager.getInstance(CACommonService.appContext).unregisterReceiver(this.receiver);
                this.callStatusHandler.removeCallbacks(this.noAnswerTask);
                this.mediaHandler.removeCallbacks(this.noMediaTask);
                this.candidateHandler.removeCallbacks(this.candidateTimer);
            }
            catch (Exception ex2) {}
            try {
                AppConfig.callInProgress = false;
                // Removing the call from the shared collections lets CallManager clear the
                // foreground state when no call is left.
                AppConfig.videoCalls.remove(this.callId);
                CallManager.clearForegroundIfIdle();
                if (this.audioManager != null) {
                    this.audioManager.setAudioMode(0);
                    this.audioManager.stop();
                }
                this.speakerFallback = false;
                this.bluetoothActive = false;
                CallManager.manageCallRecording(this.peerClient, 4, this.callId, "", "");
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
            }
            try {
                AppConfig.logger.info("Yes closing reason:" + status);
                // Only a user hang-up passes true to close; every other status passes false.
                if (status.equals("UserTerminated")) {
                    this.peerClient.close(this.callId, true);
                }
                else {
                    this.peerClient.close(this.callId, false);
                }
            }
            catch (Exception ex4) {}
            final long currentTime = AppConfig.clock.now();
            // Example: callStartTime 1,000,000 and now 1,045,500 give 45,500 ms and "45". This
            // value is only logged; the durations stored below use connectTime.
            final long difference = currentTime - this.callStartTime;
            final long durationInSeconds = difference / 1000L;
            final String durationStr = String.valueOf(durationInSeconds);
            AppConfig.logger.info("difference in sec duration:" + durationStr);
            AppConfig.logger.info("destinationnumbettocall:" + this.remoteNumber);
            // END_CALL_REQUEST comes from the other side's end request. Its duration is written in
            // the two final branches below, as seconds since the answer or as zero.
            if (!status.equals(BroadcastActions.END_CALL_REQUEST)) {
                if (status.equals(BroadcastActions.CSCALL_NOANSWER)) {
                    // A call that got no answer always stores a zero duration on the row keyed by
                    // callStartTime.
                    ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", "0");
                    final Intent intent2 = new Intent(BroadcastActions.CSCALL_NOANSWER);
                    intent2.putExtra("callid", this.callId);
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent2);
                }
                else if (status.equals("UserTerminated")) {
                    // An answered call stores whole seconds since the answer. For example,
                    // connectTime 2,000 and now 95,900 store "93".
                    if (this.answered) {
                        final String diff = String.valueOf((currentTime - this.connectTime) / 1000L);
                        ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", diff);
                    }
                    else if (this.incoming) {
                        // An unanswered call with incoming set keeps a zero duration.
                        ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", "0");
                    }
                    else {
                        // Otherwise a new log row is written with a fresh time and the contact's
                        // stored name or "Unknown", plus context and location for both sides. The
                        // caller's entries are taken from the shared maps and removed, so each is
                        // used once. This branch also broadcasts CSCALL_CALLENDED in addition to
                        // the common broadcast below.
                        this.callStartTime = AppConfig.clock.now();
                        String controcat = "";
                        // Only the first matching contact row is read before the cursor is closed.
                        // An empty result leaves the name empty, which then becomes "Unknown".
                        final Cursor data = ChatDatabase.queryContactByNumber(extraParams.get(0));
                        if (data.getCount() > 0) {
                            data.moveToNext();
                            controcat = data.getString(data.getColumnIndexOrThrow("contact_name"));
                        }
                        data.close();
                        if (controcat.equals("")) {
                            controcat = "Unknown";
                        }
                        ChatDatabase.insertCallLog(controcat, extraParams.get(0), "INCOMING VIDEO CALL", this.callStartTime, "0", "", extraParams.get(1));
                        ChatDatabase.updateCallLogByCallId(this.callId, "callog_calle_context_message", this.contextMessage);
                        ChatDatabase.updateCallLogByCallId(this.callId, "callog_calle_location", this.location);
                        if (AppConfig.callContexts.containsKey(this.callId)) {
                            ChatDatabase.updateCallLogByCallId(this.callId, "callog_caller_context_message", AppConfig.callContexts.get(this.callId));
                            AppConfig.callContexts.remove(this.callId);
                        }
                        if (AppConfig.callLocations.containsKey(this.callId)) {
                            ChatDatabase.updateCallLogByCallId(this.callId, "callog_caller_location", AppConfig.callLocations.get(this.callId));
                            AppConfig.callLocations.remove(this.callId);
                        }
                        final Intent intent3 = new Intent(BroadcastActions.CSCALL_CALLENDED);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent3);
                    }
                }
                else if (status.equals(BroadcastActions.CSCALL_NOMEDIA)) {
                    // A media failure after an answer still stores the talk time up to now; before
                    // an answer it stores zero.
                    if (this.answered) {
                        final String diff = String.valueOf((currentTime - this.connectTime) / 1000L);
                        ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", diff);
                    }
                    else {
                        ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", "0");
                    }
                    final Intent intent4 = new Intent(BroadcastActions.CSCALL_NOMEDIA);
                    intent4.putExtra("callid", this.callId);
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent4);
                }
            }
            else if (!this.answered) {
                ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", "0");
            }
            else {
                final String diff = String.valueOf((currentTime - this.connectTime) / 1000L);
                ChatDatabase.updateCallLogByTime(this.callStartTime, "calllog_duration", diff);
            }
            // These calls require startCall to have set both renderers; an exception here skips
            // the remaining teardown steps.
            this.localRenderer.release();
            this.remoteRenderer.release();
            // EglBase is released after the renderers that were initialised with its context. The
            // field is then cleared so a repeated endCall does not release it twice.
            if (this.eglBase != null) {
                this.eglBase.release();
                this.eglBase = null;
            }
            this.recording = false;
            final Intent intent5 = new Intent(BroadcastActions.CSCALL_CALLENDED);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent5);
            AppConfig.pendingCalls.remove(this.callId);
            if (AppConfig.activeCalls.contains(this.callId)) {
                AppConfig.activeCalls.remove(this.callId);
            }
            // A call whose ICE never connected is marked failed in the log, whatever the status.
            if (!this.iceConnected) {
                ChatDatabase.markCallTypeFailed(this.callId);
            }
            this.incoming = false;
        }
        catch (Exception ex5) {}
    }

    /**
     * Performs the thread-bound setup directly: renderers, audio route and the no-answer timer.
     * The factory, capturer, connection and SDP exchange are then moved to a new thread. incoming
     * decides who creates the offer: with it set this side offers, otherwise sdp is the remote
     * offer and is answered. An exception on the calling thread is logged and leaves the call
     * partly set up.
     */
    public void startCall(final boolean incoming, final String remoteNumber, final String peerNumber, final String sdp, final String callid, final CSSurfaceViewRenderer local, final CSSurfaceViewRenderer remote, final String context, final String location) {
        try {
            this.contextMessage = context;
            this.location = location;
            this.localRenderer = local;
            this.remoteRenderer = remote;
            CSPercentFrameLayout.localRenderer = this.localRenderer;
            CSPercentFrameLayout.callId = callid;
            AppConfig.logger.info("video call init");
            // The EGL context is created before either renderer is initialised with it, and it is
            // shared with PeerConnectionClient.
            this.eglBase = EglBase.create();
            // With incoming set, the start time is read from the log row already stored for this
            // call id, so endCall later updates that same row. If there is no row, it stays 0.
            // Otherwise a new start time is taken and callInProgress is set.
            if (incoming) {
                final Cursor cur = ChatDatabase.queryCallLogByField("calllog_callid", callid);
                if (cur.getCount() > 0) {
                    cur.moveToNext();
                    this.callStartTime = cur.getLong(cur.getColumnIndexOrThrow("calllog_time"));
                }
                cur.close();
            }
            else {
                AppConfig.callInProgress = true;
                this.callStartTime = AppConfig.clock.now();
            }
            // A provisional connect time; handleRemoteAnswer resets it when an answer arrives.
            this.connectTime = AppConfig.clock.now();
            this.callId = callid;
            this.incoming = incoming;
            this.peerNumber = remoteNumber;
            // Receivers are registered before the setup thread sends any signalling, so answers
            // and candidates for this call id find a listener.
            this.registerReceivers();
            if (incoming) {
                this.remoteNumber = peerNumber;
            }
            else {
                // The answering path counts as answered at once, since this side is answering an
                // offer.
                this.remoteNumber = remoteNumber;
                this.answered = true;
                AppConfig.logger.info("remote sdp receieved in incoming\\n");
            }
            this.audioManager = new AppRTCAudioManager(CACommonService.appContext);
            // The audio route priority is Bluetooth, then wired headset, then speaker. The
            // receiver repeats the same choice when the start request succeeds.
            if (this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                this.bluetoothActive = true;
            }
            else if (this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
            }
            else {
                this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                this.speakerFallback = true;
            }
            // Mirroring is on when a second camera exists (facing 1) and off with a single camera.
            // switchCamera keeps cameraFacing and mirroring in step.
            if (this.hasMultipleCameras()) {
                this.cameraFacing = 1;
                this.localRenderer.setMirror(true);
            }
            else {
                this.cameraFacing = 0;
                this.localRenderer.setMirror(false);
            }
            // The inner renderer event classes turn render events into CSCALL_MEDIA_EVENTS
            // broadcasts.
            this.localRenderer.init(this.eglBase.getEglBaseContext(), new LocalRendererEvents());
            this.remoteRenderer.init(this.eglBase.getEglBaseContext(), new RemoteRendererEvents());
            // Repeats every noAnswerTimeoutMs and ends the call as unanswered after 50 ticks
            this.noAnswerTask = new Runnable() {
                int ticks = 0;
                
                @Override
                public void run() {
                    // The task reposts itself before counting, so it keeps ticking until
                    // removeCallbacks cancels it. The 50th run, about 50 seconds after startCall,
                    // reports NoAnswer to the other side and ends the call, and endCall then
                    // removes the pending repost.
                    VideoCall.this.callStatusHandler.postDelayed(this, VideoCall.this.noAnswerTimeoutMs);
                    ++this.ticks;
                    if (this.ticks >= 50) {
                        VideoCall.this.callApi.endDirectAudioVideoCall(VideoCall.this.remoteNumber, 2, VideoCall.this.callId, AppConfig.clock.now(), 487, "NoAnswer", VideoCall.this.contextMessage, VideoCall.this.location);
                        final List<String> noAnswerparams = new ArrayList<String>();
                        VideoCall.this.endCall(BroadcastActions.CSCALL_NOANSWER, noAnswerparams);
                    }
                }
            };
            // Posted on both paths; the answering path removes it again after createAnswer.
            this.callStatusHandler.postDelayed(this.noAnswerTask, this.noAnswerTimeoutMs);
            // Not posted here; onIceDisconnected and onPeerConnectionError schedule it.
            this.noMediaTask = new Runnable() {
                @Override
                public void run() {
                    // Removing the task first clears any other postings of it, so only one NoMedia
                    // report is sent even if both a disconnect and an error scheduled it.
                    VideoCall.this.mediaHandler.removeCallbacks(VideoCall.this.noMediaTask);
                    // The end message goes to remoteNumber when incoming is set and to peerNumber
                    // otherwise, matching where the SDP was sent.
                    if (VideoCall.this.incoming) {
                        VideoCall.this.callApi.endDirectAudioVideoCall(VideoCall.this.remoteNumber, 2, VideoCall.this.callId, AppConfig.clock.now(), 415, "NoMedia", VideoCall.this.contextMessage, VideoCall.this.location);
                    }
                    else {
                        VideoCall.this.callApi.endDirectAudioVideoCall(VideoCall.this.peerNumber, 2, VideoCall.this.callId, AppConfig.clock.now(), 415, "NoMedia", VideoCall.this.contextMessage, VideoCall.this.location);
                    }
                    final List<String> noMediaparams = new ArrayList<String>();
                    VideoCall.this.endCall(BroadcastActions.CSCALL_NOMEDIA, noMediaparams);
                }
            };
            // Database reads and the creation of the factory, capturer and connection run on this
            // thread rather than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // These defaults are used when a setting is missing: opus, VP8 and 320x240.
                    String audioCodec = "opus";
                    String videoCodec = "VP8";
                    int videowidth = 320;
                    int videoheight = 240;
                    try {
                        // A failing read or a non-numeric size leaves the values that were set
                        // before the failure, and the checks below then apply to those values.
                        audioCodec = ChatDatabase.getMediaSetting("mediasettings_prefaudiocodec");
                        videoCodec = ChatDatabase.getMediaSetting("mediasettings_prefvideocodec");
                        final String prevideowidth = ChatDatabase.getMediaSetting("mediasettings_prefvideowidth");
                        final String prvideoheight = ChatDatabase.getMediaSetting("mediasettings_prefvideolength");
                        // An empty width or height becomes 0, and the check below turns that into
                        // the 320x240 default for both. For example, width "640" and height ""
                        // give 640 and 0, so both are reset to 320x240.
                        if (prevideowidth.equals("")) {
                            videowidth = 0;
                        }
                        else {
                            videowidth = Integer.parseInt(prevideowidth);
                        }
                        if (prvideoheight.equals("")) {
                            videoheight = 0;
                        }
                        else {
                            videoheight = Integer.parseInt(prvideoheight);
                        }
                    }
                    catch (Exception ex) {}
                    if (audioCodec.equals("")) {
                        audioCodec = "opus";
                    }
                    if (videoCodec.equals("")) {
                        videoCodec = "VP8";
                    }
                    if (videowidth == 0 || videoheight == 0) {
                        videowidth = 320;
                        videoheight = 240;
                    }
                    // When enabled, the screen size overrides both the stored size and the
                    // default.
                    if (Build.VERSION.SDK_INT >= 21 && VideoCall.this.useScreenSize) {
                        final DisplayMetrics displayMetrics = VideoCall.this.getScreenMetrics();
                        videowidth = displayMetrics.widthPixels;
                        videoheight = displayMetrics.heightPixels;
                    }
                    AppConfig.logger.info("My preferedAudioCodec:" + audioCodec);
                    AppConfig.logger.info("My preferedVideoCodec:" + videoCodec);
                    AppConfig.logger.info("My preferedwidth:" + videowidth);
                    AppConfig.logger.info("My preferedheight:" + videoheight);
                    // The chosen width, height, video codec and audio codec are passed in here;
                    // every other parameter has the same fixed value for all calls.
                    VideoCall.this.peerParams = new PeerConnectionClient.PeerConnectionParameters(true, false, false, videowidth, videoheight, 30, 1500, videoCodec, true, false, 16, audioCodec, false, false, false, false, false, false, true, false, false, true, null);
                    final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                    // The client receives this object as its event listener, which is how the
                    // callbacks below are tied to this call id.
                    VideoCall.this.peerClient = new PeerConnectionClient(CACommonService.appContext, VideoCall.this.eglBase, VideoCall.this.peerParams, VideoCall.this, VideoCall.this.callId);
                    VideoCall.this.peerClient.createPeerConnectionFactory(options);
                    // A null capturer from createVideoCapturer is passed on unchanged.
                    VideoCall.this.videoCapturer = VideoCall.this.createVideoCapturer();
                    VideoCall.this.peerClient.createPeerConnection(VideoCall.this.localRenderer, VideoCall.this.remoteRenderer, VideoCall.this.videoCapturer, null);
                    // A per-call record option, if present, is used once and removed. With no
                    // entry, the recording decision is delegated to CallManager.manageCallRecording
                    // with option 3.
                    try {
                        if (AppConfig.callRecordOptions.containsKey(VideoCall.this.callId)) {
                            final String val = AppConfig.callRecordOptions.get(VideoCall.this.callId).toString();
                            AppConfig.callRecordOptions.remove(VideoCall.this.callId);
                            AppConfig.logger.info("directcallrecordoption:" + val);
                            if (val != null && !val.equals("") && val.equals(RecordOption.RECORD.toString())) {
                                VideoCall.this.recording = VideoCall.this.startRecording(5);
                                VideoCall.this.recording = true;
                            }
                            else if (val != null && !val.equals("") && val.equals(RecordOption.DONTRECORD.toString())) {
                                VideoCall.this.recording = false;
                            }
                        }
                        else {
                            VideoCall.this.recording = CallManager.manageCallRecording(VideoCall.this.peerClient, 3, VideoCall.this.callId, "Video_", VideoCall.this.remoteNumber);
                        }
                        AppConfig.logger.info("iscallrecord:" + VideoCall.this.recording);
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    // With incoming set, createOffer leads to onLocalDescription, which sends the
                    // offer; the answer later comes back through the receiver and
                    // handleRemoteAnswer.
                    if (incoming) {
                        VideoCall.this.remoteNumber = peerNumber;
                        VideoCall.this.peerClient.createOffer();
                    }
                    else {
                        VideoCall.this.remoteNumber = remoteNumber;
                        final String offerSdp = sdp;
                        // Adds the queued remote candidates on the second tick if no local candidate did it before
                        VideoCall.this.candidateTimer = new Runnable() {
                            int ticks = 0;

                            @Override
                            public void run() {
                                // Because the task reposts before counting, the first run at 2000
                                // ms counts 1. The second run at 4000 ms counts 2, removes the
                                // repost, and applies the candidates unless the first local
                                // candidate already did.
                                VideoCall.this.candidateHandler.postDelayed(this, 2000L);
                                ++this.ticks;
                                if (this.ticks >= 2) {
                                    VideoCall.this.candidateHandler.removeCallbacks(VideoCall.this.candidateTimer);
                                    if (!VideoCall.this.candidatesSent) {
                                        AppConfig.logger.info("being sent setting candidates from timer");
                                        VideoCall.this.candidatesSent = true;
                                        VideoCall.this.addPendingRemoteCandidates();
                                    }
                                }
                            }
                        };
                        VideoCall.this.candidateHandler.postDelayed(VideoCall.this.candidateTimer, 2000L);
                        AppConfig.logger.info("remote sdp created1\n");
                        // The remote offer gets the same codec rewriting and extmap-allow-mixed
                        // removal as an answer does in handleRemoteAnswer.
                        final String remoteSdp = VideoCall.this.applyCodecPreferences(offerSdp).replace("a=extmap-allow-mixed\r\n", "");
                        AppConfig.logger.info(remoteSdp.toString());
                        final SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.OFFER, remoteSdp);
                        VideoCall.this.peerClient.setRemoteDescription(sessionDescription);
                        // createAnswer leads to onLocalDescription, which sends the answer to
                        // peerNumber.
                        VideoCall.this.peerClient.createAnswer();
                        // This side is answering, so the no-answer timer started earlier is no
                        // longer needed.
                        VideoCall.this.callStatusHandler.removeCallbacks(VideoCall.this.noAnswerTask);
                    }
                }
            }).start();
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * enable true means sound on. A normal call stores the choice in audioEnabled, applies it,
     * tells the other side the mute state (the inverse of enable) and broadcasts
     * CSCALL_MUTE_OR_UNMUTE. A localOnly call, as used for hold, changes only the track: disabling
     * always mutes, while enabling restores audioEnabled. Example: the user muted, then the other
     * side resumes, so setAudioMuted(true, true) applies false and the mute is kept.
     */
    public void setAudioMuted(final boolean enable, final boolean localOnly) {
        try {
            if (this.peerClient != null) {
                if (!localOnly) {
                    this.audioEnabled = enable;
                    this.peerClient.setAudioEnabled(enable);
                    this.callApi.setMediaOnOff(this.remoteNumber, IamLiveProto.mediaType.E_MEDIA_TYPE_VOICE, this.callId, !enable);
                    final Intent intent = new Intent(BroadcastActions.CSCALL_MUTE_OR_UNMUTE);
                    intent.putExtra("RESULT", "success");
                    intent.putExtra("destnumber", this.remoteNumber);
                    intent.putExtra("isremotemute", false);
                    intent.putExtra("callid", this.callId);
                    intent.putExtra("mute", !enable);
                    intent.putExtra("mediatype", IamLiveProto.mediaType.E_MEDIA_TYPE_VOICE.ordinal());
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                }
                else {
                    this.peerClient.setAudioEnabled(enable ? this.audioEnabled : enable);
                }
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Passes the start and maximum send bitrate (kbps) to the running connection. packetrate is
     * not used by the connection.
     */
    public void setBitrate(final String packetrate, final int startbitrate, final int maxbitrate) {
        try {
            if (this.peerClient != null) {
                this.peerClient.setBitrate(startbitrate, maxbitrate);
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Returns what CallManager.manageCallRecording reports, or false when peerClient is still null
     * or the call throws.
     */
    public boolean startRecording(final int option) {
        boolean recording = false;
        try {
            if (this.peerClient != null) {
                recording = CallManager.manageCallRecording(this.peerClient, option, this.callId, "Video_", this.remoteNumber);
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
        return recording;
    }

    /**
     * With incoming set, the end message uses the stored number and call id and ignores
     * destination and callId. Otherwise it uses the arguments and stores destination as
     * remoteNumber. endCall then runs with UserTerminated and the list [remoteNumber, callId]. The
     * method returns false only if sending the end message throws, because endCall catches its own
     * errors.
     */
    public boolean declineCall(final String destination, final String callId, final int status, final String reason) {
        try {
            if (this.incoming) {
                this.callApi.endDirectAudioVideoCall(this.remoteNumber, 2, this.callId, AppConfig.clock.now(), status, reason, this.contextMessage, this.location);
            }
            else {
                this.remoteNumber = destination;
                this.callApi.endDirectAudioVideoCall(destination, 2, callId, AppConfig.clock.now(), status, reason, this.contextMessage, this.location);
            }
            final List<String> endcallparams = new ArrayList<String>();
            endcallparams.add(this.remoteNumber);
            endcallparams.add(callId);
            this.endCall("UserTerminated", endcallparams);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Rewrites packet time and related attributes for one audio codec. The codec comes from
     * settings unless the first m=audio line lists payload 18, 0, 8 or 111 first, which select
     * G729, PCMU, PCMA or opus; any other payload keeps the setting. An empty or null codec, or
     * G729, takes the stored ptime and strips rtp-hdrext lines. Opus forces 60 and raises the
     * average bitrate; PCMU and PCMA force 20. An exception returns the SDP as rewritten so far.
     */
    String applyCodecPreferences(final String sdp) {
        String newSdp = sdp;
        try {
            String preferedaudioCodec = ChatDatabase.getSettingString("setings_preferred_audio_codec");
            AppConfig.logger.info("Preferredaudiocodec in call as per settings:" + preferedaudioCodec);
            final String[] lines = newSdp.split("\r\n");
            // The first payload type of the first audio media line overrides the configured codec
            for (int p = 0; p < lines.length; ++p) {
                if (lines[p].startsWith("m=audio")) {
                    final String mline = lines[p];
                    AppConfig.logger.info("mline:" + mline);
                    // The fourth space-separated field of an m= line is its first payload type.
                    // For example, "m=audio 9 UDP/TLS/RTP/SAVPF 111 103 0 8" gives "111", so opus
                    // is chosen whatever the setting says. A line with fewer than four fields
                    // throws, and the SDP is returned unchanged.
                    final String[] splitted = mline.split(" ");
                    if (splitted[3].equals("18")) {
                        preferedaudioCodec = AudioCodec.G729.name();
                    }
                    else if (splitted[3].equals("0")) {
                        preferedaudioCodec = AudioCodec.PCMU.name();
                    }
                    else if (splitted[3].equals("8")) {
                        preferedaudioCodec = AudioCodec.PCMA.name();
                    }
                    else if (splitted[3].equals("111")) {
                        preferedaudioCodec = AudioCodec.opus.name();
                    }
                    AppConfig.logger.info("Preferredaudiocodec in call as per incoming sdp:" + preferedaudioCodec);
                    break;
                }
            }
            AppConfig.logger.info("Final preferredaudiocodec in call:" + preferedaudioCodec);
            if (preferedaudioCodec == null || preferedaudioCodec.equals("") || preferedaudioCodec.equals(AudioCodec.G729.name())) {
                final String ptime = ChatDatabase.getSettingString("setings_ptime");
                AppConfig.logger.info("Setting ptime for G729 as " + ptime);
                // replaceAll treats its first argument as a regular expression, but these patterns
                // contain no special characters, so they match literally. Only ptime values 60 and
                // 80 are replaced with the stored value.
                newSdp = newSdp.replaceAll("a=ptime:60", "a=ptime:" + ptime);
                newSdp = newSdp.replaceAll("a=ptime:80", "a=ptime:" + ptime);
                newSdp = this.stripRtpHeaderExtensions(newSdp);
            }
            else if (preferedaudioCodec.equals(AudioCodec.opus.name())) {
                AppConfig.logger.info("Setting ptime for opus as 60");
                newSdp = newSdp.replaceAll("a=ptime:80", "a=ptime:60");
                newSdp = newSdp.replaceAll("a=ptime:20", "a=ptime:60");
                // For opus this turns the maxaveragebitrate=8000 that onLocalDescription inserts
                // into 512000.
                newSdp = newSdp.replaceAll("maxaveragebitrate=8000", "maxaveragebitrate=512000");
            }
            else if (preferedaudioCodec.equals(AudioCodec.PCMU.name())) {
                AppConfig.logger.info("Setting ptime for PCMU as 20");
                newSdp = newSdp.replaceAll("a=ptime:80", "a=ptime:20");
                newSdp = newSdp.replaceAll("a=ptime:60", "a=ptime:20");
            }
            else if (preferedaudioCodec.equals(AudioCodec.PCMA.name())) {
                AppConfig.logger.info("Setting ptime for PCMA as 20");
                newSdp = newSdp.replaceAll("a=ptime:80", "a=ptime:20");
                newSdp = newSdp.replaceAll("a=ptime:60", "a=ptime:20");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return newSdp;
    }

    /**
     * Turning the speaker off picks Bluetooth, then wired headset, then earpiece; if none of these
     * is available, the current route stays. The method does nothing until both peerClient and
     * audioManager exist.
     */
    public void setSpeakerphone(final boolean enable) {
        try {
            if (this.peerClient != null && this.audioManager != null) {
                if (enable) {
                    this.speakerFallback = true;
                    this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                }
                else {
                    this.speakerFallback = false;
                    if (this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                        this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                    }
                    else if (this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                        this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                    }
                    else if (this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.EARPIECE)) {
                        this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
                    }
                }
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Works like setAudioMuted. A normal call stores videoEnabled, applies it, informs the other
     * side and broadcasts; localOnly only changes the track. When localOnly re-enables, the stored
     * videoEnabled is applied, so video the user turned off stays off after a hold ends.
     */
    public void setVideoMuted(final boolean enable, final boolean localOnly) {
        try {
            if (this.peerClient != null) {
                if (!localOnly) {
                    this.videoEnabled = enable;
                    this.peerClient.setVideoEnabled1(enable, false, enable);
                    this.callApi.setMediaOnOff(this.remoteNumber, IamLiveProto.mediaType.E_MEDIA_TYPE_VIDEO, this.callId, !enable);
                    final Intent intent = new Intent(BroadcastActions.CSCALL_MUTE_OR_UNMUTE);
                    intent.putExtra("RESULT", "success");
                    intent.putExtra("destnumber", this.remoteNumber);
                    intent.putExtra("isremotemute", false);
                    intent.putExtra("callid", this.callId);
                    intent.putExtra("mute", !enable);
                    intent.putExtra("mediatype", IamLiveProto.mediaType.E_MEDIA_TYPE_VIDEO.ordinal());
                    LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
                }
                else {
                    if (enable) {
                        this.peerClient.setVideoEnabled1(this.videoEnabled, true, enable);
                    }
                    else {
                        this.peerClient.setVideoEnabled1(enable, true, enable);
                    }
                }
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Only logs the error; it does not end or change the call.
     */
    public void onNetworkError(final String status) {
        try {
            if (status.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                AppConfig.logger.info("CSCLIENT_NETWORKERROR receieved");
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Sends local server-reflexive, peer-reflexive and relay candidates to the other side.
     * Candidates whose text contains none of srflx, relay or prflx, such as host candidates, are
     * dropped. Each kept candidate is queued both as its raw line and as an {"ice":{candidate,
     * sdpMid, sdpMLineIndex, serverUrl}} JSON string. Every queued candidate is then flushed if
     * the login status setting is "1".
     */
    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        try {
            AppConfig.logger.info("on Ice candidate:" + iceCandidate.toString());
            if (!iceCandidate.toString().contains("srflx") && !iceCandidate.toString().contains("relay") && !iceCandidate.toString().contains("prflx")) {
                return;
            }
            // The mid, line index and server URL are taken from positions 0, 1 and 4 of the text
            // split on ':'. A missing position gives an empty string instead of failing.
            final String[] splitString = iceCandidate.toString().split(":");
            final String theRealCandidate = iceCandidate.sdp.trim();
            AppConfig.logger.info("candidate being sent:" + theRealCandidate);
            final ChatRequests callApi = new ChatRequests();
            this.localCandidates.add(theRealCandidate);
            final JSONObject iceObject = new JSONObject();
            iceObject.put("candidate", theRealCandidate);
            try {
                iceObject.put("sdpMid", splitString[0]);
            }
            catch (Exception ex) {
                iceObject.put("sdpMid", "");
            }
            try {
                iceObject.put("sdpMLineIndex", splitString[1]);
            }
            catch (Exception ex2) {
                iceObject.put("sdpMLineIndex", "");
            }
            try {
                iceObject.put("serverUrl", splitString[4]);
            }
            catch (Exception ex3) {
                iceObject.put("serverUrl", "");
            }
            final JSONObject iceCandidateObject = new JSONObject();
            iceCandidateObject.put("ice", iceObject);
            final String rawIceString = iceCandidateObject.toString();
            AppConfig.logger.info("MEssage:" + rawIceString);
            this.candidateMessages.add(rawIceString);
            // On the answering path the first kept local candidate also applies the buffered
            // remote candidates, without waiting for the candidate timer.
            if (!this.incoming) {
                if (!theRealCandidate.contains("typ relay")) {
                    AppConfig.logger.info("being sent test waiting for relay candidate");
                }
                if (!this.candidatesSent) {
                    this.candidatesSent = true;
                    AppConfig.logger.info("being sent setting candidates from callback");
                    this.addPendingRemoteCandidates();
                }
            }
            // Queued candidates are sent only while logged in. Otherwise they stay in
            // localCandidates and candidateMessages until a later candidate or a SWITCH_COMPLETED
            // broadcast flushes them. The first such miss triggers reconnect once, until
            // firstIceCandidate is reset.
            if (ChatDatabase.getSettingString("setings_loginstatus").equals("1")) {
                // Both queues are emptied together, so each queued candidate is sent once and a
                // later flush does not repeat it.
                final List<String> candidateArray = new ArrayList<String>();
                if (!this.localCandidates.isEmpty()) {
                    while (!this.localCandidates.isEmpty()) {
                        candidateArray.add(this.localCandidates.getFirst());
                        this.localCandidates.removeFirst();
                    }
                }
                final List<String> icecandidates = new ArrayList<String>();
                if (!this.candidateMessages.isEmpty()) {
                    while (!this.candidateMessages.isEmpty()) {
                        icecandidates.add(this.candidateMessages.getFirst());
                        this.candidateMessages.removeFirst();
                    }
                }
                // Candidates go to remoteNumber when incoming is set and to peerNumber otherwise,
                // the same target the SDP went to.
                if (this.incoming) {
                    callApi.sendIceCandidatesInDirectAVCall(this.remoteNumber, candidateArray, 0, String.valueOf(this.callId), icecandidates);
                }
                else {
                    callApi.sendIceCandidatesInDirectAVCall(this.peerNumber, candidateArray, 0, String.valueOf(this.callId), icecandidates);
                }
                candidateArray.clear();
                icecandidates.clear();
            }
            else if (this.firstIceCandidate) {
                this.firstIceCandidate = false;
                CallManager.reconnect();
            }
        }
        catch (Exception ex4) {
            CallManager.logError(ex4);
        }
    }

    /**
     * Only logs; nothing is sent to the other side.
     */
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] array) {
        AppConfig.logger.info("Ice candidate removed");
    }

    /**
     * Cancels a pending no-media end, so a connection restored within 30 seconds of a disconnect
     * keeps the call alive.
     */
    @Override
    public void onIceConnected() {
        AppConfig.logger.info("onIceConnected");
        this.iceDisconnected = false;
        this.iceConnected = true;
        this.mediaHandler.removeCallbacks(this.noMediaTask);
        final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIACONNECTED);
        intent.putExtra("callid", this.callId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        // With call dragging enabled, the incoming side switches to picture-in-picture once per
        // call. The change is posted to the main looper so it touches the renderers on the UI
        // thread.
        if (ChatDatabase.getIntSetting("setings_videocalldrag_enable") == 1) {
            try {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoCall.this.incoming && !VideoCall.this.layoutSwapped) {
                            CallManager.setPipLayout(VideoCall.this.localRenderer, VideoCall.this.remoteRenderer);
                            VideoCall.this.layoutSwapped = true;
                        }
                    }
                });
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gives the connection 30 seconds to recover: noMediaTask ends the call unless onIceConnected
     * removes it first. Each disconnect posts the task again, but its first run removes the other
     * postings.
     */
    @Override
    public void onIceDisconnected() {
        this.iceDisconnected = true;
        AppConfig.logger.info("onIceDisconnected");
        this.mediaHandler.postDelayed(this.noMediaTask, 30000L);
        final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        intent.putExtra("callid", this.callId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
    }

    /**
     * Rewrites and sends the SDP produced by createOffer or createAnswer. The default opus fmtp
     * line is replaced by a fixed one with 8000 playback, capture and average bitrate, stereo, FEC
     * and DTX, followed by ptime 60 and maxptime 120, joined with a bare \n. applyCodecPreferences
     * then adjusts the result. With incoming set it goes out as the offer to remoteNumber;
     * otherwise it goes out as the answer to peerNumber with connectTime.
     */
    @Override
    public void onLocalDescription(final SessionDescription sessionDescription) {
        try {
            this.localSdp = sessionDescription.description;
            AppConfig.logger.info("local sdp created\n");
            this.localSdp = this.localSdp.replace("a=fmtp:111 minptime=10;useinbandfec=1", "a=fmtp:111 maxplaybackrate=8000; sprop-maxcapturerate=8000;maxaveragebitrate=8000; stereo=1; sprop-stereo=1; useinbandfec=1; usedtx=1\na=ptime:60\na=maxptime:120");
            this.localSdp = this.applyCodecPreferences(this.localSdp);
            AppConfig.logger.info(this.localSdp);
            if (this.incoming) {
                AppConfig.logger.info("number to dial:" + this.remoteNumber);
                AppConfig.logger.info("mycallid:" + this.callId);
                this.callApi.startDirectAudioVideoCall(this.remoteNumber, 2, this.callId, this.localSdp, true, AppConfig.clock.now(), this.recording, this.contextMessage, this.location);
            }
            else {
                this.callApi.answerDirectAudioVideoCall(this.peerNumber, 2, this.callId, this.localSdp, this.connectTime, this.recording, this.contextMessage, this.location);
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    /**
     * Handled like a disconnect, but only when no disconnect is already pending, so noMediaTask
     * and CSCALL_MEDIADISCONNECTED are not issued a second time for the same outage.
     */
    @Override
    public void onPeerConnectionError(final String s) {
        AppConfig.logger.info("onIceConnection failure");
        if (!this.iceDisconnected) {
            this.mediaHandler.postDelayed(this.noMediaTask, 30000L);
            final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
            intent.putExtra("callid", this.callId);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] array) {
    }

    /**
     * Registers one new CallEventReceiver for eleven actions with LocalBroadcastManager, so only
     * broadcasts from inside this app reach it. The new instance replaces the field, which is the
     * one endCall unregisters. Any exception here is ignored and leaves the call without some or
     * all of these events.
     */
    public void registerReceivers() {
        try {
            this.receiver = new CallEventReceiver();
            final IntentFilter intentFilter = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
            final IntentFilter directStartSuccess = new IntentFilter("directAudioVideoCallStartRessuccess");
            final IntentFilter directAnswerReq = new IntentFilter("directAudioVideoCallAnswerReq");
            final IntentFilter directIcereqMessage = new IntentFilter("sendIceCandidatesInDirectAVCallReqsuccess");
            final IntentFilter directAnswerResMessage = new IntentFilter("directAudioVideoCallAnswerRessuccess");
            final IntentFilter directEndReqMessage = new IntentFilter("directAudioVideoCallEndReq");
            final IntentFilter directStartFailure = new IntentFilter("directAudioVideoCallStartResfailure");
            // The login response lets local candidates queued while logged out be sent once the
            // client is logged in again.
            final IntentFilter switchMessage = new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);
            final IntentFilter remoteHoldMessage = new IntentFilter(CallIntents.REMOTE_HOLD);
            final IntentFilter localHoldMessage = new IntentFilter(CallIntents.LOCAL_HOLD);
            final IntentFilter directAnswerResFailure = new IntentFilter("directAudioVideoCallAnswerResfailure");
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, intentFilter);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directStartSuccess);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directAnswerReq);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directIcereqMessage);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directEndReqMessage);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directStartFailure);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directAnswerResMessage);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, switchMessage);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, remoteHoldMessage);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, localHoldMessage);
            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(this.receiver, directAnswerResFailure);
        }
        catch (Exception ex) {}
    }

    /**
     * Adds remote candidates buffered for this callId and removes them from the shared list. The
     * removal happens afterwards so the index loop does not skip entries. An entry whose JSON
     * fails to parse is still removed. Each entry is expected as {"ice":{"candidate":...}} and is
     * added with an empty mid and line index 0. While peerClient is null the pass is skipped and
     * the entries stay for a later pass.
     */
    public void addPendingRemoteCandidates() {
        try {
            if (this.peerClient != null && !AppConfig.inCallIceCandidates.isEmpty()) {
                final List<IceCandidateEntry> candestoremove = new ArrayList<IceCandidateEntry>();
                AppConfig.logger.info("CoreApis.incallicecandidates.size()" + AppConfig.inCallIceCandidates.size());
                for (int p = 0; p < AppConfig.inCallIceCandidates.size(); ++p) {
                    final IceCandidateEntry cand = AppConfig.inCallIceCandidates.get(p);
                    AppConfig.logger.info("CoreApis.incallicecandidates my callid:" + this.callId);
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice callid:" + cand.getCallId());
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice candidate:" + cand.getCandidate());
                    if (cand.getCallId().equals(this.callId)) {
                        AppConfig.logger.info("adding candidate:" + cand.getCandidate());
                        try {
                            AppConfig.logger.info("candidate being receieved:" + cand.getCandidate());
                            final JSONObject jo = new JSONObject(cand.getCandidate());
                            final String finalcandidate = jo.getString("ice");
                            AppConfig.logger.info("finalcandidate str1:" + finalcandidate);
                            final JSONObject jo2 = new JSONObject(finalcandidate);
                            final String finalCandidate = jo2.getString("candidate");
                            AppConfig.logger.info("finalcandidate:" + finalCandidate);
                            this.peerClient.addRemoteIceCandidate(new IceCandidate("", 0, finalCandidate));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        candestoremove.add(AppConfig.inCallIceCandidates.get(p));
                    }
                }
                AppConfig.logger.info("removing candidate size:" + candestoremove.size());
                for (final IceCandidateEntry entry : candestoremove) {
                    AppConfig.inCallIceCandidates.remove(entry);
                }
                candestoremove.clear();
                AppConfig.logger.info("CoreApis.incallicecandidates.size() here:" + AppConfig.inCallIceCandidates.size());
            }
        }
        catch (Exception ex2) {}
    }

    /**
     * Flips layoutIndex between 0 and 1 and passes it to the client; peerClient must already
     * exist.
     */
    public void switchLayout() {
        this.layoutIndex = ((this.layoutIndex == 0) ? 1 : 0);
        this.peerClient.switchLayouts(this.layoutIndex);
    }

    /**
     * The client switches the capturer. cameraFacing and the mirror flag flip only when more than
     * one camera is found; with a single camera the preview stays unmirrored.
     */
    public void switchCamera() {
        try {
            if (this.peerClient != null) {
                this.peerClient.switchCamera();
                if (this.hasMultipleCameras()) {
                    if (this.cameraFacing == 1) {
                        this.cameraFacing = 0;
                        this.localRenderer.setMirror(false);
                    }
                    else {
                        this.cameraFacing = 1;
                        this.localRenderer.setMirror(true);
                    }
                }
            }
        }
        catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Turns local preview events into CSCALL_MEDIA_EVENTS broadcasts tagged with the call id and a
     * VideoRenderEvent ordinal.
     */
    class LocalRendererEvents implements RendererCommon.RendererEvents
    {
        @Override
        public void onFirstFrameRendered() {
            AppConfig.logger.info("Localrenderer onFirstFrameRendered");
            final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIA_EVENTS);
            intent.putExtra("callid", VideoCall.this.callId);
            intent.putExtra("mediaevent", VideoRenderEvent.LOCALRENDERERFIRSTFRAMERENDERED.ordinal());
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
        
        @Override
        public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int rotation) {
            AppConfig.logger.info("Localrenderer onFrameResolutionChanged");
            final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIA_EVENTS);
            intent.putExtra("callid", VideoCall.this.callId);
            intent.putExtra("mediaevent", VideoRenderEvent.LOCALRENDERERFRAMERESOLUTIONCHANGED.ordinal());
            final JSONObject frameInfo = new JSONObject();
            // Starts as "{}" so the broadcast still carries valid JSON if filling the object
            // fails. Example extradata: {"videoWidth":640,"videoHeight":480,"rotation":90}.
            String rawResponseIce = frameInfo.toString();
            try {
                frameInfo.put("videoWidth", videoWidth);
                frameInfo.put("videoHeight", videoHeight);
                frameInfo.put("rotation", rotation);
                rawResponseIce = frameInfo.toString();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            intent.putExtra("extradata", rawResponseIce);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
    }

    /**
     * Sends the same broadcasts as LocalRendererEvents, using the remote event ordinals.
     */
    class RemoteRendererEvents implements RendererCommon.RendererEvents
    {
        @Override
        public void onFirstFrameRendered() {
            AppConfig.logger.info("Remoterenderer onFirstFrameRendered");
            final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIA_EVENTS);
            intent.putExtra("callid", VideoCall.this.callId);
            intent.putExtra("mediaevent", VideoRenderEvent.REMOTERENDERERFIRSTFRAMERENDERED.ordinal());
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
        
        @Override
        public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, final int rotation) {
            AppConfig.logger.info("Remoterenderer onFrameResolutionChanged");
            final Intent intent = new Intent(BroadcastActions.CSCALL_MEDIA_EVENTS);
            intent.putExtra("callid", VideoCall.this.callId);
            intent.putExtra("mediaevent", VideoRenderEvent.REMOTERENDERERFRAMERESOLUTIONCHANGED.ordinal());
            final JSONObject frameInfo = new JSONObject();
            String rawResponseIce = frameInfo.toString();
            try {
                frameInfo.put("videoWidth", videoWidth);
                frameInfo.put("videoHeight", videoHeight);
                frameInfo.put("rotation", rotation);
                rawResponseIce = frameInfo.toString();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            intent.putExtra("extradata", rawResponseIce);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
        }
    }

    /**
     * Dispatches the registered actions to this call. Each call-specific action is ignored unless
     * its callid extra equals callId. A missing callid or RESULT extra throws, and the catch drops
     * that broadcast without logging it.
     */
    public class CallEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                AppConfig.logger.info("Yes Something receieved in RecentReceiver");
                if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                    VideoCall.this.onNetworkError(BroadcastActions.CSCLIENT_NETWORKERROR);
                }
                else if (intent.getAction().equals("directAudioVideoCallStartRessuccess")) {
                    // When the start request succeeds, the audio route is chosen again with the
                    // same priority as in startCall.
                    if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                        if (VideoCall.this.audioManager != null) {
                            if (VideoCall.this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                                VideoCall.this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                                VideoCall.this.bluetoothActive = true;
                            }
                            else if (VideoCall.this.audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                                VideoCall.this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                            }
                            else {
                                VideoCall.this.audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                                VideoCall.this.speakerFallback = true;
                            }
                        }
                        else {
                            AppConfig.logger.info("YES audioManager is null");
                        }
                    }
                }
                else if (intent.getAction().equals("directAudioVideoCallAnswerReq")) {
                    if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                        final String myNumber = ChatDatabase.getSettingString("setings_phoneNumber");
                        // Only an answer whose dstnumber equals the phone number stored in
                        // settings is applied.
                        if (intent.getStringExtra("dstnumber").equals(myNumber)) {
                            VideoCall.this.handleRemoteAnswer(intent.getStringExtra("sdp"), intent.getStringExtra("callcontext"), intent.getDoubleExtra("location_lat", 0.0), intent.getDoubleExtra("location_lng", 0.0), intent.getStringExtra("location_address"));
                        }
                    }
                }
                else if (intent.getAction().equals("directAudioVideoCallAnswerRessuccess")) {
                    // Once the answer is acknowledged, a log row is written and callStartTime is
                    // reset to its time, so endCall later updates that row. The caller's context
                    // and location are moved from the shared maps into it.
                    if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                        String controcat = "";
                        final Cursor data = ChatDatabase.queryContactByNumber(VideoCall.this.remoteNumber);
                        if (data.getCount() > 0) {
                            data.moveToNext();
                            controcat = data.getString(data.getColumnIndexOrThrow("contact_name"));
                        }
                        data.close();
                        if (controcat.equals("")) {
                            controcat = "Unknown";
                        }
                        VideoCall.this.callStartTime = AppConfig.clock.now();
                        ChatDatabase.insertCallLog(controcat, VideoCall.this.remoteNumber, "INCOMING VIDEO CALL", VideoCall.this.callStartTime, "0", "", String.valueOf(VideoCall.this.callId));
                        ChatDatabase.updateCallLogByCallId(VideoCall.this.callId, "callog_calle_context_message", VideoCall.this.contextMessage);
                        ChatDatabase.updateCallLogByCallId(VideoCall.this.callId, "callog_calle_location", VideoCall.this.location);
                        if (AppConfig.callContexts.containsKey(VideoCall.this.callId)) {
                            ChatDatabase.updateCallLogByCallId(VideoCall.this.callId, "callog_caller_context_message", AppConfig.callContexts.get(VideoCall.this.callId));
                            AppConfig.callContexts.remove(VideoCall.this.callId);
                        }
                        if (AppConfig.callLocations.containsKey(VideoCall.this.callId)) {
                            ChatDatabase.updateCallLogByCallId(VideoCall.this.callId, "callog_caller_location", AppConfig.callLocations.get(VideoCall.this.callId));
                            AppConfig.callLocations.remove(VideoCall.this.callId);
                        }
                    }
                }
                else {
                    String callIdStatus;
                    long start;
                    String callStatsStatus;
                    // A failed start request is recorded once in the stats and ends the call as
                    // NoAnswer, while a failed answer below is only recorded.
                    if (intent.getAction().equals("directAudioVideoCallStartResfailure")) {
                        if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                            callIdStatus = VideoCall.this.callId;
                            start = AppConfig.clock.now();
                            callStatsStatus = "FAILED_OUTGOING VIDEO CALL";
                            ChatDatabase.insertStatsIfAbsent(callIdStatus, start, callStatsStatus, 0);
                            VideoCall.this.endCall(BroadcastActions.CSCALL_NOANSWER, new ArrayList<String>());
                        }
                    }
                    else if (intent.getAction().equals("directAudioVideoCallAnswerResfailure")) {
                        if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                            callIdStatus = VideoCall.this.callId;
                            start = AppConfig.clock.now();
                            callStatsStatus = "FAILED_INCOMING VIDEO CALL";
                            ChatDatabase.insertStatsIfAbsent(callIdStatus, start, callStatsStatus, 0);
                        }
                    }
                    else if (intent.getAction().equals("directAudioVideoCallEndReq")) {
                        // An end request from the other side ends with END_CALL_REQUEST, which
                        // stores the duration without sending an end message back.
                        if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                            if (VideoCall.this.callId.equals(intent.getStringExtra("callid"))) {
                                final List<String> endcallparams = new ArrayList<String>();
                                VideoCall.this.endCall(BroadcastActions.END_CALL_REQUEST, endcallparams);
                            }
                        }
                    }
                    else if (intent.getAction().equals(CallIntents.LOCAL_HOLD)) {
                        if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                            // Only the flag is stored here; it stops a later remote hold from
                            // changing media.
                            VideoCall.this.localHold = intent.getBooleanExtra("hold", false);
                        }
                    }
                    else if (intent.getAction().equals(CallIntents.REMOTE_HOLD)) {
                        if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                            // While the call is not held locally, remote hold disables audio and
                            // video local-only, and unhold restores the user's stored choices.
                            // Example: hold true gives setAudioMuted(false, true); hold false
                            // gives setAudioMuted(true, true), which applies audioEnabled. The
                            // hold state is then acknowledged and broadcast with isremotehold
                            // true.
                            VideoCall.this.remoteHold = intent.getBooleanExtra("hold", false);
                            if (!VideoCall.this.localHold) {
                                VideoCall.this.setAudioMuted(!VideoCall.this.remoteHold, true);
                                VideoCall.this.setVideoMuted(!VideoCall.this.remoteHold, true);
                            }
                            VideoCall.this.callApi.holdUnholdAck(VideoCall.this.remoteNumber, IamliveCommonClientServerMessage.callType.E_VIDEOCALL, VideoCall.this.callId, VideoCall.this.remoteHold);
                            final Intent intenth = new Intent(BroadcastActions.CSCALL_HOLD_UNHOLD_RESPONSE);
                            intenth.putExtra("RESULT", "success");
                            intenth.putExtra("destnumber", VideoCall.this.remoteNumber);
                            intenth.putExtra("callid", VideoCall.this.callId);
                            intenth.putExtra("hold", VideoCall.this.remoteHold);
                            intenth.putExtra("isremotehold", true);
                            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intenth);
                        }
                    }
                    else if (intent.getAction().equals("sendIceCandidatesInDirectAVCallReqsuccess")) {
                        // Remote candidates announced for this call are applied from the shared
                        // buffer.
                        if (intent.getStringExtra("callid").equals(VideoCall.this.callId)) {
                            VideoCall.this.addPendingRemoteCandidates();
                        }
                    }
                    else if (intent.getAction().equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE) && intent.getStringExtra("RESULT").equals("success")) {
                        VideoCall.this.firstIceCandidate = true;
                        final List<String> candidateArray = new ArrayList<String>();
                        if (!VideoCall.this.localCandidates.isEmpty()) {
                            while (!VideoCall.this.localCandidates.isEmpty()) {
                                candidateArray.add(VideoCall.this.localCandidates.getFirst());
                                VideoCall.this.localCandidates.removeFirst();
                            }
                        }
                        final List<String> icecandidates = new ArrayList<String>();
                        if (!VideoCall.this.candidateMessages.isEmpty()) {
                            while (!VideoCall.this.candidateMessages.isEmpty()) {
                                icecandidates.add(VideoCall.this.candidateMessages.getFirst());
                                VideoCall.this.candidateMessages.removeFirst();
                            }
                        }
                        if (!candidateArray.isEmpty()) {
                            AppConfig.logger.info("Yes candidates sent after switching");
                            if (VideoCall.this.incoming) {
                                VideoCall.this.callApi.sendIceCandidatesInDirectAVCall(VideoCall.this.remoteNumber, candidateArray, 0, String.valueOf(VideoCall.this.callId), icecandidates);
                            }
                            else {
                                VideoCall.this.callApi.sendIceCandidatesInDirectAVCall(VideoCall.this.peerNumber, candidateArray, 0, String.valueOf(VideoCall.this.callId), icecandidates);
                            }
                            candidateArray.clear();
                            icecandidates.clear();
                        }
                    }
                }
            }
            catch (Exception ex) {}
        }
    }
}
