/*
 * CursorAdapter base that inflates every row from the single layout id given to the constructor,
 * for both list and drop-down views, while subclasses bind the cursor data.
 */
package cursoradapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    private int layoutResource;
    private int dropDownLayout;
    private LayoutInflater layoutInflater;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor cursor, boolean z) {
        super(context, cursor, z);
        this.layoutResource = layout;
        this.dropDownLayout = layout;
        // The inflater is fetched once here and reused by both view factories below.
        this.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing false for attachToRoot lets the parent supply layout params while the view is
        // returned unattached.
        return this.layoutInflater.inflate(this.layoutResource, viewGroup, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.layoutInflater.inflate(this.dropDownLayout, viewGroup, false);
    }

}
