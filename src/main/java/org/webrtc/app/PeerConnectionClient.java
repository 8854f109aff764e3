/*
 * The usual order is createPeerConnectionFactory, then createPeerConnection, then createOffer, or
 * setRemoteDescription followed by createAnswer. Each step is a task on the static executor, so
 * each sees the objects made by earlier steps. SDPObserver reorders the codecs in each created
 * description and applies it. SetObserver then reports the local one, or releases the ICE
 * candidates queued until the remote one is applied. Call state is read and written only inside
 * executor tasks, while recorders is shared with caller threads under its own lock. close disposes
 * every engine object, after which the guarded methods do nothing.
 */
package org.webrtc.app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.AudioTrackSink;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import app.calls.CallManager;
import app.dialer.AppLogger;
import config.AppConfig;

/**
 * One call's peer connection. Every public method only queues its work on one shared thread, so
 * calls made right after another (create the connection, then offer) run in the order made, and
 * every event reaches PeerConnectionEvents from that thread. Recording is the exception: it runs
 * on the caller's thread and still works after close.
 */
public class PeerConnectionClient {
    /**
     * Ids of the two local tracks; both join one stream whose id is callId.
     */
    private static final String AUDIO_TRACK_ID = "audio0";
    private static final String VIDEO_TRACK_ID = "video0";
    /**
     * Static, so every client in the process shares this one daemon thread; a long task for one
     * call delays the tasks of every other.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PeerConnectionClient");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Used for the content provider queries and to initialize the video capturer.
     */
    private final Context appContext;
    private final EglBase rootEglBase;
    private final PeerConnectionParameters params;
    private final PeerConnectionEvents events;
    private final String callId;
    /**
     * Keyed by call id and guarded by synchronizing on the map itself, since caller threads add
     * and remove recorders while executor tasks read them.
     */
    private final Map<String, CallRecorder> recorders = new HashMap<>();

    /**
     * Null until the factory task runs and again after close; createPeerConnectionInternal reports
     * an error while it is null.
     */
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    private MediaConstraints sdpMediaConstraints;
    private SurfaceTextureHelper surfaceTextureHelper;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private AudioSource audioSource;
    private VideoSink localRender;
    private VideoSink remoteRender;
    /**
     * Kept from addTrack so sendDTMF can reach the audio sender.
     */
    private RtpSender audioSender;
    AudioTrack localAudioTrack;
    VideoTrack localVideoTrack;
    /**
     * Set by PCObserver.onAddTrack when the other side's video arrives; null until then.
     */
    VideoTrack remoteVideoTrack;
    /**
     * Held between setLocalDescription and its success callback, which reports this exact
     * description.
     */
    private SessionDescription localSdp;
    // Remote candidates wait here until the remote description is set; null after that.
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    /**
     * Remembered, so a mute set before the audio track exists is applied when the track is
     * created.
     */
    private boolean enableAudio = true;
    /**
     * Remembered the same way for a remote video track that arrives later.
     */
    private boolean remoteVideoEnabled = true;
    /**
     * Set by the first reported error; from then on offers, answers, remote descriptions and
     * candidates are ignored, and no further error is reported.
     */
    private boolean isError;
    /**
     * 0 or 1 as in switchLayouts; starts at 0.
     */
    private int layout;

    /**
     * The 23 values in the order the call sessions pass them. Only those the connection uses are
     * kept; the last one (data channel settings) is always null, so no data channel is opened.
     */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final String videoCodec;
        public final String audioCodec;

