/*
 * Runs one direct audio/video WebRTC call between two numbers. startCall picks an audio route and
 * sets up the two renderers, then on a worker thread builds the peer connection from stored media
 * settings and either creates an offer or applies the remote offer and answers. Local SDP and
 * filtered ICE candidates go out through ChatRequests, while a local broadcast receiver brings
 * back answers, remote candidates, call-log confirmations, remote hang-ups and login recovery.
 * Three Handler timers watch for no answer, delayed candidate application and lost media; they,
 * declineCall and the remote end request all finish through endCall, which also writes the call
 * duration into the call log. The static fields incoming and remoteNumber are read by the
 * callbacks to choose which signalling request to send and to which peer.
 */
package app.videocall;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ca.views.CSPercentFrameLayout;
import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.services.CACommonService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.RendererCommon;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.app.AppRTCAudioManager;
import org.webrtc.app.PeerConnectionClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.calls.CallManager;
import app.calls.ChatRequests;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import config.AppConfig;
import app.data.ChatDatabase;
import model.IceCandidateEntry;

/**
 * Implements the peer-connection event callbacks, so PeerConnectionClient reports local SDP, ICE
 * candidates and connection state back to this instance, which holds the state of one call.
 */
public class DirectCallManager implements PeerConnectionClient.PeerConnectionEvents {

        public static List<PeerConnection.IceServer> iceServers = new ArrayList<PeerConnection.IceServer>();
    /**
     * Records whether audio currently goes to the speakerphone; startCall and setSpeakerphone set
     * it, and endCall resets it.
     */
    static boolean speakerphoneOn=false;

    /**
     * Set from startCall's btnoutgoing argument. It is true on the side that creates the offer and
     * sends startDirectAudioVideoCall, and false on the side that answers a remote offer. Because
     * it is static, a second instance overwrites it.
     */
    public static boolean   incoming=false;
    /**
     * Static copy of startCall's remoteNumber. The answering side sends its answer, ICE candidates
     * and no-media end request to this number.
     */
    public static String remoteNumber="";

    public static int counter=0;
    PeerConnectionClient peerClient;
    PeerConnectionClient.PeerConnectionParameters connectionParams;
    /**
     * Created only on the answering side, inside startCall's worker thread.
     */
    Runnable candidateTimer;
    /**
     * Reposts itself every ringTimeout ms until onRemoteAnswer, the answering branch of startCall
     * or endCall removes it.
     */
    Runnable noAnswerTimer;
    /**
     * Posted 30 s after media is lost. onIceConnected removes it; otherwise it ends the call with
     * code 415.
     */
    Runnable noMediaTimer;
    /**
     * True when startCall routed audio to a Bluetooth device.
     */
    boolean bluetoothRouted=false;
    /**
     * Last audio and video state chosen locally. Remote requests in setAudioState and
     * setVideoState can turn a stream on only while the matching flag is true.
     */
    public boolean audioEnabled=true;
    public boolean videoEnabled=true;
    public static String mediaType = "audio";
    /**
     * resultCode and mediaProjectionIntent hold the result of the screen-capture permission
     * request. They must be set before startCall, because createVideoCapturer builds a screen
     * capturer only when resultCode is RESULT_OK.
     */
    public static int resultCode;
    public static Intent mediaProjectionIntent;

    EglBase eglBase = null;
    /**
     * The peer this side signals to: sessionPeerNumber on the offering side and remoteNumber on
     * the answering side. declineCall may overwrite it.
     */
    public String peerNumber = "";
    /**
     * Set by onIceDisconnected and cleared by onIceConnected. onPeerConnectionError reads it so it
     * does not repeat the no-media timer and broadcast.
     */
    boolean iceDisconnected = false;
    /**
     * Lets onIceCandidate trigger CallManager.reconnect only once while logged out. A
     * login-success broadcast sets it back to true.
     */
    boolean candidatesPending = true;
    /**
     * Marks that queued remote candidates were already applied, either by the first local
     * candidate or by candidateTimer, so whichever comes second skips its one-shot flush.
     */
    boolean candidatesSet=false;

    /**
     * A Handler built with no argument binds to the looper of the thread that constructs this
     * object, so runnables posted from startCall's worker thread still run on that thread.
     */
    final Handler candidateHandler = new Handler();
    int retryCount = 0;
    int attemptCount = 0;
    /**
     * callStartTime is the key of this call's call-log row for later updates, and callAnswerTime
     * is the start point of the recorded duration.
     */
    long callStartTime = 0;
    long callAnswerTime = 0;

    final Handler retryHandler = new Handler();
    final Handler noAnswerHandler = new Handler();
    final Handler noMediaHandler = new Handler();



