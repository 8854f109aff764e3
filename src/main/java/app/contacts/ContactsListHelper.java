/*
 * Builds the letter index beside the contact list from the names given in the list's row order. It
 * adds one tappable letter each time the first letter changes, and a tap jumps the list to the row
 * where that letter begins. The index is rebuilt from scratch on every construction.
 */
package app.contacts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kothon.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The letter index beside the contact list: one letter for each first letter of the names (the
 * names stand in the list's row order); tapping a letter scrolls the list to its first row.
 */
public class ContactsListHelper {

    public ContactsListHelper(Activity activity, LayoutInflater inflater, ListAdapter adapter, ArrayList<String> names) {
        final ListView listView = activity.findViewById(R.id.lv_contacts);
        LinearLayout index = activity.findViewById(R.id.ll_side_index);
        // Cleared first so that building the index again does not stack a second set of letters.
        index.removeAllViews();
        String last = "";
        // Stops at the shorter of the names and the adapter, so a letter never points past the
        // list's rows.
        for (int i = 0; i < names.size() && i < adapter.getCount(); i++) {
            String name = names.get(i) == null ? "" : names.get(i).trim();
            // Blank or null names use "#". For example, "anna", "Alex", "bob" give A at row 0 and
            // B at row 2.
            String letter = name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase(Locale.ROOT);
            // Only runs of the same letter are merged, so names that are not grouped by letter can
            // show the same letter more than once.
            if (letter.equals(last)) {
                continue;
            }
            last = letter;
            // Copied into a final local because the click listener captures it.
            final int position = i;
            TextView letterView = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, index, false);
            letterView.setText(letter);
            letterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setSelection scrolls so the letter's first row is shown.
                    listView.setSelection(position);
                }
            });
            index.addView(letterView);
        }
    }
}
