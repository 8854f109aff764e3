/*
 * Lets FrameLayout children carry sizes and margins given as fractions of the parent. Every
 * child's LayoutParams holds a PercentLayoutInfo. Before each measure the helper rewrites the
 * child params from those fractions and the parent's spec, and after layout it puts them back. The
 * static callId and localRenderer give other classes one shared place to reach.
 */
package com.ca.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.webrtc.app.PercentLayoutHelper;

/**
 * A FrameLayout whose children are sized and placed by fractions of its size (see
 * PercentLayoutHelper); the call screens use it to put one video over the other.
 */
public class CSPercentFrameLayout extends FrameLayout {
    /** The video call on screen and its own-camera view, set when the call starts. */
    public static String callId;
    public static CSSurfaceViewRenderer localRenderer;

    /**
     * Bound to this layout, so the helper reaches the children through it on every measure and
     * layout.
     */
    private final PercentLayoutHelper helper = new PercentLayoutHelper(this);

    public CSPercentFrameLayout(Context context) {
        super(context);
    }

    public CSPercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be adjusted before FrameLayout measures them, so the measure pass sees the
        // sizes derived from the fractions.
        helper.adjustChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Undoes adjustChildren after layout, so the next measure starts from the declared params
        // again and not from sizes computed for an earlier parent size.
        helper.restoreOriginalParams();
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this subclass, so checkLayoutParams accepts them and the
        // helper can treat them as PercentLayoutParams.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // A child added in code without params fills the parent.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Converts params of any other type into this subclass, keeping the source's width and
        // height.
        return new LayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Rejecting every other type makes the layout convert it through
        // generateLayoutParams(params), so each child ends up with a PercentLayoutInfo.
        return params instanceof LayoutParams;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {
        /**
         * One per child, handed out by getPercentLayoutInfo so the helper can read and adjust this
         * child's fractions.
         */
        private final PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = new PercentLayoutHelper.PercentLayoutInfo();

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentLayoutInfo;
        }
    }
}
