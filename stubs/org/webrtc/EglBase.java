// Stand-in for org.webrtc.EglBase (WebRTC's EGL wrapper, served only as an AAR): a handle that
// hands out one shared context; no GL is set up.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();

    /** Frees the EGL context; this stand-in holds none. */
    default void release() {
    }
}
