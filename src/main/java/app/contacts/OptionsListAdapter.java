/*
 * An ArrayAdapter of plain text lines for a group member's action dialog, using the platform's
 * single-line layout.
 */
package app.contacts;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** The actions offered for a group member, one line each, in the order the dialog reads them back. */
public class OptionsListAdapter extends ArrayAdapter<String> {

    public OptionsListAdapter(Activity activity, ArrayList<String> options) {
        super(activity, android.R.layout.simple_list_item_1, options);
    }
}
