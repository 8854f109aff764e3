/*
 * Adds to SurfaceViewRenderer a flag that init sets and release clears. Two guarded entry points
 * call through only when the flag allows it, so a second init or release is skipped.
 */
package com.ca.views;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

/**
 * A call's video view that can be set up and released more than once: initRenderer and
 * releaseRenderer do nothing when the view already is in that state, so a view kept across calls
 * needs no bookkeeping by its owner.
 */
public class CSSurfaceViewRenderer extends SurfaceViewRenderer {
    /**
     * True between a completed init and the next release; it is set after the super call, so it
     * stays false if init throws.
     */
    private boolean initialized;

    public CSSurfaceViewRenderer(Context context) {
        super(context);
    }

    public CSSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        super.init(sharedContext, rendererEvents);
        initialized = true;
    }

    @Override
    public void release() {
        // release is overridden, so the flag is cleared even when release is called directly and
        // not through releaseRenderer.
        super.release();
        initialized = false;
    }

    public void initRenderer(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        if (!initialized) {
            init(sharedContext, rendererEvents);
        }
    }

    public void releaseRenderer() {
        if (initialized) {
            release();
        }
    }

    /** Scaling when the video's orientation matches the view's, and when it does not. */
    public void setScalingTypes(RendererCommon.ScalingType matchOrientation, RendererCommon.ScalingType mismatchOrientation) {
        setScalingType(matchOrientation, mismatchOrientation);
    }
}
