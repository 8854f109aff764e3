// Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC API, served only as an AAR): the texture a
// camera captures into; nothing is captured here.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    /**
     * Starts no thread, unlike WebRTC, which starts one named threadName.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
