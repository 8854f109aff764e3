// Stand-in for org.webrtc.VideoSource (WebRTC API, served only as an AAR): the source a capturer
// feeds and a local video track is made from.
package org.webrtc;

public class VideoSource {
    /**
     * Passes frames nowhere, unlike WebRTC's observer.
     */
    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
