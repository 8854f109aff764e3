// Stand-in for org.webrtc.Camera1Enumerator (WebRTC API, served only as an AAR): lists the
// device's cameras through android.hardware.Camera.
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            // Names lack the real enumerator's trailing orientation part, and isFrontFacing and
            // isBackFacing are absent.
            names[i] = "Camera " + i + ", Facing " + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return names;
    }

    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        String[] names = getDeviceNames();
        boolean[] front = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            front[i] = names[i].endsWith("front");
        }
        return new CameraCapturer(names, front, deviceName);
    }
}
