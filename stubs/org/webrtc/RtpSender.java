// Stand-in for org.webrtc.RtpSender (WebRTC API, served only as an AAR): the sending end of a local
// track, with DTMF for audio.
package org.webrtc;

public class RtpSender {
    final MediaStreamTrack track;
    final String streamId;
    final long ssrc;
    private final DtmfSender dtmfSender;

    RtpSender(MediaStreamTrack track, String streamId, long ssrc, PeerConnection peerConnection) {
        this.track = track;
        this.streamId = streamId;
        this.ssrc = ssrc;
        dtmfSender = track instanceof AudioTrack ? new DtmfSender(peerConnection) : null;
    }

    public DtmfSender dtmf() {
        return dtmfSender;
    }
}
