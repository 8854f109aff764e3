/*
 * Runs one live video stream session over WebRTC, either publishing local camera or screen video
 * (outgoing) or viewing another user's stream. startCall prepares renderers, audio routing and a
 * hangup task, then on a background thread builds the PeerConnectionClient and either creates an
 * offer or asks the signalling client to start viewing. The local SDP reaches the server through
 * ChatRequests in onLocalDescription, and server replies come back as local broadcasts that
 * StreamReceiver routes into handleAnswer, handleOffer or remote ICE candidates. Local candidates
 * wait in pendingCandidates until a stream id is known and no reconnect is under way. hangUp tears
 * the session down, writes a call log and broadcasts the end reason, while streamId ties
 * broadcasts, the shared AppConfig.streamCalls map and signalling together.
 */
package app.videocall;

import android.annotation.TargetApi;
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
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ca.views.CSPercentFrameLayout;
import com.ca.views.CSSurfaceViewRenderer;
import com.calbelia.googleproto.IamliveCommonMessage;
import com.calbelia.googleproto.IamliveStreamingExtensionMessage;
import com.calbelia.services.CACommonService;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.app.AppRTCAudioManager;
import org.webrtc.app.PeerConnectionClient;

import app.calls.CallManager;
import app.calls.ChannelResponseHandler;
import app.calls.ChatRequests;
import app.constants.AudioCodec;
import app.constants.BroadcastActions;
import config.AppConfig;
import config.IntentActions;
import app.data.ChatDatabase;
import model.IceCandidateEntry;

public class StreamCall implements PeerConnectionClient.PeerConnectionEvents {


    /**
     * Created in startCall and shared by both renderers and the peer client; hangUp releases it
     * and sets it back to null.
     */
    EglBase eglBase = null;

    /**
     * The user's own mic choice, recorded only by calls that are not about hold, so setMicEnabled
     * can restore it when a hold ends.
     */
    public boolean audioEnabled = true;

    /**
     * The user's own video choice, recorded by setVideoEnabled calls not coming from settings, so
     * a settings re-enable can restore it.
     */
    public boolean videoEnabled = true;

    /**
     * Used only to build the recording file name, with any '+' removed.
     */
    public String phoneNumber = "";
    /**
     * Set by onIceDisconnected and cleared by onIceConnected; while it is true,
     * onPeerConnectionError does not schedule another hangup.
     */
    boolean disconnected=false;
    /**
     * Gate that lets onIceCandidate call CallManager.reconnect once per offline period; a
     * successful login response sets it true again.
     */
    boolean candidatesReady =true;

    /**
     * Viewer side only: makes addStoredIceCandidates run on the first forwarded local candidate
     * and not on later ones.
     */
    boolean candidatesSent =false;
    /**
     * Built on the background thread in startCall from the stored media settings or screen size.
     */
    PeerConnectionClient.PeerConnectionParameters connParams;
    /**
     * True when this device publishes the stream; picks offer versus viewing in startCall, the
     * signalling call used to stop, and the call log label.
     */
    public boolean outgoing;

    /**
     * Each Handler here is created with no looper argument, so it binds to the looper of the
     * thread that constructs this object.
     */
    final Handler mainHandler = new Handler();

    /**
     * 1 while the local preview is mirrored, 0 while it is not; startCall sets it from the camera
     * count and switchCamera flips it.
     */
    int cameraFacing = 1;
    /**
     * Set when startCall routes audio to Bluetooth; cleared in hangUp.
     */
    boolean bluetoothUsed = false;

    int retryCount = 0;
    int errorCount = 0;

    /**
     * Clock time at startCall; hangUp derives the logged duration from it, and onLocalDescription
     * sends it to the server as the stream start time.
     */
    long startTime = 0;

    /**
     * Set for viewers when startCall runs.
     */
    long switchTime = 0;

    final Handler workHandler = new Handler();

    final Handler idleHandler = new Handler();

    /**
     * Runs hangupTask 30 seconds after an ICE disconnect or peer error; onIceConnected and hangUp
     * cancel it.
     */
    final Handler timeoutHandler = new Handler();



    /**
     * Sends signalling requests; their results come back as local broadcasts handled by receiver.
     */
    ChatRequests signalClient = new ChatRequests();

    /**
     * Filled from shareIds in onLocalDescription; on userStreamStartsuccess every id in it is
     * marked live with the new stream id.
     */
    List<String> channelIds = new ArrayList<String>();

    /**
     * Created in startCall; hangUp returns the audio mode to normal and stops it.
     */
    AppRTCAudioManager audioManager = null;


    boolean audioFlag = false;
    boolean sendFlag = true;
    /**
     * The local SDP after the opus and ptime rewrites in onLocalDescription, as sent to the
     * server.
     */
    String localSdp = "";

    /**
     * FIFO of local candidate SDP strings not yet sent; flushCandidates and the login-response
     * branch drain it in order.
     */
    LinkedList<String> pendingCandidates = new LinkedList<String>();

    boolean extraFlag = true;


    /**
     * True for a viewer from startCall on; hangUp sets it false.
     */
    boolean streaming = false;
    String lastEvent = "";

    /**
     * Empty until known: a viewer gets it from startCall's callid, a publisher from the
     * userStreamStartsuccess broadcast. Most receiver branches act only on broadcasts carrying
     * this id, and candidates are not sent while it is empty.
     */
    String streamId = "";
    /**
     * Contact ids given to startCall; onLocalDescription turns them into recipient numbers and
     * passes them to startUserStream.
     */
    ArrayList<String> contactIds = new ArrayList<>();

    /**
     * Group ids given to startCall; onLocalDescription adds every member of each group to the
     * recipient numbers.
     */
    ArrayList<String> groupIds = new ArrayList<>();

    /**
     * Shared channel ids given to startCall; onLocalDescription copies the reference into
     * channelIds.
     */
    ArrayList<String> shareIds = new ArrayList<>();

    /**
     * Chat id for a publisher; stored in the call log, set as the conference title and passed to
     * startUserStream.
     */
    String channelId = "";

    /**
     * Screen-capture permission result handed to startCall; createScreenCapturer needs it.
     */
    Intent projectionIntent = null;

    /**
     * The picture-in-picture renderer from startCall; switchCamera changes its mirroring and
     * hangUp releases it.
     */
    CSSurfaceViewRenderer localView = null;

    /**
     * The fullscreen renderer from startCall; hangUp releases it.
     */
    CSSurfaceViewRenderer remoteView = null;

