// Stand-in for androidx.recyclerview (served only as an AAR): draws a divider after each item of
// a RecyclerView, in the space it adds there.
package androidx.recyclerview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // Any orientation value is kept; the library throws IllegalArgumentException unless it is
        // HORIZONTAL or VERTICAL.
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    int sizeAfter(RecyclerView parent, int orientation) {
        if (mDivider == null || orientation != mOrientation) {
            return 0;
        }
        return mOrientation == VERTICAL ? Math.max(mDivider.getIntrinsicHeight(), 0)
                : Math.max(mDivider.getIntrinsicWidth(), 0);
    }

    @Override
    void draw(Canvas canvas, RecyclerView parent) {
        int size = sizeAfter(parent, mOrientation);
        if (size == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == VERTICAL) {
                // Drawn at the child's own bottom edge, over any bottom margin; the library draws
                // it past the margin.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size);
            } else {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom());
            }
            mDivider.draw(canvas);
        }
    }
}
