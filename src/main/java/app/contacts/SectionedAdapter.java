/*
 * Wraps another RecyclerView adapter and inserts title rows before the items where sections start.
 * List positions are mapped to and from the wrapped adapter's positions by counting the headers
 * ahead of them. Header rows use view type 0, and every wrapped type is shifted up by one so the
 * two never collide. In a grid the constructor makes each header fill a whole row. setSections
 * must be called to show headers; until then the list is the wrapped one unchanged.
 */
package app.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a list's adapter and puts a header row (a title in the section layout) above the item at
 * which each section starts; in a grid the header fills its row.
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The view type of a header; the wrapped adapter's types are shifted up by one. */
    private static final int SECTION_TYPE = 0;

    /**
     * Inflates the header layout.
     */
    private final Context context;
    /**
     * Layout inflated for each header row.
     */
    private final int sectionResourceId;
    /**
     * TextView id inside that layout that receives the title.
     */
    private final int textResourceId;
    private final RecyclerView.Adapter baseAdapter;
    /**
     * Kept sorted by firstPosition; basePosition relies on that order.
     */
    private SectionHeader[] sections = new SectionHeader[0];

    public SectionedAdapter(Context context, int sectionResourceId, int textResourceId, RecyclerView recyclerView,
                            RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionResourceId = sectionResourceId;
        this.textResourceId = textResourceId;
        this.baseAdapter = baseAdapter;
        // Any other layout manager is left as it is, and each row takes one line.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // a header takes a whole row of a grid
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header spans the full span count; every item of the wrapped adapter spans
                    // 1.
                    return sectionAt(position) != null ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** A section's title and the position in the wrapped adapter where it starts. */
    public static class SectionHeader {
        int firstPosition;
        CharSequence title;

        public SectionHeader(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    /** Sets the headers; each header's list position counts the headers placed before it. */
    public void setSections(SectionHeader[] headers) {
        // Copied before sorting, so the caller's array keeps its own order.
        sections = headers.clone();
        Arrays.sort(sections, Comparator.comparingInt(h -> h.firstPosition));
        notifyDataSetChanged();
    }

    /** The header at a list position, or null when an item of the wrapped adapter stands there. */
    private SectionHeader sectionAt(int position) {
        for (int i = 0; i < sections.length; i++) {
            // A header sits at its start plus the number of headers before it. With sections at 0
            // and 3, headers land at list positions 0 and 4.
            if (sections[i].firstPosition + i == position) {
                return sections[i];
            }
        }
        return null;
    }

    /** The wrapped adapter's position of the item at a list position. */
    private int basePosition(int position) {
        int headers = 0;
        // Counts the headers at or before the position. With sections at 0 and 3, list position 5
        // has 2 headers before it and maps to item 3.
        for (int i = 0; i < sections.length && sections[i].firstPosition + i <= position; i++) {
            headers++;
        }
        return position - headers;
    }

    @Override
    public int getItemViewType(int position) {
        // A wrapped type of -1 would shift to 0 and be taken for a header, so wrapped types must
        // be 0 or more.
        return sectionAt(position) != null ? SECTION_TYPE : baseAdapter.getItemViewType(basePosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionResourceId, parent, false);
            return new SectionViewHolder(view, textResourceId);
        }
        // Undoes the shift so the wrapped adapter sees its own view type.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionHeader header = sectionAt(position);
        if (header != null) {
            ((SectionViewHolder) holder).title.setText(header.title);
        } else {
            // The holder was created by the wrapped adapter for this position's shifted type, so
            // it can bind the item directly.
            baseAdapter.onBindViewHolder(holder, basePosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Every header adds one row, which assumes each header's start is no greater than the
        // wrapped adapter's count.
        return baseAdapter.getItemCount() + sections.length;
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        /**
         * The title view is looked up by the id given to the adapter.
         */
        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
        }
    }
}
