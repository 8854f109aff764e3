// Stand-in for androidx.recyclerview (served only as an AAR): a list view that creates and binds a
// view holder for each item of its adapter, lays the items out through its LayoutManager and
// rebinds them when the adapter reports a change. Views are not recycled while scrolling: every
// item keeps its holder until the next change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final SparseArray<ArrayDeque<ViewHolder>> mPool = new SparseArray<>();
    final List<ItemDecoration> mItemDecorations = new ArrayList<>();
    private boolean mPopulating;
    private int mPendingScrollPosition = NO_POSITION;
    private int mWidthSpec;
    private int mHeightSpec;

    public RecyclerView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void onViewRecycled(VH holder) {
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.populate();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }

    /** Places the item views of a RecyclerView; see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        abstract void measure(RecyclerView parent, int widthSpec, int heightSpec);

        abstract void layout(RecyclerView parent);
    }

    /** Draws around the item views; see DividerItemDecoration. */
    public abstract static class ItemDecoration {
        /** Space that this decoration adds after an item, along the list's orientation. */
        int sizeAfter(RecyclerView parent, int orientation) {
            return 0;
        }

        void draw(Canvas canvas, RecyclerView parent) {
        }
    }

    /** Animates item changes; this stand-in shows every change at once. */
    public abstract static class ItemAnimator {
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        recycleAll();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        populate();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mItemDecorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        for (ViewHolder holder : mHolders) {
            if (holder.mPosition == position) {
                return holder;
            }
        }
        return null;
    }

    /** Scrolls so that the item at position starts at the top (or left) edge, as far as it can. */
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        if (isLaidOut()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    /**
     * Creates or reuses a holder for each item and binds it, after handing the old holders back to
     * the adapter's onViewRecycled. A change reported while binding is already being read.
     */
    @SuppressWarnings("unchecked")
    void populate() {
        if (mPopulating) {
            return;
        }
        mPopulating = true;
        try {
            recycleAll();
            if (mAdapter == null || mLayout == null) {
                return;
            }
            int count = mAdapter.getItemCount();
            for (int position = 0; position < count; position++) {
                int viewType = mAdapter.getItemViewType(position);
                ArrayDeque<ViewHolder> pooled = mPool.get(viewType);
                ViewHolder holder = pooled != null && !pooled.isEmpty() ? pooled.poll() : null;
                if (holder == null) {
                    holder = mAdapter.onCreateViewHolder(this, viewType);
                }
                holder.mItemViewType = viewType;
                holder.mPosition = position;
                mHolders.add(holder);
                mAdapter.onBindViewHolder(holder, position);
                addView(holder.itemView);
            }
        } finally {
            mPopulating = false;
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private void recycleAll() {
        removeAllViews();
        for (ViewHolder holder : mHolders) {
            holder.mPosition = NO_POSITION;
            if (mAdapter != null) {
                mAdapter.onViewRecycled(holder);
            }
            ArrayDeque<ViewHolder> pooled = mPool.get(holder.mItemViewType);
            if (pooled == null) {
                pooled = new ArrayDeque<>();
                mPool.put(holder.mItemViewType, pooled);
            }
            pooled.add(holder);
        }
        mHolders.clear();
    }

    List<ViewHolder> holders() {
        return mHolders;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            // with nothing to lay out, a wrap_content list takes no room
            setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthSpec),
                    resolveSize(getSuggestedMinimumHeight(), heightSpec));
            return;
        }
        mWidthSpec = widthSpec;
        mHeightSpec = heightSpec;
        mLayout.measure(this, widthSpec, heightSpec);
    }

    /** The size that a measure spec gives the items: none when it sets no limit. */
    private static int specSize(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(spec);
    }

    void setMeasured(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            // a list whose size is not the one its measure specs gave measures its items again at its own size, exactly
            if (specSize(mWidthSpec) != getWidth() || specSize(mHeightSpec) != getHeight()) {
                mLayout.measure(this, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            }
            mLayout.layout(this);
        }
        applyPendingScroll();
    }

    private void applyPendingScroll() {
        if (mPendingScrollPosition == NO_POSITION) {
            return;
        }
        ViewHolder holder = findViewHolderForAdapterPosition(mPendingScrollPosition);
        mPendingScrollPosition = NO_POSITION;
        if (holder == null) {
            return;
        }
        int maxX = 0;
        int maxY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            maxX = Math.max(maxX, getChildAt(i).getRight() + getPaddingRight() - getWidth());
            maxY = Math.max(maxY, getChildAt(i).getBottom() + getPaddingBottom() - getHeight());
        }
        scrollTo(Math.min(Math.max(holder.itemView.getLeft() - getPaddingLeft(), 0), maxX),
                Math.min(Math.max(holder.itemView.getTop() - getPaddingTop(), 0), maxY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : mItemDecorations) {
            decoration.draw(canvas, this);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
