// Stand-in for org.webrtc.PeerConnection (WebRTC media engine, served only as an AAR): writes offers
// and answers as SDP text, gathers ICE candidates as text from its ICE servers and transport policy,
// and reports the connection once both descriptions and candidates of both sides are in. No media.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Much of the real API is absent here, among it getSenders, getTransceivers, getLocalDescription,
 * signalingState, iceConnectionState and createDataChannel.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    /**
     * Only these two options exist here; the real configuration also carries bundle policy,
     * rtcp-mux policy, SDP semantics and many other settings.
     */
    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * Three callbacks only; the real Observer also declares signaling, gathering,
     * candidate-removal, data-channel and renegotiation callbacks, and none of those events is
     * raised here.
     */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    /** One m= section of a description: kind, transport, payload types with their encodings. */
    private static class Media {
        String kind;
        String proto;
        String mid;
        String direction = "sendrecv";
        final List<String> payloads = new ArrayList<>();
        final Map<String, String> encodings = new HashMap<>();
        int candidates;
    }

    // kind, payload type, encoding, fmtp
    private static final String[][] CODECS = {
            {"audio", "111", "opus/48000/2", "minptime=10;useinbandfec=1"},
            {"audio", "0", "PCMU/8000", null},
            {"audio", "8", "PCMA/8000", null},
            {"audio", "126", "telephone-event/8000", null},
            {"video", "96", "VP8/90000", null},
            {"video", "98", "VP9/90000", "profile-id=0"},
            {"video", "102", "H264/90000", "level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=42e01f"}};
    private static final SecureRandom random = new SecureRandom();

    private final PeerConnectionFactory factory;
    private final RTCConfiguration config;
    private final Observer observer;
    private final List<RtpSender> senders = new ArrayList<>();
    private final Set<String> remoteKinds = new HashSet<>();
    private final String ufrag = token(4);
    private final String pwd = token(24);
    private final String cname = token(16);
    private final String fingerprint;
    private final long sessionId = random.nextLong() & Long.MAX_VALUE;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private int localCandidates;
    private int remoteCandidates;

    PeerConnection(PeerConnectionFactory factory, RTCConfiguration config, Observer observer) {
        this.factory = factory;
        this.config = config;
        this.observer = observer;
        // Random bytes rather than the digest of a DTLS certificate, as the real engine writes,
        // since no DTLS takes place here.
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            hex.append(i == 0 ? "" : ":").append(String.format("%02X", random.nextInt(256)));
        }
        fingerprint = hex.toString();
    }

    /**
     * Only the first track of each kind is ever written into an offer or answer, and adding after
     * close still succeeds; the real engine gives each track its own transceiver and throws once
     * closed.
     */
    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track, streamIds.isEmpty() ? "-" : streamIds.get(0), random.nextInt() & 0x7fffffffL, this);
        synchronized (this) {
            senders.add(sender);
        }
        return sender;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        factory.post(() -> {
            List<Media> sections = new ArrayList<>();
            synchronized (this) {
                if (signalingState == SignalingState.CLOSED) {
                    sdpObserver.onCreateFailure("CreateOffer called when PeerConnection is closed.");
                    return;
                }
                for (String kind : new String[] {"audio", "video"}) {
                    boolean send = sender(kind) != null;
                    String receive = constraints == null ? null : constraints.get("OfferToReceive" + (kind.equals("audio") ? "Audio" : "Video"));
                    boolean recv = receive == null ? send : receive.equals("true");
                    if (send || recv) {
                        Media media = new Media();
                        media.kind = kind;
                        media.proto = "UDP/TLS/RTP/SAVPF";
                        media.mid = String.valueOf(sections.size());
                        media.direction = send && recv ? "sendrecv" : send ? "sendonly" : "recvonly";
                        for (String[] codec : CODECS) {
                            if (codec[0].equals(kind)) {
                                media.payloads.add(codec[1]);
                                media.encodings.put(codec[1], codec[2]);
                            }
                        }
                        sections.add(media);
                    }
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, write(sections, "actpass")));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        factory.post(() -> {
            List<Media> sections = new ArrayList<>();
            synchronized (this) {
                if (signalingState != SignalingState.HAVE_REMOTE_OFFER && signalingState != SignalingState.HAVE_LOCAL_PRANSWER) {
                    sdpObserver.onCreateFailure("PeerConnection cannot create an answer in a state other than have-remote-offer or have-local-pranswer.");
                    return;
                }
                for (Media offered : parse(remoteDescription.description)) {
                    Media media = new Media();
                    media.kind = offered.kind;
                    media.proto = offered.proto;
                    media.mid = offered.mid;
                    for (String payload : offered.payloads) {
                        if (supported(offered.kind, offered.encodings.get(payload))) {
                            media.payloads.add(payload);
                            media.encodings.put(payload, offered.encodings.get(payload));
                        }
                    }
                    boolean send = sender(offered.kind) != null && offered.direction.matches("sendrecv|recvonly");
                    boolean recv = offered.direction.matches("sendrecv|sendonly");
                    media.direction = send && recv ? "sendrecv" : send ? "sendonly" : recv ? "recvonly" : "inactive";
                    sections.add(media);
                }
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, write(sections, "active")));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        factory.post(() -> {
            String error;
            List<IceCandidate> gathered = Collections.emptyList();
            synchronized (this) {
                // A description without media sections fails here, while the real engine accepts
                // one, such as an offer made here with nothing to send or receive.
                error = parse(sdp.description).isEmpty() ? "Failed to parse SessionDescription." : transition(sdp.type, true);
                if (error == null) {
                    if (localDescription == null) {
                        // Gathering runs only for the first local description, and all candidates
                        // come at once after onSetSuccess, each with m-line index 0; the real
                        // engine gathers over time and reports gathering state.
                        gathered = gather(parse(sdp.description).get(0).mid);
                        localCandidates = gathered.size();
                    }
                    localDescription = sdp;
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type + " sdp: " + error);
                return;
            }
            sdpObserver.onSetSuccess();
            for (IceCandidate candidate : gathered) {
                observer.onIceCandidate(candidate);
            }
            maybeConnect();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        factory.post(() -> {
            String error;
            List<MediaStreamTrack> arrived = new ArrayList<>();
            synchronized (this) {
                List<Media> sections = sdp.description != null && sdp.description.startsWith("v=0")
                        ? parse(sdp.description) : Collections.emptyList();
                error = sections.isEmpty() ? "Failed to parse SessionDescription." : transition(sdp.type, false);
                if (error == null) {
                    remoteDescription = sdp;
                    for (Media media : sections) {
                        remoteCandidates += media.candidates;
                        boolean common = false;
                        for (String payload : media.payloads) {
                            common |= supported(media.kind, media.encodings.get(payload));
                        }
                        // A remote track is announced at most once per kind; the real engine
                        // raises onAddTrack for each receiving section.
                        if (common && media.direction.matches("sendrecv|sendonly") && remoteKinds.add(media.kind)) {
                            arrived.add(media.kind.equals("audio") ? new AudioTrack(media.kind + media.mid) : new VideoTrack(media.kind + media.mid));
                        }
                    }
                }
            }
            if (error != null) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type + " sdp: " + error);
                return;
            }
            sdpObserver.onSetSuccess();
            for (MediaStreamTrack track : arrived) {
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[] {new MediaStream()});
            }
            maybeConnect();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        String line = candidate.sdp.startsWith("a=") ? candidate.sdp.substring(2) : candidate.sdp;
        String[] fields = line.split(" ");
        synchronized (this) {
            if (remoteDescription == null || signalingState == SignalingState.CLOSED
                    || !line.startsWith("candidate:") || fields.length < 8 || !fields[6].equals("typ")) {
                return false;
            }
            // Counted without checking sdpMid or m-line index against the remote description,
            // which the real engine does, failing on a mismatch.
            remoteCandidates++;
        }
        factory.post(this::maybeConnect);
        return true;
    }

    /** Bounds in bits per second, null leaving one open; refused once closed or when out of order. */
    public boolean setBitrate(Integer min, Integer current, Integer max) {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED || (min != null && min < 0)
                    || (min != null && current != null && current < min)
                    || (current != null && max != null && max < current) || (min != null && max != null && max < min)) {
                return false;
            }
        }
        return true;
    }

    public void close() {
        synchronized (this) {
            signalingState = SignalingState.CLOSED;
            iceState = IceConnectionState.CLOSED;
            for (RtpSender sender : senders) {
                if (sender.track instanceof AudioTrack) {
                    ((AudioTrack) sender.track).stopCapture();
                }
            }
        }
    }

    /**
     * Only closes here; the real dispose also frees the native connection with its senders and
     * receivers.
     */
    public void dispose() {
        close();
    }

    synchronized boolean canInsertDtmf() {
        if (iceState != IceConnectionState.CONNECTED) {
            return false;
        }
        for (Media media : parse(remoteDescription.description)) {
            if (media.kind.equals("audio") && media.encodings.containsValue("telephone-event/8000")) {
                return true;
            }
        }
        return false;
    }

    private void maybeConnect() {
        List<AudioTrack> microphones = new ArrayList<>();
        synchronized (this) {
            if (iceState != IceConnectionState.NEW || signalingState == SignalingState.HAVE_LOCAL_OFFER
                    || signalingState == SignalingState.HAVE_REMOTE_OFFER || localDescription == null
                    || remoteDescription == null || localCandidates == 0 || remoteCandidates == 0) {
                return;
            }
            // No connectivity checks are run, so the state never becomes FAILED or DISCONNECTED,
            // as it can in the real engine.
            iceState = IceConnectionState.CONNECTED;
            for (RtpSender sender : senders) {
                if (sender.track instanceof AudioTrack) {
                    microphones.add((AudioTrack) sender.track);
                }
            }
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        for (AudioTrack microphone : microphones) {
            microphone.startCapture();
        }
    }

    private String transition(SessionDescription.Type type, boolean local) {
        SignalingState state = signalingState;
        // Re-applying an offer while in have-local-offer or have-remote-offer is refused here,
        // though the real engine accepts it.
        if (type == SessionDescription.Type.OFFER && state == SignalingState.STABLE) {
            signalingState = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            return null;
        }
        boolean answering = local ? state == SignalingState.HAVE_REMOTE_OFFER || state == SignalingState.HAVE_LOCAL_PRANSWER
                : state == SignalingState.HAVE_LOCAL_OFFER || state == SignalingState.HAVE_REMOTE_PRANSWER;
        if (type != SessionDescription.Type.OFFER && answering) {
            signalingState = type == SessionDescription.Type.ANSWER ? SignalingState.STABLE
                    : local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
            return null;
        }
        return "Called in wrong state: " + state;
    }

    private List<IceCandidate> gather(String mid) {
        List<IceCandidate> candidates = new ArrayList<>();
        IceTransportsType policy = config.iceTransportsType;
        int port = 49152 + random.nextInt(16384);
        if (policy == IceTransportsType.ALL) {
            candidates.add(candidate(mid, "host", 2122260223L, "127.0.0.1", port, port, ""));
        }
        if (policy != IceTransportsType.NONE && config.iceServers != null) {
            for (IceServer server : config.iceServers) {
                for (String url : server.urls) {
                    if (policy != IceTransportsType.RELAY && (url.startsWith("stun:") || url.startsWith("turn:"))) {
                        // No STUN or TURN server is contacted: srflx candidates repeat the
                        // loopback address and host port, and relay ones use the TURN host name
                        // itself.
                        candidates.add(candidate(mid, "srflx", 1686052607L, "127.0.0.1", port, port, url));
                    }
                    if (url.startsWith("turn:") || url.startsWith("turns:")) {
                        String host = url.substring(url.indexOf(':') + 1).split("\\?")[0];
                        host = host.startsWith("[") ? host.substring(1, host.indexOf(']')) : host.split(":")[0];
                        candidates.add(candidate(mid, "relay", 41885439L, host, 49152 + random.nextInt(16384), port, url));
                    }
                }
            }
        }
        return candidates;
    }

    private IceCandidate candidate(String mid, String type, long priority, String address, int port, int hostPort, String serverUrl) {
        String related = type.equals("host") ? "" : " raddr 127.0.0.1 rport " + hostPort;
        return new IceCandidate(mid, 0, "candidate:" + random.nextInt(Integer.MAX_VALUE) + " 1 udp " + priority + " " + address
                + " " + port + " typ " + type + related + " generation 0 ufrag " + ufrag + " network-id 1", serverUrl);
    }

    private RtpSender sender(String kind) {
        for (RtpSender sender : senders) {
            if (sender.track.kind.equals(kind)) {
                return sender;
            }
        }
        return null;
    }

    private static boolean supported(String kind, String encoding) {
        for (String[] codec : CODECS) {
            // Matches by encoding name alone, ignoring clock rate and channels, which the real
            // engine also compares.
            if (codec[0].equals(kind) && encoding != null && codec[2].split("/")[0].equalsIgnoreCase(encoding.split("/")[0])) {
                return true;
            }
        }
        return false;
    }

    private String write(List<Media> sections, String setup) {
        StringBuilder sdp = new StringBuilder();
        StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        for (Media media : sections) {
            if (!media.payloads.isEmpty()) {
                bundle.append(' ').append(media.mid);
            }
        }
        RtpSender first = senders.isEmpty() ? null : senders.get(0);
        line(sdp, "v=0");
        line(sdp, "o=- " + sessionId + " 2 IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        line(sdp, bundle.toString());
        line(sdp, "a=extmap-allow-mixed");
        line(sdp, "a=msid-semantic: WMS" + (first == null ? "" : " " + first.streamId));
        for (Media media : sections) {
            if (media.payloads.isEmpty()) {
                line(sdp, "m=" + media.kind + " 0 " + media.proto + " 0");
                line(sdp, "c=IN IP4 0.0.0.0");
                line(sdp, "a=inactive");
                line(sdp, "a=mid:" + media.mid);
                continue;
            }
            RtpSender sender = media.direction.startsWith("send") ? sender(media.kind) : null;
            line(sdp, "m=" + media.kind + " 9 " + media.proto + " " + String.join(" ", media.payloads));
            line(sdp, "c=IN IP4 0.0.0.0");
            line(sdp, "a=rtcp:9 IN IP4 0.0.0.0");
            line(sdp, "a=ice-ufrag:" + ufrag);
            line(sdp, "a=ice-pwd:" + pwd);
            line(sdp, "a=ice-options:trickle");
            line(sdp, "a=fingerprint:sha-256 " + fingerprint);
            line(sdp, "a=setup:" + setup);
            line(sdp, "a=mid:" + media.mid);
            line(sdp, "a=extmap:1 urn:ietf:params:rtp-hdrext:" + (media.kind.equals("audio") ? "ssrc-audio-level" : "toffset"));
            line(sdp, "a=" + media.direction);
            if (sender != null) {
                line(sdp, "a=msid:" + sender.streamId + " " + sender.track.id);
            }
            line(sdp, "a=rtcp-mux");
            // Only rtpmap and fmtp lines are written; the real engine also adds rtcp-fb and rtx
            // entries per codec.
            for (String payload : media.payloads) {
                String encoding = media.encodings.get(payload);
                line(sdp, "a=rtpmap:" + payload + " " + encoding);
                for (String[] codec : CODECS) {
                    if (codec[3] != null && codec[2].split("/")[0].equalsIgnoreCase(encoding.split("/")[0])) {
                        line(sdp, "a=fmtp:" + payload + " " + codec[3]);
                    }
                }
            }
            if (sender != null) {
                line(sdp, "a=ssrc:" + sender.ssrc + " cname:" + cname);
            }
        }
        return sdp.toString();
    }

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }

    private static List<Media> parse(String sdp) {
        List<Media> sections = new ArrayList<>();
        Media media = null;
        if (sdp == null) {
            return sections;
        }
        for (String line : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                String[] fields = line.substring(2).split(" ");
                media = new Media();
                media.kind = fields[0];
                media.proto = fields.length > 2 ? fields[2] : "RTP/AVP";
                media.mid = String.valueOf(sections.size());
                for (int i = 3; i < fields.length; i++) {
                    media.payloads.add(fields[i]);
                    if (fields[i].equals("0") || fields[i].equals("8")) {
                        media.encodings.put(fields[i], fields[i].equals("0") ? "PCMU/8000" : "PCMA/8000");
                    }
                }
                sections.add(media);
            } else if (media != null && line.startsWith("a=rtpmap:") && line.indexOf(' ') > 0) {
                media.encodings.put(line.substring(9, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1).trim());
            } else if (media != null && line.startsWith("a=mid:")) {
                media.mid = line.substring(6).trim();
            } else if (media != null && line.matches("a=(sendrecv|sendonly|recvonly|inactive)\\s*")) {
                media.direction = line.substring(2).trim();
            } else if (media != null && line.startsWith("a=candidate:")) {
                media.candidates++;
            }
        }
        return sections;
    }

    private static String token(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append(chars.charAt(random.nextInt(chars.length())));
        }
        return token.toString();
    }
}
