// Stand-in for org.webrtc.VideoSink (WebRTC API, served only as an AAR): a place video tracks are
// shown; the stand-in engine carries no frames.
package org.webrtc;

/**
 * Declares no onFrame, unlike WebRTC's VideoSink.
 */
public interface VideoSink {
}
