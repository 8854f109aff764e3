// Stand-in for org.webrtc.MediaStream (WebRTC API, served only as an AAR): the stream a remote
// track arrives in.
package org.webrtc;

/**
 * Holds no tracks or id, unlike the real stream.
 */
public class MediaStream {
    MediaStream() {
    }
}
