/*
 * Adapts Android's Filter to a client that supplies cursors: performFiltering runs the client's
 * query on the filter's worker thread and wraps the resulting cursor. publishResults then hands
 * that cursor back for the client to swap in. The filter keeps no state beyond the client, which
 * also turns a result cursor into display text.
 */
package cursoradapter;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {

  CursorFilterClient client;

    CursorFilter(CursorFilterClient client) {
        this.client = client;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return client.convertToString((Cursor)resultValue);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = client.runQueryOnBackgroundThread(constraint);

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = client.getCursor();

        // A null result, or the cursor the client already holds, is left alone, so changeCursor
        // runs only for a new cursor.
        if (results.values != null && results.values != oldCursor) {
            client.changeCursor((Cursor)results.values);
        }
    }

    interface CursorFilterClient {
        CharSequence convertToString(Cursor cursor);
        Cursor runQueryOnBackgroundThread(CharSequence constraint);
        Cursor getCursor();
        void changeCursor(Cursor cursor);
    }
}