    ChatRequests callApi = new ChatRequests();
    Random random = new Random();
    List<IceCandidate> localCandidates = new ArrayList<IceCandidate>();
    List<IceCandidate> remoteCandidates = new ArrayList<IceCandidate>();
    List<String> candidateIds = new ArrayList<String>();
    AppRTCAudioManager audioManager = null;
    boolean screenSharing = false;
    String callId = "";
    boolean remoteAudioEnabled = true;
    String localSdp = "";
    /**
     * Raw SDP strings and JSON messages of local candidates waiting to be sent. onIceCandidate
     * fills both together and every drain empties both together, so they keep the same length and
     * order.
     */
    LinkedList<String> localIceQueue = new LinkedList<String>();
    LinkedList<String> sendQueue = new LinkedList<String>();
    /**
     * Scaling for the remote renderer; the local preview is set to aspect-fit in startCall.
     */
    RendererCommon.ScalingType videoScaling = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    boolean scalingFitEnabled = true;
    /**
     * Tick length in ms of noAnswerTimer. With its 30-tick limit, the ring lasts about 30 s.
     */
    int ringTimeout = 1000;
    boolean tracingEnabled = true;
    /**
     * True once the call counts as connected from this side: at startCall on the answering side,
     * and in onRemoteAnswer on the offering side. endCall records a non-zero duration only when it
     * is set.
     */
    boolean answered = false;
    CSSurfaceViewRenderer localView = null;
    CSSurfaceViewRenderer remoteView = null;
    /**
     * Gates startRecording in startCall and stopRecording in endCall, and is also passed to the
     * signalling start and answer requests.
     */
    boolean recordingEnabled = true;
    String displayName="";
    String deviceId="";

    /**
     * Returns a screen capturer built from the stored projection intent. It returns null when
     * permission was not granted or construction throws, and startCall passes that null on to
     * createPeerConnection.
     */
    @TargetApi(21)
    private VideoCapturer createVideoCapturer() {
        VideoCapturer videoCapturer = null;
            try {

                if (resultCode == Activity.RESULT_OK) {
                    videoCapturer = new ScreenCapturerAndroid(
                            mediaProjectionIntent, new MediaProjection.Callback() {
                        @Override
                        public void onStop() {
                            AppConfig.logger.info("User revoked permission to capture the screen.");
                        }
                    });
                } else {
                    AppConfig.logger.info("User didn't give permission to capture the screen.");
                }
            } catch (Exception e) {

                CallManager.logError(e);
            }

        return videoCapturer;
    }

