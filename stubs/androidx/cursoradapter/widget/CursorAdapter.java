// Stand-in for androidx.cursoradapter's CursorAdapter (served only as an AAR): a list adapter over the rows of a Cursor.
package androidx.cursoradapter.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class CursorAdapter extends BaseAdapter {
    private Context mContext;
    private Cursor mCursor;

    /**
     * Both autoRequery and flags are ignored; CursorAdapter may register a content observer.
     */
    public CursorAdapter(Context context, Cursor c, boolean autoRequery) {
        mContext = context;
        mCursor = c;
    }

    public CursorAdapter(Context context, Cursor c, int flags) {
        mContext = context;
        mCursor = c;
    }

    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = mCursor;
        // Passing the same cursor still notifies and returns it; CursorAdapter returns null in
        // that case.
        mCursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    public abstract View newView(Context context, Cursor cursor, ViewGroup parent);

    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return newView(context, cursor, parent);
    }

    public abstract void bindView(View view, Context context, Cursor cursor);

    @Override
    public int getCount() {
        return mCursor != null && !mCursor.isClosed() ? mCursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            return mCursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mCursor != null && mCursor.moveToPosition(position)) {
            int idColumn = mCursor.getColumnIndex("_id");
            // CursorAdapter requires an _id column; here the position is returned when there is
            // none.
            return idColumn >= 0 ? mCursor.getLong(idColumn) : position;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        View v = convertView != null ? convertView : newView(mContext, mCursor, parent);
        bindView(v, mContext, mCursor);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            return null;
        }
        View v = convertView != null ? convertView : newDropDownView(mContext, mCursor, parent);
        bindView(v, mContext, mCursor);
        return v;
    }
}
