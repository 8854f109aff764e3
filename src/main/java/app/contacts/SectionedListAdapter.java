/*
 * Wraps another ListAdapter and inserts a one-letter header before each run of items whose
 * upper-cased first character changes, taking the letters from a separate items list with the same
 * order as the wrapped adapter. rebuildSections maps each outer position to a header letter or a
 * wrapped index, and the position methods check isSection first, then serve the header or forward
 * the translated index. Its observer on the wrapped adapter rebuilds the maps and then notifies
 * this adapter's own observers, which are kept by BaseAdapter. Headers use one extra view type
 * after the wrapped adapter's types.
 */
package app.contacts;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.kothon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.dialer.AppLogger;
import app.dialer.AppUtils;

public class SectionedListAdapter extends BaseAdapter {
    Context context;
    /**
     * Entry i supplies the section letter for wrapped item i, so it needs at least
     * wrappedAdapter.getCount() non-empty entries or substring and get throw.
     */
    ArrayList<String> items;

    /**
     * Maps are rebuilt before notifying, so when the list re-queries counts and positions they
     * already match the new data.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            SectionedListAdapter.this.rebuildSections();
            SectionedListAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            SectionedListAdapter.this.rebuildSections();
            SectionedListAdapter.this.notifyDataSetInvalidated();
        }
    };

    private final ListAdapter wrappedAdapter;
    /**
     * Outer position to header letter, in ascending position order.
     */
    private final Map<Integer, String> sectionTitles = new LinkedHashMap<Integer, String>();
    /**
     * Outer position to wrapped index for each non-header row.
     */
    private final Map<Integer, Integer> wrappedPositions = new LinkedHashMap<Integer, Integer>();
    private final Map<View, String> viewSections = new HashMap<View, String>();
    protected final LayoutInflater inflater;
    /**
     * Wrapped adapter's type count plus one; the last value marks header rows.
     */
    private int viewTypeCount;
    private String logTag = "CallLogs";

    public SectionedListAdapter(Context context, LayoutInflater inflater, ListAdapter wrappedAdapter, ArrayList<String> items) {
        this.wrappedAdapter = wrappedAdapter;
        this.inflater = inflater;
        this.items = items;
        wrappedAdapter.registerDataSetObserver(observer);
        rebuildSections();
        this.context = context;
    }

    private View inflateSectionView() {
        return inflater.inflate(R.layout.section_view, null);
    }

    /**
     * Returns null for header positions; callers check isSection before unboxing.
     */
    private Integer getWrappedPosition(int i) {
        return wrappedPositions.get(i);
    }

    /**
     * Recycled header views are reused as is, since only views of the header type are handed back
     * here.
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
        final LinearLayout layout = view.findViewById(R.id.ll_zone_item);
        TextView txtTitle = view.findViewById(R.id.listTextView);
        // Typeface is set on every bind, and the title is disabled so it takes the disabled text
        // style.
        txtTitle.setTypeface(AppUtils.getTypeface(context));
        txtTitle.setEnabled(false);
        AppLogger.logger.info(logTag, "Country Code" + title);
        txtTitle.setText(title);

        layout.setOnClickListener(null);
    }

    /**
     * Example: items "alice", "Bob", "bill", "carl" give A at 0, alice 1, B 2, Bob 3, bill 4, C 5,
     * carl 6, so getCount() is 7.
     */
    private synchronized void rebuildSections() {
        sectionTitles.clear();
        wrappedPositions.clear();
        String currentSection = null;

        viewTypeCount = wrappedAdapter.getViewTypeCount() + 1;
        int offset = 0;
        int count = wrappedAdapter.getCount();
        for (int i = 0; i < count; i++) {


            // Locale.ENGLISH keeps the upper-casing the same on any device locale; only
            // consecutive equal letters merge, so unsorted items repeat a letter as a new header.
            String section = items.get(i).toString().substring(0, 1).toUpperCase(Locale.ENGLISH);

            if (!isSameSection(currentSection, section)) {
                sectionTitles.put(i + offset, section);
                offset++;
                currentSection = section;
            }

            wrappedPositions.put(i + offset, i);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrappedAdapter.areAllItemsEnabled();
    }

    public synchronized boolean isSection(int i) {
        return sectionTitles.containsKey(i);
    }

    public synchronized int getCount() {
        // Total rows are headers plus wrapped items.
        return sectionTitles.size() + wrappedPositions.size();
    }

    public synchronized Object getItem(int i) {
        if (isSection(i)) {
            return sectionTitles.get(i);
        }

        int index = getWrappedPosition(i);

        return wrappedAdapter.getItem(index);
    }

    public long getItemId(int i) {
        if (isSection(i)) {
            // Header ids are the hash code of the one-letter title.
            return sectionTitles.get(i).hashCode();
        }

        return wrappedAdapter.getItemId(getWrappedPosition(i));
    }

    public int getItemViewType(int i) {
        if (isSection(i)) {
            // Headers share the last view type so they are recycled only among themselves.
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

    public boolean isEmpty() {
        // Delegated: no wrapped items means no headers either, matching getCount() == 0.
        return wrappedAdapter.isEmpty();
    }

    public boolean isEnabled(int i) {
        // Headers report themselves enabled, so the list treats them as clickable rows.
        if (isSection(i))
            return true;

        return wrappedAdapter.isEnabled(getWrappedPosition(i));
    }

    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        // Kept by BaseAdapter, so observers hear only the notifications this adapter sends after
        // rebuilding, not the wrapped adapter's directly.
        super.registerDataSetObserver(dataSetObserver);
    }

    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
    }
}
