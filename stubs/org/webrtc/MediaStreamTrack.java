// Stand-in for org.webrtc.MediaStreamTrack (WebRTC API, served only as an AAR): an audio or video
// track that can be switched on and off.
package org.webrtc;

public class MediaStreamTrack {
    /**
     * No public id() or kind() accessors here, unlike the real track.
     */
    final String id;
    final String kind;
    private volatile boolean enabled = true;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }
}