    /**
     * When true, startCall starts recording to a file under the app's external files folder and
     * hangUp stops it.
     */
    boolean recordingEnabled = true;

    /**
     * Static, so the value is shared by every instance; set when speaker phone is chosen and reset
     * in hangUp.
     */
    static boolean speakerOn = false;


    /**
     * Builds a capturer from the MediaProjection permission intent. When the projection stops, the
     * callback ends the stream with STREAM_ENDED; if construction throws, the error is logged and
     * null is returned.
     */
    @TargetApi(21)
    private VideoCapturer createScreenCapturer() {
        try {
            return new ScreenCapturerAndroid(projectionIntent,
                    new MediaProjection.Callback() {
                        @Override
                        public void onStop() {
                            AppConfig.logger.info("User revoked permission to capture the screen.");
                            List<String> callidstoendlist = new ArrayList<>();
                            // The list is empty because hangUp only needs the reason here.
                            hangUp(IntentActions.STREAM_ENDED, callidstoendlist);
                        }
                    });
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
        return null;
    }

    /**
     * Picks Camera2 on API 21 and above except on the one model named in the check, otherwise
     * Camera1 without texture capture, and opens the first device the enumerator lists. With no
     * devices the index throws, the error is logged and null is returned.
     */
    private VideoCapturer createCameraCapturer() {

        try {

            // hasMultipleCameras uses the same condition, so the camera it counts comes from the
            // same enumerator this method opens.
            if (Build.VERSION.SDK_INT >= 21 && !Build.MODEL.equals("SM-G531F")) {
                String[] deviceNames = (new Camera2Enumerator(CACommonService.appContext)).getDeviceNames();
                CameraVideoCapturer videoCapturer = (new Camera2Enumerator(CACommonService.appContext)).createCapturer(deviceNames[0], (CameraVideoCapturer.CameraEventsHandler) null);
                return videoCapturer;
            } else {
                String[] deviceNames = (new Camera1Enumerator(false)).getDeviceNames();
                CameraVideoCapturer videoCapturer = (new Camera1Enumerator(false)).createCapturer(deviceNames[0], (CameraVideoCapturer.CameraEventsHandler) null);
                return videoCapturer;
            }


        } catch (Exception ex) {
            CallManager.logError(ex);
        }

        return null;
    }

    /**
     * getRealMetrics reports the full display size including system bars, which startCall uses as
     * the capture resolution when sharing the screen.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private DisplayMetrics getScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) CACommonService.appContext.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }


    /**
     * Counts devices with the same enumerator choice as createCameraCapturer; returns true only
     * for two or more, and false for one, none or any error.
     */
    private boolean hasMultipleCameras() {

        try {
            int deviceCount = 0;
            if (Build.VERSION.SDK_INT >= 21 && !Build.MODEL.equals("SM-G531F")) {
                deviceCount = (new Camera2Enumerator(CACommonService.appContext)).getDeviceNames().length;
            } else {
                deviceCount = (new Camera1Enumerator(false)).getDeviceNames().length;
            }
            if (deviceCount > 1)
                return true;
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
        return false;
    }


    /**
     * Passes the tones straight to the connection; does nothing before peerClient exists.
     */
    public void sendDtmf(String tone, int duration, int gap) {
        try {
            if (peerClient != null) {
                peerClient.sendDTMF(tone, duration, gap);
            }
        } catch (Exception ex) {

            CallManager.logError(ex);
        }
    }

    /**
     * Assigned on the background thread started by startCall, so it stays null until that thread
     * reaches that point; methods that test for null skip their work until then.
     */
    PeerConnectionClient peerClient;


    /**
     * Publisher side, called from the receiver when the server relays a viewer's answer for this
     * stream id. It acknowledges the answer, applies it as the remote description, adds any
     * candidate lines found in it and then sends queued local candidates. Any exception ends the
     * method silently.
     */
    public void handleAnswer(String callid, String sdp) {

        try {

            streamId = callid;
            AppConfig.activeCallId=callid;
            AppConfig.logger.info("remote sdp created when call started\n");
            // The acknowledgement goes out before the answer is applied.
            signalClient.sendStreamAnswerSdp(callid);

            // Parsing happens first, but the candidates are added only after the remote
            // description is set.
            List<IceCandidate> candidates = parseIceCandidates(sdp);

            // The answer is always applied. Candidate lines found in the SDP are added after
            // setRemoteDescription runs.
            SessionDescription sdp1 = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
            peerClient.setRemoteDescription(sdp1);
            if (!candidates.isEmpty()) {
                for (IceCandidate candidate : candidates) {
                    AppConfig.logger.info("Ice candidate formed1:" + candidate.toString());
                    peerClient.addRemoteIceCandidate(candidate);
                }
                candidates.clear();
            }

            // streamId was just set, so the queued local candidates can go out now.
            flushCandidates();


        } catch (Exception ex) {
        }

    }



    /**
     * Viewer side, called from the receiver when the server relays the publisher's offer. The
     * remote description is set before createAnswer, and the answer then arrives in
     * onLocalDescription, which sends it with sendJoinStreamOfferSdp.
     */
    public void handleOffer(String callid, String sdp, String number) {
        try {

            streamId = callid;

            // Also asks the server for the viewer count; the reply arrives as the
            // getStreamViewersCountRessuccess broadcast.
            signalClient.getStreamViewersCount(streamId);

            AppConfig.activeCallId=streamId;

            AppConfig.logger.info("remote sdp created2\n");

            SessionDescription sdp1 = new SessionDescription(SessionDescription.Type.OFFER, sdp);
            peerClient.setRemoteDescription(sdp1);

            // Candidate lines taken from the offer are added only after the remote description is
            // in place.
            peerClient.createAnswer();
            List<IceCandidate> candidates = parseIceCandidates(sdp);
            if (!candidates.isEmpty()) {

                for (IceCandidate candidate : candidates) {
                    AppConfig.logger.info("Ice candidate formed2:" + candidate.toString());
                    peerClient.addRemoteIceCandidate(candidate);
                }

                candidates.clear();
            }


            flushCandidates();


        } catch (Exception ex) {
        }

    }


    /**
     * Ends the session in a fixed order: remove it from the shared map, reset audio, close the
     * connection, stop receiving broadcasts and cancel tasks, log the call, broadcast the reason,
     * then release views and EGL. Each stage has its own try so a failure in one does not skip the
     * earlier stages' effects.
     */
    public void hangUp(String intenttosend, List<String> callidsintent) {

        // Removing through values() drops the first map entry whose value is this instance,
        // whatever key it was stored under.
        AppConfig.streamCalls.values().remove(this);
        try {
            CallManager.clearForegroundIfIdle();

            if (audioManager !=null){
                audioManager.setAudioMode(AudioManager.MODE_NORMAL);
                audioManager.stop();
            }
            speakerOn = false;
            bluetoothUsed = false;

        }
        catch (Exception audiomngrerror){
            audiomngrerror.printStackTrace();
        }

        try{
            AppConfig.logger.info("Yes closing reason:"+intenttosend);
            // Only the literal reason "UserTerminated" passes true to close; every other reason
            // passes false.
            if (intenttosend.equals("UserTerminated")){
                peerClient.close(streamId,true);
            }
            else{
                peerClient.close(streamId,false);
            }

        }
        catch(Exception peerclienterror){
        }


        try {
            // Unregistering here keeps later broadcasts from reaching the closed session.
            LocalBroadcastManager.getInstance(CACommonService.appContext).unregisterReceiver(receiver);

            // Cancels a pending hangupTask so it does not call hangUp a second time.
            timeoutHandler.removeCallbacks(hangupTask);

            mainHandler.removeCallbacks(retryTask);

        } catch (Exception waitedclienterror) {

        }


        try{
            // Integer seconds since startCall: a start of 1000 ms and a clock of 65500 ms give
            // 64500 / 1000 = 64, logged as "64".
            String mydurationinsec = String.valueOf((AppConfig.clock.now() - startTime) / 1000);
            AppConfig.logger.info("difference in sec duration:" + mydurationinsec);
            ChatDatabase.insertCallLog(channelId, "", outgoing ? "OUTGOING STREAM" : "INCOMING STREAM", startTime, mydurationinsec, "", streamId);
            Intent intent;
            // Only these three reasons are broadcast, each with the stream id; any other reason
            // string sends no broadcast.
            if(intenttosend.equals(IntentActions.STREAM_ENDED)){
                intent = new Intent(IntentActions.STREAM_ENDED);
                intent.putExtra("streamid",streamId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
            }
            else if (intenttosend.equals(IntentActions.STREAM_STOPPED)){
                intent = new Intent(IntentActions.STREAM_STOPPED);
                intent.putExtra("streamid",streamId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
            }

            else if (intenttosend.equals(IntentActions.STREAM_VIEWING_STOPPED)){
                intent = new Intent(IntentActions.STREAM_VIEWING_STOPPED);
                intent.putExtra("streamid",streamId);
                LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
            }

            streaming=false;

            // Cleared so receiver branches that compare stream ids no longer match this session.
            streamId = "";

            localView.release();
            remoteView.release();
            if (eglBase != null) {
                eglBase.release();
                eglBase = null;
            }
            if (recordingEnabled) {
                peerClient.stopRecording(streamId);
            }
        }
        catch (Exception afterclienterrors){

        }
    }

    /**
     * Sets up a publisher or viewer session. The part on the calling thread stores inputs,
     * registers receivers, chooses mirroring and audio routing and defines hangupTask; the
     * connection itself is built on a new thread. If the calling-thread part throws, STREAM_FAILED
     * is broadcast with the current stream id.
     */
    public void startCall(boolean isOutgoingRequest, String callid, CSSurfaceViewRenderer pipRenderer, CSSurfaceViewRenderer fullscreenRenderer,
                          CSPercentFrameLayout localRenderLayout, CSPercentFrameLayout remoteRenderLayout,
                          ArrayList<String> contacts, ArrayList<String> groups, ArrayList<String> sharedgroups, String chatid, boolean createScreenCapture, Intent projectionIntent1) {

        try {


            // The renderers and the peer client share this instance.
            eglBase = EglBase.create();

            startTime = AppConfig.clock.now();

            // Must be stored before the background thread runs, because createScreenCapturer reads
            // it from the field.
            projectionIntent = projectionIntent1;

            this.outgoing = isOutgoingRequest;

            contactIds = contacts;

            groupIds = groups;

            shareIds = sharedgroups;

            // Receivers are registered before the connection exists, so server replies to the
            // offer or viewing request are not missed.
            registerReceivers();

            fullscreenRenderer.setMirror(false);

            // With more than one camera the local preview starts mirrored and cameraFacing starts
            // at 1; otherwise it is unmirrored and 0.
            if (hasMultipleCameras()) {
                cameraFacing = 1;
                pipRenderer.setMirror(true);
            }
            else{
                cameraFacing = 0;
                pipRenderer.setMirror(false);
            }


            // A publisher renders only its local preview, so only the pip renderer is initialised;
            // a viewer renders only the remote video in the fullscreen renderer.
            if (isOutgoingRequest) {
                pipRenderer.init(eglBase.getEglBaseContext(), null);

                channelId = chatid;

            } else {
                fullscreenRenderer.init(eglBase.getEglBaseContext(), null);

                // A viewer knows the stream id up front, while a publisher gets it later from
                // userStreamStartsuccess.
                streamId = callid;

                streaming = true;

                switchTime = AppConfig.clock.now();

            }

            localView = pipRenderer;
            remoteView = fullscreenRenderer;


            // Routing priority is Bluetooth, then a wired headset, then speaker phone; only the
            // speaker case sets speakerOn.
            audioManager = new AppRTCAudioManager(CACommonService.appContext);


            if (audioManager !=null) {

                if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH)) {
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                    bluetoothUsed = true;
                }
                else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET)) {
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                }
                else {
                    audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                    speakerOn =true;
                }
            }
            else
                AppConfig.logger.info("YES audioManager is null");


            // Posted by the ICE disconnect and error callbacks. It first removes its own pending
            // posts, tells the server to stop the stream (publisher) or stop viewing (viewer),
            // then ends the session with STREAM_ENDED.
            hangupTask = new Runnable() {
                @Override
                public void run() {
                    timeoutHandler.removeCallbacks(hangupTask);
                    //now hang up
                    if (outgoing) {
                        AppConfig.logger.info("streamidforchat while stoping:"+streamId);
                        signalClient.stopStream(streamId);
                    } else {
                        AppConfig.logger.info("streamidforchat1:"+streamId);
                        signalClient.stopViewingStream(streamId, BroadcastActions.INTENTTOSTOPVIEWING);
                    }
                    List<String> streamidstoremove = new ArrayList<>();

                    hangUp(IntentActions.STREAM_ENDED, streamidstoremove);

                }
            };


            // Builds the connection off the calling thread: reads media settings, picks resolution
            // and codecs, creates the factory, capturer and connection, optionally starts
            // recording, then starts the offer or viewing path.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    int preferredWidthCodec = 320;
                    int preferredHeightCodec = 240;

                    String audioCodec = "opus";
                    String videoCodec = "VP8";

                    String savedAudioCodec = "opus";
                    String savedVideoCodec = "VP8";
                    int savedWidth = 320;
                    int savedHeight = 240;

                    // If a read or parse throws, values assigned before it stay and the rest keep
                    // their defaults.
                    try {
                        savedAudioCodec = ChatDatabase.getMediaSetting("mediasettings_prefaudiocodec");
                        savedVideoCodec = ChatDatabase.getMediaSetting("mediasettings_prefvideocodec");
                        String videowidth = ChatDatabase.getMediaSetting("mediasettings_prefvideowidth");
                        String videolength = ChatDatabase.getMediaSetting("mediasettings_prefvideolength");
                        // An empty stored size becomes 0, which later keeps the defaults: width
                        // "640" and length "480" give 640x480, while an empty width gives 0 and
                        // leaves 320x240.
                        savedWidth = videowidth.equals("") ? 0 : Integer.parseInt(videowidth);
                        savedHeight = videolength.equals("") ? 0 : Integer.parseInt(videolength);
                    } catch (Exception codecerror) {
                        // settings that could not be read keep their defaults
                    }

                    // Empty stored codec names keep opus and VP8.
                    if (!savedAudioCodec.equals("")) {
                        audioCodec = savedAudioCodec;
                    }
                    if (!savedVideoCodec.equals("")) {
                        videoCodec = savedVideoCodec;
                    }

                    // Both sizes must be non-zero, so a single stored dimension is ignored.
                    if (savedWidth != 0 && savedHeight != 0) {
                        preferredWidthCodec = savedWidth;
                        preferredHeightCodec = savedHeight;
                    }

                    // Screen capture replaces any stored size with the real display pixels, so a
                    // 1080 by 2340 display streams at 1080x2340.
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (createScreenCapture) {
                            //If screen capture enabled set resolution according to that
                            DisplayMetrics displayMetrics = getScreenMetrics();
                            preferredWidthCodec = displayMetrics.widthPixels;
                            preferredHeightCodec = displayMetrics.heightPixels;

                        }
                    }

                    AppConfig.logger.info("My preferedwidth:" + audioCodec);

                    AppConfig.logger.info("My preferedheight:" + videoCodec);
                    AppConfig.logger.info("My preferedwidth:" + preferredWidthCodec);

                    AppConfig.logger.info("My preferedheight:" + preferredHeightCodec);


                    // The resolution and codec names chosen above go into these positional
                    // parameters; the other values are fixed.
                    connParams = new PeerConnectionClient.PeerConnectionParameters(true, false, false, preferredWidthCodec, preferredHeightCodec, 15, 1000, videoCodec, true,
                            false, 16, audioCodec, false, false, false, false, false, false, true, false, false, true, null);


                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

                    // This session is the event listener, so onLocalDescription, onIceCandidate
                    // and the connection state callbacks arrive here. For a publisher streamId is
                    // still empty at this point.
                    peerClient = new PeerConnectionClient(CACommonService.appContext, eglBase, connParams, StreamCall.this, streamId);
                    peerClient.createPeerConnectionFactory(options);


                    VideoCapturer vc = null;

                    // Either capturer method can return null when creation fails, and that null is
                    // passed on to createPeerConnection.
                    vc = createScreenCapture?createScreenCapturer():createCameraCapturer();

                    peerClient.createPeerConnection(pipRenderer, fullscreenRenderer, vc, null);


                    if (recordingEnabled) {
                        CallManager.ensureDirectory(AppConfig.recordingsFolder);
                        // The file is Stream_<phone without '+'>_<streamId> in the recordings
                        // folder: phone "+123" and stream id "s1" give Stream_123_s1. A
                        // publisher's streamId is still empty here, so its name ends in "_".
                        peerClient.startRecording(String.valueOf(CACommonService.appContext.getExternalFilesDir(null)) + File.separator + AppConfig.recordingsFolder + File.separator + "Stream_" + phoneNumber.replace("+", "") + "_" + streamId, streamId, "");
                        AppConfig.logger.info("Recording enabled:" + recordingEnabled);
                        AppConfig.logger.info("Recordings file path:" + String.valueOf(CACommonService.appContext.getExternalFilesDir(null)) + File.separator + AppConfig.recordingsFolder + File.separator + "Stream_" + phoneNumber.replace("+", "") + "_" + streamId);
                    }


                    // A publisher's offer leads to onLocalDescription and startUserStream; a
                    // viewer's request leads the server to send an offer as joinRoomAnswerSdpReq,
                    // which reaches handleOffer.
                    if (isOutgoingRequest) {
                        peerClient.createOffer();
                    } else {
                        signalClient.startViewingStream(streamId);
                    }

                }
            }).start();


        } catch (Exception ex) {

            Intent intent = new Intent(IntentActions.STREAM_FAILED);
            intent.putExtra("streamid",streamId);
            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
            CallManager.logError(ex);
        }
    }

    /**
     * When onhold is false the value is the user's choice and is remembered. During hold, false
     * mutes, and true restores the remembered choice: a user who muted, then held and resumed with
     * true, stays muted.
     */
    public void setMicEnabled(boolean enabled, boolean onhold) {

        try {
            if (peerClient !=null) {
                if (!onhold)
                    audioEnabled = enabled;
                else {
                    if (enabled) {
                        enabled = audioEnabled;
                    }
                }
                peerClient.setAudioEnabled(enabled);
            }
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
    }


    /**
     * Acts only when the given id equals the current non-empty stream id; tells the server to stop
     * or stop viewing, then hangs up with a role-specific reason. Returns true even when the ids
     * do not match, and false only if an exception escapes.
     */
    public boolean stopStream(String streamidstop) {
        try {

            if (!streamId.equals("")) {

                if (streamId.equals(streamidstop)) {

                    if (outgoing) {

                        AppConfig.logger.info("streamidforchat while stoping:"+streamId);
                        signalClient.stopStream(streamId);
                    } else {

                        AppConfig.logger.info("streamidforchat1:"+streamId);
                        // A viewer sends "UserTerminated" as its stop reason to the server.
                        signalClient.stopViewingStream(streamId, "UserTerminated");
                    }
                    List<String> streamidstoremove = new ArrayList<>();
                    streamidstoremove.add(streamId);
                    hangUp(outgoing?IntentActions.STREAM_STOPPED:IntentActions.STREAM_VIEWING_STOPPED,streamidstoremove);

                }
            }

            return true;

        } catch (Exception error) {
            return false;
        }
    }

    /**
     * For each a=mid line, scans forward to the next a=candidate line and pairs the mid value with
     * the text after '='. For "a=mid:video" followed by "a=candidate:1 1 udp ..." it yields
     * IceCandidate("video", 0, "candidate:1 1 udp ..."). The outer loop resumes after that
     * candidate line, so each mid yields one candidate.
     */
    List<IceCandidate> parseIceCandidates(String description) {
        List<IceCandidate> candidates = new ArrayList<>();

        try {
            String[] lines = description.split("\n");
            AppConfig.logger.info("Total lines:" + lines.length);
            for (int i = 0; i < lines.length; i++) {

                if (lines[i].contains("a=mid:")) {
                    String mediaidline = lines[i];

                    // If no candidate line follows, the index runs past the end and the catch
                    // returns the candidates collected so far.
                    while (!lines[i].contains("a=candidate:")) {
                        i++;
                    }

                    String candidateline = lines[i];

                    String mline[] = mediaidline.split(":");
                    String candidateline1[] = candidateline.split("=");

                    candidates.add(new IceCandidate(mline[1].trim(), 0, candidateline1[1].trim()));


                }

            }

        } catch (Exception e) {
            CallManager.logError(e);
        }


        return candidates;

    }

    /**
     * Only a viewer changes routing here, and only once peerClient exists. Turning the speaker off
     * falls back to Bluetooth, then a wired headset, then the earpiece; if none is present,
     * routing stays as it was but speakerOn still becomes false.
     */
    public void setSpeakerOn(boolean on) {
        try {
            if (peerClient !=null) {

                if (!outgoing) {
                    if (audioManager != null) {
                        if (on) {
                            speakerOn = true;
                            audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
                        } else {
                            speakerOn = false;
                            if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.BLUETOOTH))
                                audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.BLUETOOTH);
                            else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.WIRED_HEADSET))
                                audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
                            else if (audioManager.getAudioDevices().contains(AppRTCAudioManager.AudioDevice.EARPIECE))
                                audioManager.selectAudioDevice(AppRTCAudioManager.AudioDevice.EARPIECE);
                        }
                    }

                }
            }
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * A call not from settings is the user's own toggle and is remembered in videoEnabled. A
     * settings call gates it: enabling restores the user's choice and disabling forces video off.
     * A user who turned video off stays off when settings re-enable it.
     */
    public void setVideoEnabled(boolean enabled1,boolean fromsettings) {

        try {
            if (peerClient !=null) {

                if (!fromsettings) {

                    videoEnabled = enabled1;
                    peerClient.setVideoEnabled1(enabled1,false,enabled1);
                }
                else{

                    if(enabled1) {
                        peerClient.setVideoEnabled1(videoEnabled,true,enabled1);
                    }
                    else {
                        //If cameraenabled is off then always set it to off
                        peerClient.setVideoEnabled1(false,true,enabled1);
                    }

                }
            }
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Passes the start and maximum send bitrate (kbps) to the running connection. packetrate is
     * not used by the connection.
     */
    public void setBitrate(String packetrate, int startbitrate, int maxbitrate) {

        try {
            if (peerClient !=null) {
                peerClient.setBitrate(startbitrate, maxbitrate);
            }
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
    }

    /**
     * Only a publisher switches camera. Mirroring flips together with cameraFacing only when more
     * than one camera exists, so the preview stays unmirrored on a single-camera device.
     */
    public void switchCamera() {

        try {
            if (peerClient !=null) {
                if (outgoing) {
                    peerClient.switchCamera();

                    if (hasMultipleCameras()) {
                        if (cameraFacing == 1) {
                            cameraFacing = 0;
                            localView.setMirror(false);
                        } else {
                            cameraFacing = 1;
                            localView.setMirror(true);
                        }

                    }

                }
            }
        } catch (Exception ex) {
            CallManager.logError(ex);
        }
    }


    /**
     * Handles signalling results for this session. Most branches act only when the broadcast's
     * stream id equals streamId; note that some actions carry it under "StreamID" and others under
     * "streamid". Any exception ends handling silently.
     */
    public class StreamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("sendChatInStreamReq")) {
                    // not handled here
                } else if (intent.getAction().equals(BroadcastActions.INCOMING_MESSAGE)) {
                    // not handled here
                } else if (intent.getAction().equals("streamAnswerSdpToUserReqsuccess")) {

                    // Publisher side: a viewer's answer for this stream.
                    if(streamId.equals(intent.getStringExtra("StreamID")))
                    handleAnswer(intent.getStringExtra("StreamID"), intent.getStringExtra("sdp"));
                } else if (intent.getAction().equals("joinRoomAnswerSdpReq")) {

                    // Viewer side: the publisher's offer; once it is handled, the UI is told the
                    // stream was joined.
                    if(streamId.equals(intent.getStringExtra("streamid"))) {


                            handleOffer(intent.getStringExtra("streamid"), intent.getStringExtra("sdp"), intent.getStringExtra("number"));

                            Intent intent1 = new Intent(IntentActions.STREAM_JOINED);
                            intent1.putExtra("streamid", streamId);
                            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                    }

                    else
                        return;

                } else if (intent.getAction().equals("userStreamStartViewingResfailure")) {
                    if(streamId.equals(intent.getStringExtra("streamid"))) {



                        Intent intent1 = new Intent(IntentActions.STREAM_FAILED);
                        intent1.putExtra("streamid", streamId);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                    }
                   else
                        return;

                } else if (intent.getAction().equals("sendIceCandidatesInStreamReqsuccess")) {
                    // Candidates pushed by the server are acknowledged, then each is added with an
                    // empty mid and index 0.
                    if(streamId.equals(intent.getStringExtra("StreamID"))) {


                            signalClient.sendStreamIceCandidatesAck(intent.getStringExtra("StreamID"));

                            ArrayList<String> candidateString = intent.getStringArrayListExtra("IceCandidates");
                            for (String candidate : candidateString) {
                                AppConfig.logger.info("Ice candidate formed1:" + candidate);
                                peerClient.addRemoteIceCandidate(new IceCandidate("", 0, candidate));
                            }
                            return;
                    }

                } else if (intent.getAction().equals("streamStoppedReq")) {

                    // The extra is compared first here, so a broadcast without a "streamid" extra
                    // throws and ends handling.
                    if (intent.getStringExtra("streamid").equals(streamId)) {

                        List<String> streamidstoremove = new ArrayList<>();
                        streamidstoremove.add(streamId);
                        hangUp(IntentActions.STREAM_STOPPED,streamidstoremove);

                    }

                    return;

                } else if (intent.getAction().equals("userStreamStartfailure")) {

                    // A failed start is announced as STREAM_STARTED with RESULT "failure", not as
                    // STREAM_FAILED.
                    if(streamId.equals(intent.getStringExtra("StreamID"))) {

                        Intent intent1 = new Intent(IntentActions.STREAM_STARTED);
                        intent1.putExtra("RESULT","failure");
                        intent1.putExtra("streamid", streamId);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                    }

                    else
                        return;
                } else if (intent.getAction().equals("streamAnswerSdpToUserReqfailure")) {

                    if(streamId.equals(intent.getStringExtra("StreamID"))) {



                        Intent intent1 = new Intent(IntentActions.STREAM_FAILED);
                        intent1.putExtra("streamid", streamId);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                    }
                    else
                        return;
                } else if (intent.getAction().equals("joinRoomAnswerSdpReqfailure")) {
                    if (streamId.equals(intent.getStringExtra("streamid"))) {
                        Intent intent1 = new Intent(IntentActions.STREAM_FAILED);
                        intent1.putExtra("streamid", streamId);
                        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                    }
                    else
                        return;

                } else if (intent.getAction().equals(BroadcastActions.CSCLIENT_LOGIN_RESPONSE)) {

                    // After re-registration, candidates queued while offline are sent. Before a
                    // stream id is set they stay queued.
                    if (intent.getStringExtra("RESULT").equals("success")) {
                        candidatesReady = true;
                        List<String> sendcandidates = new ArrayList<>();
                        // Like flushCandidates, nothing is sent while the stream id is still
                        // empty; the queue is drained in order first.
                        if (!streamId.equals("") && !pendingCandidates.isEmpty()) {
                            while (!pendingCandidates.isEmpty()) {
                                sendcandidates.add(pendingCandidates.getFirst());
                                pendingCandidates.removeFirst();
                            }
                        }
                        if (!sendcandidates.isEmpty()) {

                            AppConfig.logger.info("Yes candidates sent after switching");

                            signalClient.sendIceCandidatesInStream(streamId, sendcandidates, IamliveCommonMessage.sendDirection.E_TO_SERVER);

                            sendcandidates.clear();
                        }

                    }
                } else if (intent.getAction().equals("userStreamStartsuccess")) {

                    // Only a publisher that has no id yet adopts one, so a repeated success
                    // broadcast is ignored.
                    if(outgoing && streamId.equals("")) {

                        // This is the point where the publisher's stream id is adopted, and the
                        // shared channels are marked live with that id. From here on the session
                        // is kept under that id, the one its broadcasts carry.
                        streamId = intent.getStringExtra("StreamID");
                        AppConfig.activeCallId = streamId;
                        // Re-keys the shared map: any entry holding this session is removed and it
                        // is stored again under the new id.
                        AppConfig.streamCalls.values().remove(StreamCall.this);
                        AppConfig.streamCalls.put(streamId, StreamCall.this);
                            AppConfig.logger.info("Yes correctly receieved callback:" + streamId);

                            if (!channelIds.isEmpty()) {

                                for (String streamablechannelid : channelIds) {

                                    AppConfig.logger.info("stream information Updating for channel id:" + streamablechannelid);
                                    // Each shared channel is stored as live (1) together with the
                                    // new stream id.
                                    ChatDatabase.updateChannelField2(streamablechannelid, "LiveChannel", String.valueOf(1));
                                    ChatDatabase.updateChannelField2(streamablechannelid, "channelstreamid", streamId);
                                }
                            }

                            Intent intent1 = new Intent(IntentActions.STREAM_STARTED);
                            intent1.putExtra("RESULT","success");
                            intent1.putExtra("streamid", streamId);
                            LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent1);

                    }
                    return;

                } else if (intent.getAction().equals("getStreamViewersCountRessuccess")) {


                } else if (intent.getAction().equals("imagesdbupdated")) {


                } else if (intent.getAction().equals("imagesdbnotupdated")) {


                } else if (intent.getAction().equals("golivewithnotification1")) {


                }


            } catch (Exception ex) {
            }

        }


    }


    /**
     * Replaced by a new instance in registerReceivers; hangUp unregisters whichever instance this
     * field holds then.
     */
    StreamReceiver receiver = new StreamReceiver();


    /**
     * Rewrites the opus format line and ptime in the local SDP, then either starts the stream as
     * publisher or sends the answer as viewer. The publisher path also fills the static
     * ChannelResponseHandler fields with a recipient count, up to three picture ids, the title and
     * the start time.
     */
    @Override
    public void onLocalDescription(SessionDescription sessionDescription) {

        try {
            localSdp = sessionDescription.description;
            AppConfig.logger.info("local sdp created\n");
            // Only an exact match of this fmtp line is replaced; if it is absent the SDP passes
            // through unchanged. The replacement also inserts ptime 60 and maxptime 120 lines.
            localSdp = localSdp.replace("a=fmtp:111 minptime=10;useinbandfec=1", "a=fmtp:111 maxplaybackrate=8000; sprop-maxcapturerate=8000;maxaveragebitrate=8000; stereo=1; sprop-stereo=1; useinbandfec=1; usedtx=1\n" +
                    "a=ptime:60\n" +
                    "a=maxptime:120");

            String selectedaudiocodec = ChatDatabase.getSettingString("setings_preferred_audio_codec");

            // A stored codec other than opus keeps a=ptime:80; with opus or no stored setting,
            // a=ptime:80 becomes 60.
            if (selectedaudiocodec !=null && !selectedaudiocodec.equals("") && !selectedaudiocodec.equals(AudioCodec.opus.name())) {
                AppConfig.logger.info("not removing ptime for other codecs except opus");
            } else {
                AppConfig.logger.info("removing ptime for opus which is 80");
                localSdp = localSdp.replace("a=ptime:80", "a=ptime:60");
            }


            if (outgoing == true) {

                ChatRequests chatRequests = new ChatRequests();



                List<String> groupids = groupIds;
                List<String> contacts = contactIds;

                // channelIds now refers to the same list object as shareIds.
                channelIds = shareIds;

                ChannelResponseHandler.conferenceTitle = channelId;

                // Recipients are the direct contacts followed by every member of each group,
                // duplicates kept.
                List<String> numbers = new ArrayList<>();

                if (!contacts.isEmpty()) {
                    for (String contact : contacts) {
                        numbers.add(contact);
                    }
                }



                String streamsharedname = "";
                String streamsharedperson2 = "";
                String streamsharedperson3 = "";
                AppConfig.logger.info("groups count:" + groupids.size());
                if (!groupids.isEmpty()) {
                    for (String groupid : groupids) {
                        Cursor groupcontactcursor = ChatDatabase.queryGroupContacts("cgroup_id", groupid, true);
                        AppConfig.logger.info("group contact count:" + groupcontactcursor.getCount());
                        if (groupcontactcursor.getCount() > 0) {
                            while (groupcontactcursor.moveToNext()) {

                                numbers.add(groupcontactcursor.getString(groupcontactcursor.getColumnIndexOrThrow("groupcontact")));
                            }
                        }
                        groupcontactcursor.close();
                    }
                }
                // The count is stored as a string: two contacts plus a group of three give "5".
                ChannelResponseHandler.conferenceName = String.valueOf(numbers.size());

                AppConfig.logger.info("streamsharedcount:" + ChannelResponseHandler.conferenceName);

                //Max upto 3 records
                if (numbers.size() >= 3) {
                    // The first three recipients fill url, owner and host in that order; with
                    // fewer recipients the remaining slots stay "".
                    streamsharedname = ChatDatabase.getProfilePicId(numbers.get(0));
                    streamsharedperson2 = ChatDatabase.getProfilePicId(numbers.get(1));
                    streamsharedperson3 = ChatDatabase.getProfilePicId(numbers.get(2));
                } else if (numbers.size() == 2) {

                    streamsharedname = ChatDatabase.getProfilePicId(numbers.get(0));
                    streamsharedperson2 = ChatDatabase.getProfilePicId(numbers.get(1));
                } else if (numbers.size() == 1) {
                    streamsharedname = ChatDatabase.getProfilePicId(numbers.get(0));
                }

                else{
                  streamsharedname = "";
                  streamsharedperson2 = "";
                }


                ChannelResponseHandler.conferenceUrl = streamsharedname;
                ChannelResponseHandler.conferenceOwner = streamsharedperson2;
                ChannelResponseHandler.conferenceHost = streamsharedperson3;


                if (!numbers.isEmpty()) {
                    for (String number : numbers) {
                        AppConfig.logger.info("YESSSS Number:" + number);

                    }
                }

                numbers.clear();


                // With no recipients but shared channels, the first row of each of the first three
                // channels supplies its ChannelPicURL, and the count becomes the channel count: no
                // recipients and four channels give three pictures and "4".
                if (ChannelResponseHandler.conferenceName.equals("0") && !channelIds.isEmpty()) {

                    for (int channelcount = 0; channelcount < channelIds.size();channelcount++) {
                        Cursor cursor1 = ChatDatabase.queryChannel(channelIds.get(channelcount));
                        if (cursor1.getCount() > 0) {
                            while (cursor1.moveToNext()) {
                                if (channelcount == 0) {
                                    ChannelResponseHandler.conferenceUrl = cursor1.getString(cursor1.getColumnIndexOrThrow("ChannelPicURL"));
                                } else if (channelcount == 1) {
                                    ChannelResponseHandler.conferenceOwner = cursor1.getString(cursor1.getColumnIndexOrThrow("ChannelPicURL"));
                                } else if (channelcount == 2) {
                                    ChannelResponseHandler.conferenceHost = cursor1.getString(cursor1.getColumnIndexOrThrow("ChannelPicURL"));
                                }
                                // Only the first row of each channel is read.
                                break;
                            }
                        }
                        cursor1.close();
                    }
                    ChannelResponseHandler.conferenceName = String.valueOf(channelIds.size());
                }
                ChannelResponseHandler.conferenceMessage = String.valueOf(startTime);



                // The reply arrives as userStreamStartsuccess or userStreamStartfailure, which the
                // receiver handles.
                chatRequests.startUserStream(channelId, IamliveStreamingExtensionMessage.streamType.E_LIVEVIDEO, groupIds, contactIds,shareIds,true,true,true, localSdp, "location", startTime);

            } else {
                // A viewer's local description is its answer to the offer from handleOffer.
                signalClient.sendJoinStreamOfferSdp(AppConfig.userId, streamId, localSdp);
            }

        } catch (Exception error) {
            CallManager.logError(error);
        }

    }


    /**
     * Forwards only server-reflexive, relay and peer-reflexive candidates, judged from the
     * candidate's string form; all others return here. Forwarded candidates are queued, then sent
     * at once or after a reconnect.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {

        AppConfig.logger.info("on Ice candidate:" + iceCandidate.toString());

        if (!iceCandidate.toString().contains("srflx") && !iceCandidate.toString().contains("relay") && !iceCandidate.toString().contains("prflx"))
            return;

        String[] candidatearray = iceCandidate.toString().split(":");

        String candidate = iceCandidate.sdp.trim();


        AppConfig.logger.info("candidate being sent:" + candidate);

        ChatRequests chatRequests = new ChatRequests();

        pendingCandidates.add(candidate);

        if (!outgoing) {


            // This check only logs; non-relay candidates are queued and sent as well.
            if (!candidate.contains("typ relay"))
                AppConfig.logger.info("being sent test waiting for relay candidate");
            if (!candidatesSent) {
                candidatesSent = true;
                AppConfig.logger.info("being sent setting candidates from callback");

                // The first forwarded candidate of a viewer also applies remote candidates stored
                // globally for this stream id.
                addStoredIceCandidates();
            }

        }

        // When the login status setting is not "1", sending waits for a reconnect. candidatesReady
        // makes sure reconnect fires only once until a successful registration result sets
        // it true again.
        if (ChatDatabase.getSettingString("setings_loginstatus").equals("1"))
            flushCandidates();
        else {
            if (candidatesReady) {
                candidatesReady = false;
                CallManager.reconnect();
            }
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

        AppConfig.logger.info("Ice candidate removed");
    }

    /**
     * Clears the disconnected state, cancels any pending hangupTask and tells the UI media is
     * connected.
     */
    @Override
    public void onIceConnected() {

        AppConfig.logger.info("onIceConnected");


        disconnected =false;

        timeoutHandler.removeCallbacks(hangupTask);

        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIACONNECTED);
        intent.putExtra("callid", streamId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);

    }

    /**
     * Each disconnect posts another copy of hangupTask; when one runs it removes the others, and
     * onIceConnected removes them all first if the link recovers.
     */
    @Override
    public void onIceDisconnected() {

        disconnected=true;
        // wait 30 seconds for reconnecting before hanging up
        timeoutHandler.postDelayed(hangupTask, 30000);

        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        intent.putExtra("callid", streamId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);

    }

    @Override
    public void onPeerConnectionClosed() {


    }

    /**
     * If a disconnect already scheduled a hangup, this returns without scheduling another or
     * broadcasting again.
     */
    @Override
    public void onPeerConnectionError(String description) {


        AppConfig.logger.info("onIceConnection failure");

        if(disconnected)
            return;
        // wait 30 seconds for reconnecting before hanging up
        timeoutHandler.postDelayed(hangupTask, 30000);

        Intent intent = new Intent(BroadcastActions.CSCALL_MEDIADISCONNECTED);
        intent.putExtra("callid", streamId);
        LocalBroadcastManager.getInstance(CACommonService.appContext).sendBroadcast(intent);
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {


    }


    /**
     * Creates a fresh receiver and registers it with LocalBroadcastManager for eleven actions, one
     * filter each; the catch ignores any failure.
     */
    public void registerReceivers() {


        try {

            receiver = new StreamReceiver();
            IntentFilter filter = new IntentFilter(BroadcastActions.INCOMING_MESSAGE);

            IntentFilter filter1 = new IntentFilter("streamAnswerSdpToUserReqsuccess");

            IntentFilter filter2 = new IntentFilter("joinRoomAnswerSdpReq");

            IntentFilter filter3 = new IntentFilter("sendIceCandidatesInStreamReqsuccess");

            IntentFilter filter4 = new IntentFilter("streamStoppedReq");


            IntentFilter filter5 = new IntentFilter("userStreamStartViewingResfailure");

            IntentFilter filter6 = new IntentFilter("userStreamStartfailure");

            IntentFilter filter7 = new IntentFilter("streamAnswerSdpToUserReqfailure");

            IntentFilter filter8 = new IntentFilter("joinRoomAnswerSdpReqfailure");

            IntentFilter filter9 = new IntentFilter("userStreamStartsuccess");


            IntentFilter filter10 = new IntentFilter(BroadcastActions.CSCLIENT_LOGIN_RESPONSE);


            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter1);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter2);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter3);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter4);


            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter5);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter6);


            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter7);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter8);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter9);

            LocalBroadcastManager.getInstance(CACommonService.appContext).registerReceiver(receiver, filter10);

        } catch (Exception ex) {

        }


    }


    /**
     * Sends the whole queue in order, only when no reconnect is under way and the stream id is
     * known; otherwise candidates stay queued for a later call or the login-response branch.
     */
    public void flushCandidates() {

        try {
            if (!AppConfig.reconnecting && !streamId.equals("")) {
                List<String> sendcandidates = new ArrayList<>();
                if (!pendingCandidates.isEmpty()) {
                    while (!pendingCandidates.isEmpty()) {
                        sendcandidates.add(pendingCandidates.getFirst());
                        pendingCandidates.removeFirst();
                    }
                }
                signalClient.sendIceCandidatesInStream(streamId, sendcandidates, IamliveCommonMessage.sendDirection.E_TO_SERVER);
                sendcandidates.clear();
            }
        } catch (Exception ex) {

        }

    }


    Runnable retryTask;

    /**
     * Assigned in startCall before the background thread starts; ICE callbacks post it and hangUp
     * cancels it.
     */
    Runnable hangupTask;


   /**
    * Applies remote candidates held in the global AppConfig.inCallIceCandidates list for this
    * stream id. Entries for the stream are collected during the scan and removed afterwards, so
    * indexes stay valid while iterating; each matching entry is removed even if its JSON fails to
    * parse.
    */
   public void addStoredIceCandidates(){
        try{
            if (!AppConfig.inCallIceCandidates.isEmpty()){

                List<IceCandidateEntry> candidatesToRemove = new ArrayList<>();
                AppConfig.logger.info("CoreApis.incallicecandidates.size()"+AppConfig.inCallIceCandidates.size());
                for (int candidatecount=0; candidatecount<AppConfig.inCallIceCandidates.size();candidatecount++){

                    IceCandidateEntry remoteIceCandidateInfo = AppConfig.inCallIceCandidates.get(candidatecount);

                    AppConfig.logger.info("CoreApis.incallicecandidates my callid:"+streamId);
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice callid:"+ remoteIceCandidateInfo.getCallId());
                    AppConfig.logger.info("CoreApis.incallicecandidates my ice candidate:"+remoteIceCandidateInfo.getCandidate());

                    if (remoteIceCandidateInfo.getCallId().equals(streamId)){
                        AppConfig.logger.info("adding candidate:"+remoteIceCandidateInfo.getCandidate());

                        try {

                            AppConfig.logger.info("candidate being receieved:"+remoteIceCandidateInfo.getCandidate());
                            // Each entry holds JSON whose "ice" field is itself a JSON string with
                            // a "candidate" field, as in {"ice":"{\"candidate\":\"candidate:1
                            // ...\"}"}.
                            JSONObject outerObject = new JSONObject(remoteIceCandidateInfo.getCandidate());
                            String member1 = outerObject.getString("ice");
                            AppConfig.logger.info("finalcandidate str1:"+member1);

                            JSONObject innerObject = new JSONObject(member1);
                            String member2 = innerObject.getString("candidate");
                            AppConfig.logger.info("finalcandidate:"+member2);
                            // Added with an empty mid and index 0, the same way as candidates
                            // pushed through the receiver.
                            peerClient.addRemoteIceCandidate(new IceCandidate("", 0, member2));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        candidatesToRemove.add(AppConfig.inCallIceCandidates.get(candidatecount));
                    }
                }
                AppConfig.logger.info("removing candidate size:"+candidatesToRemove.size());
                for (IceCandidateEntry candidateToRemove: candidatesToRemove) {
                    AppConfig.inCallIceCandidates.remove(candidateToRemove);
                }
                candidatesToRemove.clear();

                AppConfig.logger.info("CoreApis.incallicecandidates.size() here:"+AppConfig.inCallIceCandidates.size());
            }
        }
        catch (Exception ex){

        }
    }






}
