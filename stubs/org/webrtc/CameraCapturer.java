// Stand-in for the camera capturer behind org.webrtc.Camera1Enumerator/Camera2Enumerator (WebRTC,
// served only as an AAR): holds the device it captures from and switches through the others.
package org.webrtc;

import android.content.Context;

class CameraCapturer implements CameraVideoCapturer {
    private final String[] deviceNames;
    private final boolean[] frontFacing;
    private int current;

    CameraCapturer(String[] deviceNames, boolean[] frontFacing, String deviceName) {
        this.deviceNames = deviceNames;
        this.frontFacing = frontFacing;
        current = java.util.Arrays.asList(deviceNames).indexOf(deviceName);
        if (current < 0) {
            throw new IllegalArgumentException("Camera name " + deviceName + " does not match any known camera device.");
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        // Switches even without capture running, where the real capturer reports an error.
        if (deviceNames.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        current = (current + 1) % deviceNames.length;
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(frontFacing[current]);
        }
    }
}
