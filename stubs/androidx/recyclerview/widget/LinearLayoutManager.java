// Stand-in for androidx.recyclerview (served only as an AAR): lays the items of a RecyclerView out
// in one row or column, or, with a span count above one, in a grid of rows (columns when
// horizontal).
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation;
    private boolean mReverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Orientation is not checked here; the library throws IllegalArgumentException for any
        // value but HORIZONTAL or VERTICAL.
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** Scrolls the RecyclerView this manager lays out so that the item at position comes first. */
    public void scrollToPosition(int position) {
        if (mRecyclerView != null) {
            // RecyclerView.scrollToPosition puts the item at the start edge, as far as the scroll
            // range allows, even when it is already in view; the library scrolls only the least
            // amount that brings the item into view.
            mRecyclerView.scrollToPosition(position);
        }
    }

    int spanCount() {
        return 1;
    }

    /** The cells of a line that the item at position takes. */
    int spanSize(int position) {
        return 1;
    }

    @Override
    void measure(RecyclerView parent, int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int spans = spanCount();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int crossPadding = vertical ? parent.getPaddingLeft() + parent.getPaddingRight()
                : parent.getPaddingTop() + parent.getPaddingBottom();
        int crossSize = View.MeasureSpec.getSize(crossSpec) - crossPadding;
        // Integer division drops the remainder: 100 px over 3 spans gives cells of 33 px and
        // leaves 1 px unused at the end, while the library's grid hands leftover pixels to some of
        // its cells.
        int cellSize = Math.max(crossSize / spans, 0);
        int cellMode = View.MeasureSpec.getMode(crossSpec) == View.MeasureSpec.UNSPECIFIED
                ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
        int listAlongSpec = vertical ? heightSpec : widthSpec;
        int alongPadding = vertical ? parent.getPaddingTop() + parent.getPaddingBottom()
                : parent.getPaddingLeft() + parent.getPaddingRight();

        List<RecyclerView.ViewHolder> holders = parent.holders();
        int length = 0;
        int widest = 0;
        int lineLength = 0;
        int lineWidth = 0;
        int cell = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int span = Math.min(spanSize(i), spans);
            if (cell + span > spans) {
                length += lineLength;
                widest = Math.max(widest, lineWidth);
                lineLength = 0;
                lineWidth = 0;
                cell = 0;
            }
            int cellSpec = View.MeasureSpec.makeMeasureSpec(cellSize * span, cellMode);
            int horizontalMargins = lp.leftMargin + lp.rightMargin;
            int verticalMargins = lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(ViewGroup.getChildMeasureSpec(cellSpec, horizontalMargins, lp.width),
                        alongSpec(listAlongSpec, alongPadding + verticalMargins, lp.height));
                lineLength = Math.max(lineLength, child.getMeasuredHeight() + verticalMargins
                        + decorationsAfter(parent, child));
                lineWidth += child.getMeasuredWidth() + horizontalMargins;
            } else {
                child.measure(alongSpec(listAlongSpec, alongPadding + horizontalMargins, lp.width),
                        ViewGroup.getChildMeasureSpec(cellSpec, verticalMargins, lp.height));
                lineLength = Math.max(lineLength, child.getMeasuredWidth() + horizontalMargins
                        + decorationsAfter(parent, child));
                lineWidth += child.getMeasuredHeight() + verticalMargins;
            }
            cell += span;
        }
        length += lineLength;
        widest = Math.max(widest, lineWidth);
        int contentLength = length + alongPadding;
        int contentCross = widest + crossPadding;
        if (vertical) {
            parent.setMeasured(View.resolveSize(contentCross, widthSpec), View.resolveSize(contentLength, heightSpec));
        } else {
            parent.setMeasured(View.resolveSize(contentLength, widthSpec), View.resolveSize(contentCross, heightSpec));
        }
    }

    @Override
    void layout(RecyclerView parent) {
        boolean vertical = mOrientation == VERTICAL;
        int spans = spanCount();
        int crossSize = vertical ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        int cellSize = Math.max(crossSize / spans, 0);
        List<RecyclerView.ViewHolder> holders = parent.holders();
        int along = vertical ? parent.getPaddingTop() : parent.getPaddingLeft();
        int lineLength = 0;
        int cell = 0;
        for (int i = 0; i < holders.size(); i++) {
            // Reversed items are still stacked from the start edge here; the library lays a
            // reversed list out from the end edge, so a short list sits at the bottom (or right).
            int position = mReverseLayout ? holders.size() - 1 - i : i;
            View child = holders.get(position).itemView;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int span = Math.min(spanSize(position), spans);
            if (cell + span > spans) {
                along += lineLength;
                lineLength = 0;
                cell = 0;
            }
            if (vertical) {
                int left = parent.getPaddingLeft() + cell * cellSize + lp.leftMargin;
                int top = along + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                lineLength = Math.max(lineLength, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                        + decorationsAfter(parent, child));
            } else {
                int left = along + lp.leftMargin;
                int top = parent.getPaddingTop() + cell * cellSize + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                lineLength = Math.max(lineLength, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                        + decorationsAfter(parent, child));
            }
            cell += span;
        }
    }

    /**
     * Along the scrolling direction an item of fixed size keeps it, a match_parent item takes the
     * list's length when that length is exact and at most that length when it is a limit, and any
     * other item is measured freely.
     */
    private static int alongSpec(int listSpec, int used, int size) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT && View.MeasureSpec.getMode(listSpec) != View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(Math.max(View.MeasureSpec.getSize(listSpec) - used, 0), View.MeasureSpec.getMode(listSpec));
        }
        return ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), used, size);
    }

    private int decorationsAfter(RecyclerView parent, View child) {
        int size = 0;
        for (RecyclerView.ItemDecoration decoration : parent.mItemDecorations) {
            size += decoration.sizeAfter(parent, mOrientation);
        }
        return size;
    }
}
