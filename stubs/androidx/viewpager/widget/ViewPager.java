// Stand-in for androidx.viewpager (served only as an AAR): shows one page of its adapter at a
// time and reports page changes to its listener; no swipe animation.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private final Map<Integer, Object> pages = new HashMap<>();
    private int currentItem;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        currentItem = 0;
        showPage();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        // An index outside the adapter is ignored here, whereas the library's ViewPager clamps it
        // to the first or last page.
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        showPage();
        // Only onPageSelected ever fires; onPageScrolled and onPageScrollStateChanged, which the
        // library reports while scrolling, are never called.
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    private void showPage() {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        if (!pages.containsKey(currentItem)) {
            pages.put(currentItem, adapter.instantiateItem(this, currentItem));
        }
        Object page = pages.get(currentItem);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
        }
    }
}