        /**
         * Positional: videoCallEnabled is argument 1, videoWidth 4, videoHeight 5, videoFps 6,
         * videoCodec 8 and audioCodec 12; the other arguments are accepted and dropped.
         */
        public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing, int videoWidth,
                                        int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                        boolean videoCodecHwAcceleration, boolean videoFlexfecEnabled, int audioStartBitrate,
                                        String audioCodec, boolean noAudioProcessing, boolean aecDump,
                                        boolean saveInputAudioToFile, boolean useOpenSLES, boolean disableBuiltInAEC,
                                        boolean disableBuiltInAGC, boolean disableBuiltInNS, boolean disableWebRtcAGCAndHPF,
                                        boolean enableRtcEventLog, boolean useLegacyAudioDevice, Object dataChannelParameters) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    public interface PeerConnectionEvents {
        /**
         * Receives the description with its codec order rewritten, and only after it has been
         * applied locally.
         */
        void onLocalDescription(SessionDescription sdp);

        /**
         * Each local candidate the engine gathers, to be sent to the other side.
         */
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceDisconnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStatsReady(StatsReport[] reports);

        /**
         * Called at most once per client, since isError blocks any later report.
         */
        void onPeerConnectionError(String description);
    }

    public PeerConnectionClient(Context appContext, EglBase eglBase, PeerConnectionParameters params,
                                PeerConnectionEvents events, String callId) {
        this.appContext = appContext;
        this.rootEglBase = eglBase;
        this.params = params;
        this.events = events;
        this.callId = callId;
    }

    /**
     * Must be called before createPeerConnection; both are queued, so calling them back to back is
     * enough.
     */
    public void createPeerConnectionFactory(PeerConnectionFactory.Options options) {
        executor.execute(() -> factory = PeerConnectionFactory.builder().setOptions(options).createPeerConnectionFactory());
    }

    /**
     * ICE servers come from the signaling parameters when given, else from the stored STUN/TURN
     * table; the transport policy comes from the stored setting.
     */
    public void createPeerConnection(VideoSink localRender, VideoSink remoteSink, VideoCapturer videoCapturer,
                                     AppRTCClient.SignalingParameters signalingParameters) {
        executor.execute(() -> {
            this.localRender = localRender;
            this.remoteRender = remoteSink;
            this.videoCapturer = videoCapturer;
            // Any exception from the engine becomes onPeerConnectionError instead of escaping the
            // task.
            try {
                createPeerConnectionInternal(signalingParameters != null ? signalingParameters.iceServers : storedIceServers());
            } catch (Exception e) {
                reportError("Failed to create peer connection: " + e.getMessage());
            }
        });
    }

    private void createPeerConnectionInternal(List<PeerConnection.IceServer> iceServers) {
        if (factory == null) {
            reportError("Peer connection factory is not created");
            return;
        }
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.iceTransportsType = storedIceTransportsType();
        // PCObserver receives the engine callbacks and re-posts them to the executor.
        peerConnection = factory.createPeerConnection(rtcConfig, new PCObserver());
        // Using callId as the stream id ties the audio and video tracks into one stream on the
        // other side.
        List<String> streamIds = Collections.singletonList(callId);

        audioSource = factory.createAudioSource(new MediaConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        // Applies a mute requested before the track existed.
        localAudioTrack.setEnabled(enableAudio);
        audioSender = peerConnection.addTrack(localAudioTrack, streamIds);
        // Video needs both a video call and a capturer; otherwise the call carries audio only.
        if (params.videoCallEnabled && videoCapturer != null) {
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.getEglBaseContext());
            videoSource = factory.createVideoSource(videoCapturer.isScreencast());
            videoCapturer.initialize(surfaceTextureHelper, appContext, videoSource.getCapturerObserver());
            // Capture starts at the requested size and rate, for example 1280 x 720 at 30 fps.
            videoCapturer.startCapture(params.videoWidth, params.videoHeight, params.videoFps);
            localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            peerConnection.addTrack(localVideoTrack, streamIds);
            // Attaches the local video to a renderer according to the current layout.
            routeVideo();
        }
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // Audio is always requested from the other side, video only on video calls.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", Boolean.toString(params.videoCallEnabled)));
        // Recorders started before the audio track existed are attached here.
        synchronized (recorders) {
            for (CallRecorder recorder : recorders.values()) {
                localAudioTrack.addSink(recorder);
            }
        }
    }

    /**
     * Rows come from the iamlive_turn table of the content provider whose authority is the package
     * name. A row may give both a STUN and a TURN entry, and an empty URL skips that entry: a row
     * with only a TURN URL adds one server carrying the row's user name and password. A null
     * cursor gives an empty list.
     */
    private List<PeerConnection.IceServer> storedIceServers() {
        List<PeerConnection.IceServer> iceServers = new ArrayList<>();
        Cursor cursor = appContext.getContentResolver().query(Uri.parse("content://" + appContext.getPackageName() + "/iamlive_turn"),
                null, null, null, null);
        if (cursor == null) {
            return iceServers;
        }
        while (cursor.moveToNext()) {
            String stunUrl = cursor.getString(cursor.getColumnIndexOrThrow("turn_stun_url"));
            String turnUrl = cursor.getString(cursor.getColumnIndexOrThrow("turn_url"));
            if (!stunUrl.isEmpty()) {
                iceServers.add(PeerConnection.IceServer.builder(stunUrl).createIceServer());
            }
            if (!turnUrl.isEmpty()) {
                iceServers.add(PeerConnection.IceServer.builder(turnUrl)
                        .setUsername(cursor.getString(cursor.getColumnIndexOrThrow("turn_username")))
                        .setPassword(cursor.getString(cursor.getColumnIndexOrThrow("turn_password"))).createIceServer());
            }
        }
        cursor.close();
        return iceServers;
    }

    /** setings_ice_transport_type holds an IceTransportType ordinal, in the same order as the engine's. */
    private PeerConnection.IceTransportsType storedIceTransportsType() {
        // Only the first row counts; with no cursor or no row the policy stays ALL.
        PeerConnection.IceTransportsType type = PeerConnection.IceTransportsType.ALL;
        Cursor cursor = appContext.getContentResolver().query(Uri.parse("content://" + appContext.getPackageName() + "/iamlive_settings"),
                new String[] {"setings_ice_transport_type"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                type = PeerConnection.IceTransportsType.values()[cursor.getInt(0)];
            }
            cursor.close();
        }
        return type;
    }

    public void createOffer() {
        executor.execute(() -> {
            // Nothing happens before the connection exists, after close or after an error; the
            // result arrives in SDPObserver. createAnswer is guarded the same way.
            if (peerConnection != null && !isError) {
                peerConnection.createOffer(new SDPObserver(), sdpMediaConstraints);
            }
        });
    }

    public void createAnswer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.createAnswer(new SDPObserver(), sdpMediaConstraints);
            }
        });
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // SetObserver(false) releases the queued remote candidates once this description
                // is applied.
                peerConnection.setRemoteDescription(new SetObserver(false), sdp);
            }
        });
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // Candidates that arrive before the remote description are queued; SetObserver
                // adds them once it is applied.
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else if (!peerConnection.addIceCandidate(candidate)) {
                    AppLogger.logger.info("Remote ICE candidate not taken: " + candidate.sdp);
                }
            }
        });
    }

    public void setAudioEnabled(boolean enable) {
        executor.execute(() -> {
            // Stored even when no track exists yet, so createPeerConnectionInternal applies it
            // later.
            enableAudio = enable;
            if (localAudioTrack != null) {
                localAudioTrack.setEnabled(enable);
            }
        });
    }

    /**
     * Switches the camera track to localEnabled. A change that comes from the other side or from
     * settings (fromRemote) also shows or hides the other side's video as remoteEnabled says; the
     * user's own video button leaves it alone.
     */
    public void setVideoEnabled1(boolean localEnabled, boolean fromRemote, boolean remoteEnabled) {
        executor.execute(() -> {
            if (localVideoTrack != null) {
                localVideoTrack.setEnabled(localEnabled);
            }
            // remoteVideoEnabled is also kept for a remote track that has not arrived yet.
            if (fromRemote) {
                remoteVideoEnabled = remoteEnabled;
                if (remoteVideoTrack != null) {
                    remoteVideoTrack.setEnabled(remoteEnabled);
                }
            }
        });
    }

    public void switchCamera() {
        executor.execute(() -> {
            // Only camera capturers can switch; the null handler means no result is reported.
            if (videoCapturer instanceof CameraVideoCapturer) {
                ((CameraVideoCapturer) videoCapturer).switchCamera(null);
            }
        });
    }

    /** Layout 0 shows this side's video in the local renderer and the other's in the remote one; 1 swaps them. */
    public void switchLayouts(int layout) {
        executor.execute(() -> {
            this.layout = layout;
            routeVideo();
        });
    }

    private void routeVideo() {
        // With layout 1, the local track is taken off localRender and put on remoteRender, and the
        // remote track goes the other way round, so no track draws into both.
        VideoSink localTarget = layout == 0 ? localRender : remoteRender;
        VideoSink remoteTarget = layout == 0 ? remoteRender : localRender;
        route(localVideoTrack, remoteTarget, localTarget);
        route(remoteVideoTrack, localTarget, remoteTarget);
    }

    private static void route(VideoTrack track, VideoSink from, VideoSink to) {
        // A missing track or renderer is skipped, so this can run before any video exists.
        if (track != null) {
            if (from != null) {
                track.removeSink(from);
            }
            if (to != null) {
                track.addSink(to);
            }
        }
    }

    public void sendDTMF(String tones, int duration, int interToneGap) {
        executor.execute(() -> {
            // duration and interToneGap are in milliseconds, as the DTMF sender takes them; a
            // missing sender or a rejected request is only logged.
            if (audioSender == null || !audioSender.dtmf().insertDtmf(tones, duration, interToneGap)) {
                AppLogger.logger.info("DTMF " + tones + " not sent");
            }
        });
    }

    /** Sets the bitrate this side starts sending at and the most it may send, both in kbps. */
    public void setBitrate(int startBitrate, int maxBitrate) {
        executor.execute(() -> {
            // kbps becomes bps, so 300 is passed as 300000, and the null first argument leaves the
            // minimum unset. Unlike the SDP calls, this is not stopped by an earlier error.
            if (peerConnection != null && !peerConnection.setBitrate(null, startBitrate * 1000, maxBitrate * 1000)) {
                AppLogger.logger.info("Bitrate " + startBitrate + "/" + maxBitrate + " kbps not set");
            }
        });
    }

    /**
     * Records this side's audio as raw 16-bit PCM to filePath until stopRecording, pause or close.
     * fileName is the name the finished file is known by.
     */
    public void startRecording(String filePath, String callId, String fileName) {
        // Runs on the caller's thread. The map key is the callId argument, not the client's own
        // field, and a second start for the same id keeps the first recorder. The file is opened,
        // and emptied if it exists, before the sink is attached on the executor; if it cannot be
        // opened the failure is only logged.
        CallRecorder recorder;
        synchronized (recorders) {
            if (recorders.containsKey(callId)) {
                return;
            }
            try {
                recorder = new CallRecorder(new File(filePath), fileName);
            } catch (IOException e) {
                AppLogger.logger.info("Cannot record to " + filePath + ": " + e.getMessage());
                return;
            }
            recorders.put(callId, recorder);
        }
        executor.execute(() -> {
            if (localAudioTrack != null) {
                localAudioTrack.addSink(recorder);
            }
        });
    }

    public void stopRecording(String callId) {
        CallRecorder recorder;
        synchronized (recorders) {
            recorder = recorders.remove(callId);
        }
        // An unknown call id does nothing, so a second stop for the same id has no effect.
        if (recorder != null) {
            // The stream is closed before the sink is detached, so audio arriving in between is
            // dropped by onData instead of written.
            recorder.close();
            detach(recorder);
            // The engine converts the finished file and files it with the call's log entry.
            AppConfig.finishedRecordings.put(callId, recorder.fileName);
            CallManager.manageCallRecording(null, 6, callId, "", "");
        }
    }

    /** Action 0 resumes, 1 pauses and 2 cancels the recording, deleting its file. */
    public void resumePauseCancleRecording(int action, String callId) {
        CallRecorder recorder;
        synchronized (recorders) {
            // Cancel removes the recorder, so a later stopRecording finds nothing and records no
            // finished file. Any action other than 1 or 2 resumes, since only 1 pauses.
            recorder = action == 2 ? recorders.remove(callId) : recorders.get(callId);
        }
        if (recorder == null) {
            return;
        }
        if (action == 2) {
            recorder.close();
            detach(recorder);
            recorder.file.delete();
        } else {
            recorder.setPaused(action == 1);
        }
    }

    private void detach(CallRecorder recorder) {
        // Queued so the audio track is touched only on the executor thread.
        executor.execute(() -> {
            if (localAudioTrack != null) {
                localAudioTrack.removeSink(recorder);
            }
        });
    }

    /** Ends the call's media: its recording is finished and the connection, capturer and engine are released. */
    public void close(String callId, boolean userTerminated) {
        AppLogger.logger.info("Closing peer connection of call " + callId + (userTerminated ? ", hung up by the user" : ""));
        // Runs here on the caller's thread, so the recording is finished before disposal is even
        // queued.
        stopRecording(callId);
        executor.execute(() -> {
            // The connection is disposed first and the factory last, since the factory made the
            // other objects; afterwards a queued offer, answer or candidate finds a null
            // connection and does nothing.
            if (peerConnection != null) {
                peerConnection.dispose();
                peerConnection = null;
            }
            if (videoCapturer != null) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (videoSource != null) {
                videoSource.dispose();
                videoSource = null;
            }
            if (audioSource != null) {
                audioSource.dispose();
                audioSource = null;
            }
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if (factory != null) {
                factory.dispose();
                factory = null;
            }
            events.onPeerConnectionClosed();
        });
    }

    private void reportError(String description) {
        // Queued even when called on the executor, so isError is set only when this task runs;
        // tasks queued before it still run without the guard.
        executor.execute(() -> {
            AppLogger.logger.info("Peer connection error: " + description);
            // Later errors are logged above but not reported.
            if (!isError) {
                isError = true;
                events.onPeerConnectionError(description);
            }
        });
    }

    /** Moves the payload types of codec to the front of the first audio or video m= line. */
    private static String preferCodec(String sdp, String codec, boolean isAudio) {
        // A null or empty codec, a missing m= line or no matching rtpmap line all return sdp
        // unchanged.
        if (codec == null || codec.isEmpty()) {
            return sdp;
        }
        // The split drops the trailing CRLF, and it is added back at the end, so the result always
        // ends with one.
        String[] lines = sdp.split("\r\n");
        // Matches a payload number, then the codec name in any case, then one or more /number
        // parts, as in a=rtpmap:111 opus/48000/2.
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+$", Pattern.CASE_INSENSITIVE);
        int mLine = -1;
        List<String> preferred = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            // Only the first section of the wanted kind is scanned; the next m= line ends the
            // loop.
            if (mLine < 0 && lines[i].startsWith(isAudio ? "m=audio " : "m=video ")) {
                mLine = i;
            } else if (mLine >= 0 && lines[i].startsWith("m=")) {
                break;
            } else if (mLine >= 0 && rtpmap.matcher(lines[i]).matches()) {
                // a=rtpmap: is 9 characters, so this takes the payload number up to the first
                // space.
                preferred.add(lines[i].substring(9, lines[i].indexOf(' ')));
            }
        }
        if (preferred.isEmpty()) {
            return sdp;
        }
        // The first three fields (media, port, protocol) stay and the rest are payload types.
        // Example: m=audio 9 UDP/TLS/RTP/SAVPF 103 111 9 with opus on 111 becomes m=audio 9
        // UDP/TLS/RTP/SAVPF 111 103 9.
        List<String> fields = new ArrayList<>(Arrays.asList(lines[mLine].split(" ")));
        List<String> payloads = new ArrayList<>(fields.subList(3, fields.size()));
        // Removing and re-adding keeps the preferred types in their rtpmap order and the others in
        // their old order.
        payloads.removeAll(preferred);
        payloads.addAll(0, preferred);
        lines[mLine] = String.join(" ", fields.subList(0, 3)) + " " + String.join(" ", payloads);
        return String.join("\r\n", lines) + "\r\n";
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Engine callbacks are re-posted so that events reach the listener on the executor
            // thread.
            executor.execute(() -> events.onIceCandidate(candidate));
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            executor.execute(() -> {
                // Other states are ignored; FAILED becomes an error, which also stops later offers
                // and answers.
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceDisconnected();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    reportError("ICE connection failed.");
                }
            });
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            executor.execute(() -> {
                // Only video tracks are kept; the saved remoteVideoEnabled is applied and the
                // track is routed by the current layout.
                if (receiver.track() instanceof VideoTrack) {
                    remoteVideoTrack = (VideoTrack) receiver.track();
                    remoteVideoTrack.setEnabled(remoteVideoEnabled);
                    routeVideo();
                }
            });
        }
    }

    /** Creates the local description, applies it and reports it once applied. */
    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // Runs on an engine thread. The audio codec is always preferred and the video codec
            // only on video calls, before the result is queued.
            String description = preferCodec(sdp.description, params.audioCodec, true);
            if (params.videoCallEnabled) {
                description = preferCodec(description, params.videoCodec, false);
            }
            SessionDescription newSdp = new SessionDescription(sdp.type, description);
            executor.execute(() -> {
                if (peerConnection != null && !isError) {
                    // Stored so SetObserver can report this same description once it is applied.
                    localSdp = newSdp;
                    peerConnection.setLocalDescription(new SetObserver(true), newSdp);
                }
            });
        }

        /**
         * Nothing to do here: this observer only creates descriptions.
         */
        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }

    /** After the local description: report it. After the remote one: add the candidates that waited for it. */
    private class SetObserver extends SDPObserver {
        /**
         * local picks which success branch runs; failures go to SDPObserver's handlers, which
         * report an error.
         */
        private final boolean local;

        SetObserver(boolean local) {
            this.local = local;
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null || isError) {
                    return;
                }
                if (local) {
                    events.onLocalDescription(localSdp);
                } else if (queuedRemoteCandidates != null) {
                    for (IceCandidate candidate : queuedRemoteCandidates) {
                        peerConnection.addIceCandidate(candidate);
                    }
                    queuedRemoteCandidates = null;
                }
            });
        }
    }

    /** Writes the audio it is given to the recording file unless paused. */
    private static class CallRecorder implements AudioTrackSink {
        /**
         * file is deleted on cancel; fileName is only passed on when the recording stops.
         */
        final File file;
        final String fileName;
        private FileOutputStream out;
        private boolean paused;

        /**
         * Creates missing parent folders, then opens the file, emptying it if it exists; a failure
         * to open is thrown to startRecording.
         */
        CallRecorder(File file, String fileName) throws IOException {
            this.file = file;
            this.fileName = fileName;
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
        }

        /**
         * Called by the engine with each audio buffer, and synchronized with close and setPaused,
         * so nothing is written after close. The format arguments are ignored, so the file holds
         * bare sample bytes and whoever reads it must know the rate and channel count. A failed
         * write is logged and the next buffer is still tried.
         */
        @Override
        public synchronized void onData(ByteBuffer audioData, int bitsPerSample, int sampleRate, int numberOfChannels,
                                        int numberOfFrames, long absoluteCaptureTimestampMs) {
            if (out == null || paused) {
                return;
            }
            byte[] samples = new byte[audioData.remaining()];
            audioData.get(samples);
            try {
                out.write(samples);
            } catch (IOException e) {
                AppLogger.logger.info("Recording write failed: " + e.getMessage());
            }
        }

        synchronized void setPaused(boolean paused) {
            this.paused = paused;
        }

        synchronized void close() {
            // A second close finds out null and does nothing.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLogger.logger.info("Recording close failed: " + e.getMessage());
                }
                out = null;
            }
        }
    }
}
