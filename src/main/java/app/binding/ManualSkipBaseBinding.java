/*
 * Holds typed references to a short layout: a container layout, a RecyclerView, and two texts. A
 * subclass supplies the views, and the constructor stores them in public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ManualSkipBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView bottomView;
    @NonNull
    public final LinearLayout manualLayout;
    @NonNull
    public final RecyclerView recordList;
    @NonNull
    public final TextView skipView;

    /**
     * Parameters follow field-declaration order and must be non-null views.
     */
    protected ManualSkipBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView bottomView, LinearLayout manualLayout, RecyclerView recordList, TextView skipView
    ) {
        // The base class must be set up before the fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomView = bottomView;
        this.manualLayout = manualLayout;
        this.recordList = recordList;
        this.skipView = skipView;
    }
}
