// Stand-in for org.webrtc.CameraVideoCapturer (WebRTC API, served only as an AAR): a camera source
// that can switch to the next camera.
package org.webrtc;

public interface CameraVideoCapturer extends VideoCapturer {
    /**
     * Empty here; the real one declares camera event callbacks.
     */
    interface CameraEventsHandler {
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);
}
