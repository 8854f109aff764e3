/*
 * Wraps another ListAdapter and inserts a header row before each run of consecutive items whose
 * getItem(i).toString() differs from the previous item's. rebuildSections fills two maps from
 * outer list position to either a header title or a wrapped index, and every position-taking
 * method checks isSection first, then serves the header or forwards to the wrapped adapter with
 * the translated index. The private observer on the wrapped adapter recomputes both maps on each
 * change, while outside observers are registered straight on the wrapped adapter. Headers use one
 * extra view type, numbered after the wrapped adapter's own types.
 */
package app.contacts;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.kothon.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.calllog.CallLogFragment;

public class CallLogListAdapter extends BaseAdapter {

    Context context;
    /**
     * Registered on the wrapped adapter in the constructor; it only recomputes the position maps
     * and sends no notification of its own.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            CallLogListAdapter.this.rebuildSections();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            CallLogListAdapter.this.rebuildSections();
        }
    };

    private final ListAdapter wrappedAdapter;
    /**
     * Outer position to header title; the linked map keeps insertion order, which is ascending
     * position order.
     */
    private final Map<Integer, String> sectionTitles = new LinkedHashMap<Integer, String>();
    /**
     * Outer position to wrapped index for each non-header row; with sectionTitles, each outer
     * position from 0 to getCount()-1 is in exactly one of the two maps.
     */
    private final Map<Integer, Integer> wrappedPositions = new LinkedHashMap<Integer, Integer>();
    /**
     * Keyed by view, so a recycled header view keeps only the title it was last bound to.
     */
    private final Map<View, String> viewSections = new HashMap<View, String>();
    protected final LayoutInflater inflater;
    /**
     * Wrapped adapter's type count plus one; the last value, viewTypeCount - 1, marks header rows.
     */
    private int viewTypeCount;

    public CallLogListAdapter(Context context, LayoutInflater inflater, ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        this.inflater = inflater;
        // The maps must be built before the list first asks for a count; rebuildSections does not
        // read context, so assigning it afterwards is harmless.
        wrappedAdapter.registerDataSetObserver(observer);
        rebuildSections();
        this.context = context;
    }

    private View inflateSectionView() {
        return inflater.inflate(R.layout.call_logs_section_view, null);
    }

    /**
     * Returns null for header positions, and callers unbox the result to int, so they check
     * isSection first.
     */
    protected Integer getWrappedPosition(int i) {
        return wrappedPositions.get(i);
    }

    /**
     * A recycled view is reused as is; the list only hands back views of the same view type, and
     * headers have their own type.
     */
    private View getSectionView(View sectionView, String title) {
        View view;
        if (sectionView == null) {
            view = inflateSectionView();
        } else {
            view = sectionView;
        }
        bindSectionView(title, view);
        recordSection(title, view);
        return view;
    }

    private boolean isSameSection(String section, String currentSection) {
        if (section == null)
            return currentSection == null;
        return section.equals(currentSection);
    }

    private synchronized void recordSection(String title, View section) {
        if (viewSections.containsKey(section))
            viewSections.remove(section);
        viewSections.put(section, title);
    }

    private void bindSectionView(String title, View view) {
        // Titles containing "Today" hide the text; every other title shows it again, since a
        // recycled header may have been hidden before.
        TextView txtTitle = view.findViewById(R.id.listTextView);
        if (title.contains("Today"))
            txtTitle.setVisibility(View.GONE);
        else {
            // a recycled header may have been hidden for "Today"
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }
        // Every header bind also makes the fragment's static date text visible.
        CallLogFragment.dateText.setVisibility(View.VISIBLE);
        txtTitle.setOnClickListener(null);
    }

    /**
     * Example: wrapped items with toString values A, A, B give header A at 0, items 0 and 1 at 1
     * and 2, header B at 3, item 2 at 4, so getCount() is 5.
     */
    private synchronized void rebuildSections() {
        sectionTitles.clear();
        wrappedPositions.clear();
        String currentSection = null;

        viewTypeCount = wrappedAdapter.getViewTypeCount() + 1;
        int offset = 0;
        int count = wrappedAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // currentSection starts null, so the first item always opens a section when its string
            // is non-null.
            String section = wrappedAdapter.getItem(i).toString();

            if (!isSameSection(currentSection, section)) {
                sectionTitles.put(i + offset, section);
                offset++;
                currentSection = section;
            }

            wrappedPositions.put(i + offset, i);
        }
    }

    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    public synchronized boolean isSection(int i) {
        return sectionTitles.containsKey(i);
    }

    public synchronized int getCount() {
        return sectionTitles.size() + wrappedPositions.size();
    }

    public synchronized Object getItem(int i) {
        if (isSection(i)) {
            return sectionTitles.get(i);
        }

        int index = getWrappedPosition(i);

        return wrappedAdapter.getItem(index);
    }

    /**
     * Header ids come from the title's hash code; item ids come from the wrapped adapter.
     */
    public long getItemId(int i) {
        if (isSection(i)) {
            return sectionTitles.get(i).hashCode();
        }

        return wrappedAdapter.getItemId(getWrappedPosition(i));
    }

    public int getItemViewType(int i) {
        if (isSection(i)) {
            return viewTypeCount - 1;
        }

        return wrappedAdapter.getItemViewType(getWrappedPosition(i));
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (isSection(i)) {
            return getSectionView(view, sectionTitles.get(i));
        }
        return wrappedAdapter.getView(getWrappedPosition(i), view, viewGroup);
    }

    public int getViewTypeCount() {
        return viewTypeCount;
    }

    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    /**
     * Delegated: with no wrapped items no headers are built either, so the answer matches
     * getCount() == 0.
     */
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    public boolean isEnabled(int i) {
        // Headers report themselves enabled, so the list treats them as clickable rows.
        if (isSection(i))
            return true;

        return wrappedAdapter.isEnabled(getWrappedPosition(i));
    }

    /**
     * Outside observers hear the wrapped adapter's notifications directly, not anything from this
     * adapter.
     */
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        wrappedAdapter.registerDataSetObserver(dataSetObserver);
    }

    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        wrappedAdapter.unregisterDataSetObserver(dataSetObserver);
    }


}
