// Stand-in for org.webrtc.RtpReceiver (WebRTC API, served only as an AAR): the receiving end of a
// remote track.
package org.webrtc;

public class RtpReceiver {
    private final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
