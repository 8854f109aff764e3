// Stand-in for org.webrtc.CapturerObserver (WebRTC API, served only as an AAR): where a capturer
// delivers frames; the stand-in capturers deliver none.
package org.webrtc;

/**
 * Declares no methods, unlike the real one with start, stop and frame callbacks.
 */
public interface CapturerObserver {
}
