/*
 * Applies fractional sizes to a layout's children and undoes them after layout, through one
 * PercentLayoutInfo per child. adjustChildren works out the space inside the host's padding and
 * asks each child's info to save the child's current size and margins and then overwrite them with
 * fractions of that space. restoreOriginalParams asks the same infos to write the saved values
 * back. The two calls must alternate: a second adjustChildren without a restore in between would
 * save the already adjusted values, and the restore would then keep them.
 */
package org.webrtc.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes and places the children of a layout by fractions of its size. Before each measure the
 * children's sizes and margins are set from their PercentLayoutInfo; after layout the values they
 * had are put back, so a changed fraction takes effect on the next layout pass.
 */
public class PercentLayoutHelper {
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** Fractions of the host's size (0.30f is 30%); a negative value leaves that dimension as set. */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;
        public float rightMarginPercent = -1f;
        public float bottomMarginPercent = -1f;
        private final ViewGroup.MarginLayoutParams preserved = new ViewGroup.MarginLayoutParams(0, 0);

        /**
         * Saves first, so the overwrite can be undone. Width and left/right margins scale by
         * widthHint, height and top/bottom margins by heightHint. For example, widthHint 1000 with
         * widthPercent 0.30f gives width 300, and leftMarginPercent 0.05f gives leftMargin 50.
         */
        void fillLayoutParams(ViewGroup.MarginLayoutParams params, int widthHint, int heightHint) {
            preserved.width = params.width;
            preserved.height = params.height;
            preserved.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
            params.width = widthPercent >= 0 ? Math.round(widthHint * widthPercent) : params.width;
            params.height = heightPercent >= 0 ? Math.round(heightHint * heightPercent) : params.height;
            params.leftMargin = leftMarginPercent >= 0 ? Math.round(widthHint * leftMarginPercent) : params.leftMargin;
            params.topMargin = topMarginPercent >= 0 ? Math.round(heightHint * topMarginPercent) : params.topMargin;
            params.rightMargin = rightMarginPercent >= 0 ? Math.round(widthHint * rightMarginPercent) : params.rightMargin;
            params.bottomMargin = bottomMarginPercent >= 0 ? Math.round(heightHint * bottomMarginPercent) : params.bottomMargin;
        }

        /**
         * Writes back whatever the last fillLayoutParams saved, so it gives correct values only
         * after a fill on the same params.
         */
        void restoreLayoutParams(ViewGroup.MarginLayoutParams params) {
            params.width = preserved.width;
            params.height = preserved.height;
            params.setMargins(preserved.leftMargin, preserved.topMargin, preserved.rightMargin, preserved.bottomMargin);
        }
    }

    /**
     * The layout whose children are adjusted; only its current children are visited, on each call.
     */
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // The hints are the spec sizes less padding, so fractions apply to the content area. A
        // spec size of 0 turns every fraction into 0.
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            // Both checks are needed for the two casts below; children with any other params keep
            // their sizes unchanged.
            if (params instanceof PercentLayoutParams && params instanceof ViewGroup.MarginLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().fillLayoutParams((ViewGroup.MarginLayoutParams) params, widthHint, heightHint);
            }
        }
    }

    /**
     * Visits the children in the same way as adjustChildren, so each adjusted child gets its saved
     * values back.
     */
    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams && params instanceof ViewGroup.MarginLayoutParams) {
                ((PercentLayoutParams) params).getPercentLayoutInfo().restoreLayoutParams((ViewGroup.MarginLayoutParams) params);
            }
        }
    }
}
