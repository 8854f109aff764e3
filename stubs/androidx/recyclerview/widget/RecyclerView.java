// Stand-in for androidx.recyclerview (served only as an AAR): a list view that creates and binds a
// view holder for each item of its adapter, lays the items out through its LayoutManager and
// rebinds them when the adapter reports a change, and scrolls along its LayoutManager when a finger
// drags it. Views are not recycled while scrolling: every item keeps its holder until the next change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
    private final int mTouchSlop;
    private float mLastTouch;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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

        public boolean canScrollVertically() {
            return false;
        }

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
            // A manager already set on another list is simply taken over; the library throws
            // IllegalArgumentException for it.
            layout.mRecyclerView = this;
        }
        populate();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * The animator is ignored; the library runs it on item changes and defaults to a
     * DefaultItemAnimator.
     */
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

    /**
     * Scrolls so that the item at position starts at the top (or left) edge, as far as it can; at
     * the next layout when one is coming, since the items have their places only after it.
     */
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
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
        // The library instead throws IllegalStateException when notified while it is computing a
        // layout or scrolling.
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
            // Every item is created and bound now, however long the list; the library binds only
            // the items that fit on screen, plus a few, as it lays them out.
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
            // This pool keeps every holder of a type; the library's pool keeps at most five per
            // view type by default.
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
        scrollTo(Math.min(Math.max(holder.itemView.getLeft() - getPaddingLeft(), 0), scrollRange(false)),
                Math.min(Math.max(holder.itemView.getTop() - getPaddingTop(), 0), scrollRange(true)));
    }

    /** How far the items reach past the list's end, down or to the right. */
    private int scrollRange(boolean vertical) {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            range = Math.max(range, vertical ? getChildAt(i).getBottom() + getPaddingBottom() - getHeight()
                    : getChildAt(i).getRight() + getPaddingRight() - getWidth());
        }
        return range;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return mLayout != null && scrollRange(mLayout.canScrollVertically()) > 0;
    }

    /**
     * Takes a touch that moves past the touch slop along the layout manager's orientation, when the
     * items reach past the list, and scrolls the list with it between its first and last item.
     */
    private boolean drag(MotionEvent event) {
        if (mLayout == null) {
            return false;
        }
        boolean vertical = mLayout.canScrollVertically();
        float touch = vertical ? event.getY() : event.getX();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastTouch = touch;
            mDragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int range = scrollRange(vertical);
            if (!mDragging && range > 0 && Math.abs(touch - mLastTouch) > mTouchSlop) {
                mDragging = true;
                mLastTouch = touch;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (mDragging) {
                int scroll = vertical ? getScrollY() : getScrollX();
                int target = Math.min(Math.max(scroll + Math.round(mLastTouch - touch), 0), range);
                scrollBy(vertical ? 0 : target - scroll, vertical ? target - scroll : 0);
                mLastTouch = touch;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The drag ends without a fling; the library keeps scrolling with the finger's
            // velocity and slows down.
            mDragging = false;
        }
        return mDragging;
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
        // Plain MarginLayoutParams are given even with no layout manager; the library uses its own
        // RecyclerView.LayoutParams and throws IllegalStateException when no layout manager is
        // set.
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
