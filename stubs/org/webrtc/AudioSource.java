// Stand-in for org.webrtc.AudioSource (WebRTC API, served only as an AAR): the microphone a local
// audio track is made from.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    /**
     * Frees nothing; the real one releases its native source.
     */
    public void dispose() {
    }
}
