/*
 * Holds typed references to the views of a call-recordings screen: a toolbar with back and delete
 * images, a RecyclerView of recordings, and a text for the empty case. A subclass supplies the
 * views, and the constructor stores them in public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CallRecordingsBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView deleteImage;
    @NonNull
    public final ImageView backImage;
    @NonNull
    public final TextView noRecordingsText;
    @NonNull
    public final RecyclerView recordingsList;
    @NonNull
    public final RelativeLayout toolbarLayout;

    /**
     * Parameters follow field-declaration order; each must be a non-null view.
     */
    protected CallRecordingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView deleteImage, ImageView backImage, TextView noRecordingsText,
        RecyclerView recordingsList, RelativeLayout toolbarLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deleteImage = deleteImage;
        this.backImage = backImage;
        this.noRecordingsText = noRecordingsText;
        this.recordingsList = recordingsList;
        this.toolbarLayout = toolbarLayout;
    }
}
