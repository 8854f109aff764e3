// Stand-in for androidx.recyclerview (served only as an AAR): lays the items of a RecyclerView out
// in rows of spanCount cells, an item taking as many cells as its SpanSizeLookup gives.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
    }

    /** Gives the cells of a line that the item at a position takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    @Override
    int spanCount() {
        return mSpanCount;
    }

    @Override
    int spanSize(int position) {
        // A size above the span count is later cut to it in LinearLayoutManager; the library
        // throws IllegalArgumentException.
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(position);
    }
}
