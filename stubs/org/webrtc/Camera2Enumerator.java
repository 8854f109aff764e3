// Stand-in for org.webrtc.Camera2Enumerator (WebRTC API, served only as an AAR): lists the
// device's cameras through the camera2 CameraManager.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class Camera2Enumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    /**
     * eventsHandler is ignored, though the real capturer reports camera events to it;
     * isFrontFacing, isBackFacing and isSupported are also absent.
     */
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        String[] names = getDeviceNames();
        boolean[] front = new boolean[names.length];
        for (int i = 0; i < names.length; i++) {
            try {
                Integer facing = cameraManager.getCameraCharacteristics(names[i]).get(CameraCharacteristics.LENS_FACING);
                front[i] = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
            } catch (CameraAccessException | IllegalArgumentException e) {
                front[i] = false;
            }
        }
        return new CameraCapturer(names, front, deviceName);
    }
}