    /**
     * Reads the real size of the default display through getRealMetrics, which includes the areas
     * used by system bars. The result is used as the capture size when screen sharing.
     */
    @TargetApi(17)
    private DisplayMetrics getScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) CACommonService.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Logs only for the network-error action. Any other action string, such as the start-success
     * one passed by the receiver, does nothing.
     */
    public void onNetworkError(String action) {
        try {
            if (action.equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                AppConfig.logger.info("CSCLIENT_NETWORKERROR receieved");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Forwards the tones to the peer client. The call does nothing until startCall's worker thread
     * has created that client.
     */
    public void sendDtmf(String data, int duration, int gap) {

        try {
            if (peerClient != null) {
                peerClient.sendDTMF(data, duration, gap);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Tears down in a fixed order: first the audio route, then the peer connection, then receivers
     * and timers, then the call log, then the renderers and recording, and last the EGL context. Each stage has its own
     * try block, so a failure in one stage does not skip the stages after it.
     */
    public void endCall(String reason,List<String> destinationnumbertocall) {

        try {
            // Returning the audio mode to normal and stopping the manager releases the route
            // chosen in startCall. The route flags are cleared even when audioManager is null.
            try {
                CallManager.clearForegroundIfIdle();
                if (audioManager != null) {
                    audioManager.setAudioMode(AudioManager.MODE_NORMAL);
                    audioManager.stop();
                }
                speakerphoneOn=false;
                bluetoothRouted=false;
            }catch (Exception e)
            {e.printStackTrace();
            }
            try {
                AppConfig.logger.info("Yes closing reason:"+reason);
                // Only the exact reason "UserTerminated" passes true as close's second argument;
                // every other reason passes false. If peerClient is still null, the exception is
                // swallowed here.
                if(reason.equals("UserTerminated")) {
                    peerClient.close(callId, true);
                }else{
                    peerClient.close(callId, false);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }

        try {
            // Unregistering first stops later broadcasts for this call from reaching a torn-down
            // instance. Removing all three timers also cancels the repost that a timer queued just
            // before it called endCall.
            LocalBroadcastManager.getInstance(CACommonService.context).unregisterReceiver(callEventReceiver);
            noAnswerHandler.removeCallbacks(noAnswerTimer);
            noMediaHandler.removeCallbacks(noMediaTimer);
            candidateHandler.removeCallbacks(candidateTimer);
        } catch (Exception e) {
        }

        try {

            long tt1 = AppConfig.clock.now();
            long tt2 = callStartTime;

            // diffInSec is only logged. Durations use integer division: a call answered at 100000
            // ms and ended at 165500 ms gives 65500 / 1000 = 65 s.
            String diffInSec = String.valueOf((tt1 - tt2) / 1000);
            AppConfig.logger.info("difference in sec duration:" + diffInSec);
            AppConfig.logger.info("destinationnumbettocall:" + peerNumber);
            // CSCALL_CALLENDED (a remote hang-up) writes only the duration. NOANSWER,
            // "UserTerminated" and NOMEDIA also broadcast or insert a row, and any other reason
            // leaves the log untouched.
            if (!reason.equals(BroadcastActions.CSCALL_CALLENDED))
            {
                if (reason.equals(BroadcastActions.CSCALL_NOANSWER)) {
                    // Rows are matched by callStartTime. The receiver sets that field to the same
                    // value it inserts, so these updates reach this call's row.
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");

                    Intent intent = new Intent(BroadcastActions.CSCALL_NOANSWER);
                    intent.putExtra("callid", callId);
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
                } else if(reason.equals("UserTerminated")){
                            if (answered) {
                                long tt3 = callAnswerTime;

                                String diffInSec2 = String.valueOf((tt1 - tt3) / 1000);
                                ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", diffInSec2);
                            } else {
                                // For an unanswered call ended by the user, incoming true gives
                                // the existing row 0 seconds. Otherwise a new row is inserted from
                                // the list, which must hold the number at index 0 and a call id at
                                // index 1, as declineCall supplies.
                                if (incoming) {
                                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                                } else {
                                    callStartTime = AppConfig.clock.now();
                                    String contactname = "";

                                    Cursor contactCursor = ChatDatabase.queryContactByNumber(destinationnumbertocall.get(0));
                                    if (contactCursor.getCount() > 0) {
                                        contactCursor.moveToNext();
                                        contactname = contactCursor.getString(contactCursor.getColumnIndexOrThrow(
                                                "contact_name"));
                                    }
                                    contactCursor.close();
                                    if (contactname.equals("")) {
                                        contactname = "Unknown";
                                    }
                                    ChatDatabase.insertCallLog(contactname, destinationnumbertocall.get(0), "INCOMING VIDEO CALL",
                                            callStartTime, "0", "", destinationnumbertocall.get(1));
                                    Intent intent = new Intent(BroadcastActions.CSCALL_CALLLOGUPDATED);
                                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
                                }
                        }
                } else if (reason.equals(BroadcastActions.CSCALL_NOMEDIA)) {
                    if (answered) {
                        long tt3 = callAnswerTime;

                        String diffInSec2 = String.valueOf((tt1 - tt3) / 1000);
                        ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", diffInSec2);
                    }
                    else{
                        ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                    }

                    Intent intent = new Intent( BroadcastActions.CSCALL_NOMEDIA);
                    intent.putExtra("callid", callId);
                    LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
                }
            }
            else
            {
                if (!answered) {
                    ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", "0");
                }else
                {
                long tt3 = callAnswerTime;

                String diffInSec2 = String.valueOf((tt1 - tt3) / 1000);
                ChatDatabase.updateCallLogField(callStartTime, "calllog_duration", diffInSec2);
                }
            }

            // A failure while updating the log also skips these releases, because they share the
            // try block above. stopRecording pairs with the startRecording made in startCall under
            // the same flag.
            localView.releaseRenderer();
            remoteView.releaseRenderer();
            if (recordingEnabled) {
                peerClient.stopRecording(callId);
            }
        } catch (Exception e) {

        }

        try {
            // The EGL context is released last, after both renderers that were initialized with
            // it.
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns before the peer connection exists, because the connection is built on a separate
     * thread. When btnoutgoing is true this side makes the offer to sessionPeerNumber. Otherwise
     * remoteSdp must hold the remote offer, and the call counts as answered at once.
     */
    public void startCall(boolean btnoutgoing,String remoteNumber,String sessionPeerNumber,
                          final String remoteSdp, String strCallID,
                          CSSurfaceViewRenderer localRenderer, CSSurfaceViewRenderer remoteRenderer,
                          CSPercentFrameLayout remoteLayout, CSPercentFrameLayout localLayout, String callername,String callerDeviceid) {

        try {
            eglBase= EglBase.create();
            displayName=callername;
            deviceId=callerDeviceid;
            // Both timestamps start at now. The receiver replaces callStartTime when it inserts
            // the log row, and onRemoteAnswer replaces callAnswerTime.
            callStartTime = AppConfig.clock.now();
            callAnswerTime = AppConfig.clock.now();
            callId = strCallID;
            incoming = btnoutgoing;
            DirectCallManager.remoteNumber=remoteNumber;

            // Receivers are registered before any signalling starts, so a fast answer or end
            // request for callId is not missed.
            registerReceivers();

            if (btnoutgoing) {
                peerNumber = sessionPeerNumber;
            } else {
                peerNumber = remoteNumber;
                answered = true;
            }

            audioManager = new AppRTCAudioManager(CACommonService.context);
            eglBase.release();
            eglBase= EglBase.create();
            if (audioManager != null) {
                // Route priority is Bluetooth, then wired headset, then speakerphone. The flags
                // record which route was chosen.
                if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                    bluetoothRouted=true;
                } else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                } else {
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                    speakerphoneOn=true;
                }
            }
            else{
                AppConfig.logger.info("YES audioManager is null");
            }
            // Both renderers use the EGL context recreated just above. The local preview is drawn
            // as an overlay above the remote view with aspect-fit, while the remote view uses
            // videoScaling.
            localRenderer.initRenderer(eglBase.getEglBaseContext(), null);
            remoteRenderer.initRenderer(eglBase.getEglBaseContext(), null);
            localRenderer.setZOrderMediaOverlay(true);
            localView = localRenderer;
            remoteView = remoteRenderer;
            remoteRenderer.setScalingType(videoScaling);
            remoteRenderer.setMirror(false);
            localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            localRenderer.setMirror(false);
            localRenderer.requestLayout();
            remoteRenderer.requestLayout();

            // gives up after 30 ticks without an answer
            noAnswerTimer = new Runnable() {
                int callCounter = 0;

                @Override
                public void run() {
                    // The runnable reposts before it counts, so the next tick is already queued
                    // when the limit is hit; endCall then removes it with the other timers. With
                    // ringTimeout at 1000, the 30th tick runs about 30 s after startCall.
                    noAnswerHandler.postDelayed(this, ringTimeout);



                    callCounter++;
                    if (callCounter >= 30) {
                        // Code 487 with "NoAnswer" reports the ring timeout to the peer. endCall
                        // gets an empty list because its NOANSWER branch does not read it.
                        callApi.endDirectAudioVideoCall(peerNumber, 2,
                                callId, AppConfig.clock.now(), 487, "NoAnswer",displayName,deviceId);
                        List<String> numbers=new ArrayList<>();
                        endCall(BroadcastActions.CSCALL_NOANSWER, numbers);
                    }

                }
            };
            noAnswerHandler.postDelayed(noAnswerTimer, ringTimeout);

            noMediaTimer = new Runnable() {
                @Override
                public void run() {
                    // Removes any other pending post of itself, such as one queued by both
                    // onIceDisconnected and onPeerConnectionError, so the end request is sent
                    // once.
                    noMediaHandler.removeCallbacks(noMediaTimer);
                    // The offering side ends toward peerNumber and the answering side toward the
                    // static remoteNumber, both with code 415.
                    if (incoming) {
                        callApi.endDirectAudioVideoCall(peerNumber, 2,
                                callId, AppConfig.clock.now(), 415, "NoMedia",displayName,deviceId);
                    } else {
                        callApi.endDirectAudioVideoCall(DirectCallManager.remoteNumber, 2,
                                callId, AppConfig.clock.now(), 415, "NoMedia",displayName,deviceId);
                    }

                    List<String> numbers=new ArrayList<>();

                    endCall(BroadcastActions.CSCALL_NOMEDIA, numbers);
                }
            };



// Media settings, factory and connection setup run off the calling thread. Handler posts made from
// here still run on each handler's own looper.
Thread thread=new Thread(new Runnable() {
    @Override
    public void run() {
        String mycodec = "opus";


        String myvideocodec = "VP8";
        int mywidth = 320;
        int myheight = 240;
    try{
        // An empty width or height becomes 0, which the check below turns into 320x240, and a
        // parse failure leaves the later values unchanged. For example, width "640" and height ""
        // give 640 and 0, so both fall back to 320 and 240.
        mycodec=ChatDatabase.getMediaSetting("mediasettings_prefaudiocodec");
        myvideocodec=ChatDatabase.getMediaSetting("mediasettings_prefvideocodec");
        String width=ChatDatabase.getMediaSetting("mediasettings_prefvideowidth");
        String height=ChatDatabase.getMediaSetting("mediasettings_prefvideolength");
        if(!width.equals("")) {
            mywidth =Integer.parseInt(width);
        } else {
            mywidth = 0;
        }
        if(!height.equals("")) {
            myheight =Integer.parseInt(height);
        } else {
            myheight = 0;
        }
    }catch (Exception e)
    {

    }
        // Empty codec names fall back to opus and VP8.
        if (mycodec.equals("")) {
            mycodec = "opus";
        }
        if (myvideocodec.equals("")) {
            myvideocodec = "VP8";
        }
        if (mywidth == 0 || myheight == 0) {
            mywidth = 320;
            myheight = 240;
        }
        // With screen sharing on API 21 or later, the full display size replaces the configured
        // size, matching the API level createVideoCapturer needs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (screenSharing) {
                DisplayMetrics displayMetrics = getScreenMetrics();
                mywidth = displayMetrics.widthPixels;
                myheight = displayMetrics.heightPixels;
            }
        }

        // Create peer connection client.
        AppConfig.logger.info("My preferedwidth:" + mycodec);
        AppConfig.logger.info("My preferedheight:" + myvideocodec);
        AppConfig.logger.info("My preferedwidth:" + mywidth);
        AppConfig.logger.info("My preferedheight:" + myheight);
        // Width, height and the two codec names come from the steps above; all other arguments are
        // fixed here.
        connectionParams = new PeerConnectionClient.PeerConnectionParameters(
                true, false, false,
                mywidth, myheight, 15, 1000,
                myvideocodec, true, false, 16, mycodec, false
                , false, false, false
                , false, false, true, false
                        ,false,true, null);

        org.webrtc.PeerConnectionFactory.Options
                options = new org.webrtc.PeerConnectionFactory.Options();
        // This instance is passed as the event sink, so onLocalDescription, onIceCandidate and the
        // ICE state callbacks below are driven by this client.
        peerClient = new PeerConnectionClient(
                CACommonService.context, eglBase, connectionParams, DirectCallManager.this, callId);
        peerClient.createPeerConnectionFactory(options);

        // Create video capturer.
        VideoCapturer videoCapturer = null;

        // Null without screen-capture permission, in which case no capturer is passed on.
        videoCapturer = createVideoCapturer();


        peerClient.createPeerConnection(
                localRenderer, remoteRenderer, videoCapturer, null);
        if (recordingEnabled) {
            // The recording path is external files dir / recordingsFolder / "ScreenShare_" +
            // peerNumber without '+' + "_" + callId. For example, peerNumber "+123" and callId
            // "c9" give ScreenShare_123_c9.
            CallManager.ensureDirectory(AppConfig.recordingsFolder);
            peerClient.startRecording(String.valueOf(CACommonService.context.getExternalFilesDir(null)+
                    File.separator+ AppConfig.recordingsFolder +File.separator+"ScreenShare_" +
                            peerNumber.replace("+", "") + "_" + callId),
                    callId, "");
            AppConfig.logger.info("Recording enabled:" +
                    recordingEnabled);
            AppConfig.logger.info("Recordings file path:" + CACommonService.context.getExternalFilesDir(null)+
                    File.separator+ AppConfig.recordingsFolder +File.separator+"ScreenShare_" +
                    peerNumber.replace("+", "") + "_" + callId);
        }

        // On the offering side, createOffer leads to onLocalDescription, which sends the start
        // request. On the answering side the remote offer is applied first, then createAnswer
        // leads to onLocalDescription sending the answer request.
        if (btnoutgoing) {
            peerNumber = sessionPeerNumber;
            peerClient.createOffer();
        } else {
            peerNumber = remoteNumber;


            String sdp = remoteSdp;

            // applies queued remote candidates if no local candidate has done it yet
            candidateTimer = new Runnable() {
                int callCounter = 0;

                @Override
                public void run() {

                    // Reposts first and stops on the second tick, so the flush happens about 4 s
                    // after the first post unless onIceCandidate already set candidatesSet.
                    candidateHandler.postDelayed(this, 2000);
                    callCounter++;
                    if (callCounter >= 2) {
                        candidateHandler.removeCallbacks(candidateTimer);
                        if(!candidatesSet)
                        {
                            AppConfig.logger.info("setting candidates from timer");
                            candidatesSet=true;
                            flushIceCandidates();
                        }
                    }

                }
            };
            candidateHandler.postDelayed(candidateTimer, 2000);

            SessionDescription sdp1 = new SessionDescription(
                    SessionDescription.Type.OFFER, sdp);
            peerClient.setRemoteDescription(sdp1);

            peerClient.createAnswer();
            // The answering side does not ring, so the no-answer timer started above is cancelled
            // once the answer is created.
            noAnswerHandler.removeCallbacks(noAnswerTimer);
        }
    }
});
thread.start();
        }catch(Exception e)
        {
            // A setup failure before the thread starts is only logged. Receivers and timers
            // already registered stay active until endCall.
            CallManager.logError(e);
        }
    }

    /**
     * For a local change, btnmuteoff becomes the remembered audioEnabled state. For a remote
     * change, an enable request is replaced by audioEnabled, so the remote side cannot unmute a
     * locally muted microphone, while a disable request passes through. For example, with
     * audioEnabled false and a remote request of true, false is applied.
     */
    public void setAudioState(boolean btnmuteoff, boolean setforremote) {
        try {
            if (peerClient != null) {
                if (setforremote == false) {
                    audioEnabled = btnmuteoff;
                } else {
                    if (btnmuteoff) {
                        btnmuteoff = audioEnabled;
                    }
                }

                peerClient.setAudioEnabled(btnmuteoff);
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }

    /**
     * Ends the call toward the peer with the given code and reason, then tears it down locally
     * through endCall with "UserTerminated". The list holds peerNumber, then callidfromserver, the
     * two entries endCall reads when it logs an unanswered call. Returns false only if an
     * exception escapes here, since endCall catches its own failures.
     */
    public boolean declineCall(String destinationnumbertocall, String callidfromserver,
                               int errorcode, String reason) {
        try {
            // The offering side ends with its own callId. The answering side adopts
            // destinationnumbertocall as peerNumber and ends with the server's call id.
            if (incoming) {
                callApi.endDirectAudioVideoCall(peerNumber, 2,
                        callId, AppConfig.clock.now(), errorcode, reason,displayName,deviceId);
            } else {
                peerNumber = destinationnumbertocall;
                callApi.endDirectAudioVideoCall(destinationnumbertocall,
                        2, callidfromserver, AppConfig.clock.now(),
                        errorcode, reason,displayName,deviceId);
            }

            List<String> numbers=new ArrayList<>();
            numbers.add(peerNumber);
            numbers.add(callidfromserver);

            endCall("UserTerminated", numbers);

            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Applies the peer's SDP as an ANSWER, stops the ring timer, marks the call answered and
     * stamps callAnswerTime, which endCall uses as the start of the duration. The receiver calls
     * this only when the answer's dstnumber is this device's number.
     */
    public void onRemoteAnswer(String sdpvalue
    ) {
        try {
            AppConfig.logger.info("remote sdp created1\n");

            AppConfig.logger.info(sdpvalue.toString());

            SessionDescription sdp1 = new SessionDescription(
                    SessionDescription.Type.ANSWER, sdpvalue);
            peerClient.setRemoteDescription(sdp1);



           noAnswerHandler.removeCallbacks(noAnswerTimer);

            answered = true;
            callAnswerTime=AppConfig.clock.now();
            Intent i = new Intent(BroadcastActions.CSCALL_CALLANSWERED );
            i.putExtra("callid",callId);
            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(i);



        } catch (Exception e) {
        }
    }

    /**
     * Turning the speaker off picks the first available of Bluetooth, wired headset and earpiece;
     * if none of them is listed, the current route is kept. Nothing changes before the peer client
     * exists.
     */
    public void setSpeakerphone(boolean btnspeakeron) {
        try {

            if (peerClient != null) {
                if (audioManager != null) {
                    if (btnspeakeron) {
                        speakerphoneOn=true;
                        audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);

                    } else {
                        speakerphoneOn=false;
                        if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);

                        } else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);

                        }else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.EARPIECE)) {
                            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CallManager.logError(e);
        }
    }


    /**
     * A local change updates videoEnabled and is applied with the remote flag false. For a remote
     * change, an enable request passes the remembered local state as the first argument, so the
     * remote side cannot turn on video that was switched off here; a disable request passes false.
     */
    public void setVideoState(boolean btnvideooff, boolean setforremote) {
        try {

            if (peerClient != null) {
                if (!setforremote) {
                    videoEnabled = btnvideooff;
                    peerClient.setVideoEnabled1(btnvideooff, false, btnvideooff);
                } else {
                    if (btnvideooff) {
                        peerClient.setVideoEnabled1(videoEnabled, true, btnvideooff);
                    } else {
                        peerClient.setVideoEnabled1(btnvideooff, true, btnvideooff);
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
     * Except for the network-error and login actions, each action is handled only when its
     * "callid" extra equals callId. An intent without that extra throws inside the try and is
     * ignored.
     */
    public class CallEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
            if (intent.getAction().equals(BroadcastActions.CSCLIENT_NETWORKERROR)) {
                onNetworkError(BroadcastActions.CSCLIENT_NETWORKERROR);
            }
            else if (intent.getAction().equals("directAudioVideoCallStartRessuccess")
                    && intent.getStringExtra("callid").equals(callId)) {

                // The start request was accepted, so the outgoing log row is inserted now, named
                // from contacts or "Unknown". callStartTime is set to the key that later updates
                // use.
                onNetworkError("directAudioVideoCallStartRessuccess");
                {
                    String contactname = "";
                    Cursor contactCursor = ChatDatabase.queryContactByNumber(peerNumber);
                    if (contactCursor.getCount() > 0) {
                        contactCursor.moveToNext();
                        contactname = contactCursor.getString(contactCursor.getColumnIndexOrThrow(
                                "contact_name"));
                    }
                    contactCursor.close();
                    if (contactname.equals("")) {
                        contactname = "Unknown";
                    }
                    callStartTime = AppConfig.clock.now();
                    ChatDatabase.insertCallLog(contactname, peerNumber, "OUTGOING VIDEO CALL",
                            callStartTime, "0", "", callId);
                }
            }
            else if (intent.getAction().equals("directAudioVideoCallAnswerReq")
                    && intent.getStringExtra("callid").equals(callId)) {
                // The answer is applied only when it is addressed to the phone number stored in
                // settings, so answers meant for another destination are skipped.
                String ownnumber = ChatDatabase.getSettingString("setings_phoneNumber");
                String dstnumber = intent.getStringExtra("dstnumber");
                if (dstnumber.equals(ownnumber))
                    onRemoteAnswer(intent.getStringExtra("sdp"));


            }
            else if (intent.getAction().equals("directAudioVideoCallAnswerRessuccess")
                    && intent.getStringExtra("callid").equals(callId)) {
                // The incoming log row is created once the server confirms this side's answer, and
                // callStartTime becomes its key.
                String contactname = "";
                Cursor contactCursor = ChatDatabase.queryContactByNumber(peerNumber);
                if (contactCursor.getCount() > 0) {
                    contactCursor.moveToNext();
                    contactname = contactCursor.getString(contactCursor.getColumnIndexOrThrow(
                            "contact_name"));
                }
                contactCursor.close();
                if (contactname.equals("")) {
                    contactname = "Unknown";
                }
                callStartTime = AppConfig.clock.now();
                        ChatDatabase.insertCallLog(contactname, peerNumber, "INCOMING VIDEO CALL",
                                callStartTime, "0", "", callId);
            }
            else if (intent.getAction().equals("directAudioVideoCallEndReq")
                    && intent.getStringExtra("callid").equals(callId)) {
                if (callId.equals(intent.getStringExtra("callid"))) {
                    List<String> numbers = new ArrayList<>();

                    endCall(BroadcastActions.CSCALL_CALLENDED, numbers);
                }
            }else if(intent.getAction().equals("sendIceCandidatesInDirectAVCallReqsuccess")
                    && intent.getStringExtra("callid").equals(callId)){
                // Remote candidates are applied each time the server confirms a candidate
                // exchange, in addition to the one-shot flush guarded by candidatesSet.
                flushIceCandidates();
            }
            else if (intent.getAction().equals(  BroadcastActions.CSCLIENT_LOGIN_RESPONSE)
                    && intent.getStringExtra("RESULT").equals("success")) {

                // After a successful login the reconnect trigger is re-armed, and any candidates
                // queued while logged out are sent in one request.
                candidatesPending = true;

                List<String> msgIds = new ArrayList<String>();
                if (!localIceQueue.isEmpty()) {
                    while (!localIceQueue.isEmpty()) {
                        msgIds.add(localIceQueue.getFirst());
                        localIceQueue.removeFirst();
                    }
                }
                List<String> sendQueuemsgs = new ArrayList<String>();
                if (!sendQueue.isEmpty()) {
                    while (!sendQueue.isEmpty()) {
                        sendQueuemsgs.add(sendQueue.getFirst());
                        sendQueue.removeFirst();
                    }
                }
                // The send happens only when raw candidates were queued. Because both queues are
                // filled together, sendQueuemsgs is then non-empty too.
                if (!msgIds.isEmpty()) {
                    AppConfig.logger.info("Yes candidates sent after switching");
                    if (incoming) {
                        callApi.sendIceCandidatesInDirectAVCall(peerNumber, msgIds, 0,
                                String.valueOf(callId), sendQueuemsgs);
                    } else {
                        callApi.sendIceCandidatesInDirectAVCall(remoteNumber, msgIds, 0,
                                String.valueOf(callId), sendQueuemsgs);
                    }
                    msgIds.clear();
                    msgIds.clear();
                }
            }
        }catch (Exception e)
            {

            }
        }
    }


    /**
     * Creates a new receiver and registers that one instance for all eight actions; endCall
     * unregisters the instance held in the field.
     */
    public void registerReceivers() {
        try {
            callEventReceiver = new CallEventReceiver();
            IntentFilter ir = new IntentFilter(BroadcastActions.CSCLIENT_NETWORKERROR);
            IntentFilter s1 = new IntentFilter("directAudioVideoCallStartRessuccess");
            IntentFilter s2 = new IntentFilter("directAudioVideoCallAnswerReq");
            IntentFilter s3 = new IntentFilter("sendIceCandidatesInDirectAVCallReqsuccess");
            IntentFilter s4 = new IntentFilter("directAudioVideoCallAnswerRessuccess");
            IntentFilter s5 = new IntentFilter("directAudioVideoCallEndReq");
            IntentFilter s6 = new IntentFilter("directAudioVideoCallStartResfailure");
            IntentFilter s7 = new IntentFilter(  BroadcastActions.CSCLIENT_LOGIN_RESPONSE);

            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, ir);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s1);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s2);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s3);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s5);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s6);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s4);
            LocalBroadcastManager.getInstance(CACommonService.context).registerReceiver(callEventReceiver, s7);
        }catch (Exception e)
        {

        }
    }
    /**
     * Applies each remote candidate in the shared AppConfig.inCallIceCandidates list whose call id
     * equals callId, and leaves entries for other calls in place. Each entry holds JSON whose
     * "ice" value is itself JSON with a "candidate" string, the same structure onIceCandidate
     * builds.
     */
    public void flushIceCandidates() {

        try {
            if (peerClient != null && !AppConfig.inCallIceCandidates.isEmpty())
            {
                List<IceCandidateEntry> removallist = new ArrayList<IceCandidateEntry>();
                AppConfig.logger.info("CoreApis.incallicecandidates.size()" + AppConfig.inCallIceCandidates.size());

                for (int j = 0; j < AppConfig.inCallIceCandidates.size(); j++)
                {

                    IceCandidateEntry iceCandidateEntry = AppConfig.inCallIceCandidates.get(j);

                    AppConfig.logger.info("CoreApis.incallicecandidates my callid:" + callId);
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice callid:" +
                            iceCandidateEntry.getCallId());
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice candidate:" +
                            iceCandidateEntry.getCandidate());
                    if (iceCandidateEntry.getCallId().equals(callId)) {
                        AppConfig.logger.info("adding candidate:" + iceCandidateEntry.getCandidate());
                        try {

                            AppConfig.logger.info("candidate being receieved:" + iceCandidateEntry.getCandidate());
                                    JSONObject jsonObject = new JSONObject(iceCandidateEntry.getCandidate());
                                    String message2 = jsonObject.getString("ice");
                                    AppConfig.logger.info("finalcandidate str1:" + message2);
                                    JSONObject jsonObject2 = new JSONObject(message2);
                                    String finalcandidate = jsonObject2.getString("candidate");
                                    AppConfig.logger.info("finalcandidate:" + finalcandidate);


                                    // The candidate is added with an empty sdpMid and line index
                                    // 0, so only the candidate line taken from the message is
                                    // used.
                                    IceCandidate candidate = new IceCandidate("", 0,finalcandidate);


                                    peerClient.addRemoteIceCandidate(candidate);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        // Matching entries are queued for removal even when parsing failed, so a
                        // malformed entry is dropped rather than retried. Removing them after the
                        // loop keeps the loop's indices stable.
                        removallist.add(AppConfig.inCallIceCandidates.get(j));
                    }
                }
                AppConfig.logger.info("removing candidate size:" + removallist.size());
                for (IceCandidateEntry item : removallist) {
                    AppConfig.inCallIceCandidates.remove(item);
                }
                removallist.clear();
                AppConfig.logger.info("CoreApis.incallicecandidates.size() here:" +
                        AppConfig.inCallIceCandidates.size());
            }
        }catch (Exception e)
    {

    }
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {


            try {
                AppConfig.logger.info("onIceCandidate:" + candidate.toString());

                // only reflexive and relay candidates are signalled to the peer
                if (candidate.toString().contains("srflx") ||
                        candidate.toString().contains("relay") ||
                        candidate.toString().contains("prflx")) {

                    // Fields 0, 1 and 4 of the colon-split string form become sdpMid,
                    // sdpMLineIndex and serverUrl. A missing field throws an index error and is
                    // sent as an empty string.
                    String[] outputs = candidate.toString().split(":");
                    String str = candidate.sdp.trim();
                    AppConfig.logger.info("candidate being sent:" + str);

                    ChatRequests callapis=new ChatRequests();
                    localIceQueue.add(str);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("candidate", str);
                    try {
                        jsonObject.put("sdpMid", outputs[0]);
                    } catch (Exception e) {
                        jsonObject.put("sdpMid", "");
                    }

                    try {
                        jsonObject.put("sdpMLineIndex", outputs[1]);
                    } catch (Exception e) {
                        jsonObject.put("sdpMLineIndex", "");
                    }
                    try {
                        jsonObject.put("serverUrl", outputs[4]);
                    } catch (Exception e) {
                        jsonObject.put("serverUrl", "");
                    }
                    JSONObject jsonObject1 = new JSONObject();
                    // Wraps the fields in an "ice" object, the structure that flushIceCandidates
                    // reads from incoming entries.
                    jsonObject1.put("ice", jsonObject);

                    String message = jsonObject1.toString();
                    AppConfig.logger.info("MEssage:" + message);
                    sendQueue.add(message);

                    if (!incoming) {
                        if (!str.contains("typ relay")) {

                            AppConfig.logger.info("being sent test waiting for relay candidate");

                        }
                    // Only on the answering side (incoming false) does the first signalled local
                    // candidate apply the queued remote ones, unless candidateTimer has already
                    // done so.
                    if (!candidatesSet) {
                        candidatesSet = true;
                        AppConfig.logger.info("being sent setting candidates from callback");
                        flushIceCandidates();
                    }
                }
                // When the stored login status is "1", both queues are drained and sent at once to
                // the peer. Otherwise they keep growing, the first such candidate asks CallManager
                // to reconnect, and the login-success broadcast later sends them.
                if (ChatDatabase.getSettingString("setings_loginstatus").
                        equals("1"))
                {



                    List<String> msgids1 = new ArrayList<String>();
                    if (!localIceQueue.isEmpty()) {
                        while (!localIceQueue.isEmpty()) {
                            msgids1.add(localIceQueue.getFirst());
                            localIceQueue.removeFirst();
                        }
                    }
                    List<String> sendQueuemsgs1 = new ArrayList<String>();
                    if (!sendQueue.isEmpty()) {
                        while (!sendQueue.isEmpty()) {
                            sendQueuemsgs1.add(sendQueue.getFirst());
                            sendQueue.removeFirst();
                        }
                    }
                    if (incoming) {
                        callapis.sendIceCandidatesInDirectAVCall(peerNumber, msgids1, 0,
                                String.valueOf(callId), sendQueuemsgs1);
                    } else {
                        callapis.sendIceCandidatesInDirectAVCall(remoteNumber, msgids1, 0,
                                String.valueOf(callId), sendQueuemsgs1);
                    }
                    msgids1.clear();
                    sendQueuemsgs1.clear();


                }
                    else
                {
                    if(candidatesPending) {
                        candidatesPending = false;
                        CallManager.reconnect();
                    }
                }
            }

        }catch (final Exception e)
    {
        CallManager.logError(e);
    }

    }
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        AppConfig.logger.info("Ice candidate removed");
    }

    /**
     * Cancels the no-media timer and reports media as connected, which also covers ICE
     * reconnecting within the 30 s window.
     */
    @Override
    public void onIceConnected() {
        AppConfig.logger.info("onIceConnected");
        iceDisconnected=false;
        noMediaHandler.removeCallbacks(noMediaTimer);
        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIACONNECTED);
        intent.putExtra("callid",callId);
        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
    }

    /**
     * Starts the 30 s no-media countdown. If ICE reconnects first, onIceConnected cancels it;
     * otherwise noMediaTimer ends the call.
     */
    @Override
    public void onIceDisconnected() {
        iceDisconnected=true;
        noMediaHandler.postDelayed(noMediaTimer,30000);
        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        intent.putExtra("callid",callId
        );
        LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);
    }

    /**
     * Before sending, the opus line for payload 111 is rewritten: its fmtp parameters are replaced
     * and ptime 60 and maxptime 120 lines are added. This happens only if the SDP contains the
     * exact text "a=fmtp:111 minptime=10;useinbandfec=1".
     */
    @Override
    public void onLocalDescription(SessionDescription sdp) {
        try {
            localSdp = sdp.description;

            AppConfig.logger.info("local sdp created\n");
            localSdp=localSdp.replace("a=fmtp:111 minptime=10;useinbandfec=1","a=fmtp:111 " +
                    "maxplaybackrate=8000; sprop-maxcapturerate=8000;maxaveragebitrate=8000; stereo=1; sprop-stereo=1; useinbandfec=1; usedtx=1\n" +
                    "a=ptime:60\n"+
                    "a=maxptime:120");
            // When the preferred audio codec setting is null, empty or opus, any ptime of 80 is
            // lowered to 60; other codecs keep their ptime.
            String preferred_audio_codec=ChatDatabase.getSettingString("setings_preferred_audio_codec");
            if(preferred_audio_codec==null || preferred_audio_codec.equals("") ||
                    preferred_audio_codec.equals(AudioCodec.opus.name()))
            {
                AppConfig.logger.info("removing ptime for opus which is 80");
                localSdp=localSdp.replace("a=ptime:80","a=ptime:60");
            }
            else
            {
                AppConfig.logger.info("not removing ptime for other codecs except opus");
            }

            // The offering side sends the start request with this SDP. The answering side sends
            // its answer to the static remoteNumber, stamped with callAnswerTime from startCall.
            if (incoming) {
                AppConfig.logger.info("number to dial:" + peerNumber);
                AppConfig.logger.info("mycallid:" + callId);

                callApi.startDirectAudioVideoCall(peerNumber, 2,
                        callId, localSdp, true, AppConfig.clock.now(), recordingEnabled,displayName,deviceId);


            } else {
                callApi.answerDirectAudioVideoCall(remoteNumber, 2, callId,
                        localSdp, callAnswerTime, recordingEnabled,displayName,deviceId);


            }

        } catch (final Exception e) {
           CallManager.logError(e);
        }
    }

    @Override
    public void onPeerConnectionClosed() {

    }

    /**
     * Treated as a media loss unless ICE has already reported a disconnection, in which case the
     * timer and broadcast are already in place.
     */
    @Override
    public void onPeerConnectionError(final String description) {
        AppConfig.logger.info("onIceConnection failure");
        if (!iceDisconnected) {
            noMediaHandler.postDelayed(noMediaTimer, 30000);
            Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
            intent.putExtra("callid",callId
            );
            LocalBroadcastManager.getInstance(CACommonService.context).sendBroadcast(intent);

        }
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
    }

    /**
     * registerReceivers replaces this instance with a new one before registering, and endCall
     * unregisters whichever instance the field then holds.
     */
    CallEventReceiver callEventReceiver = new CallEventReceiver();

}
