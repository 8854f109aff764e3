/*
 * Builds a CallRecordingsBaseBinding from an inflated tree. mapBindings fills 6 slots, the root
 * plus the 5 ids in sViewsWithIds. The private constructor casts the slots into the base fields
 * and keeps the ConstraintLayout root in mboundView0. mDirtyFlags is the only state, set to 1 by
 * invalidateAll and cleared to 0 by executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class CallRecordingsBinding extends CallRecordingsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers start at 1 because slot 0 holds the root.
        sViewsWithIds.put(R.id.recordingsRV, 1);
        sViewsWithIds.put(R.id.noRecordingsTv, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.deleteImg, 4);
        sViewsWithIds.put(R.id.iv_callrecord_back, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public CallRecordingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A size of 6 covers the root and the 5 ids. Adding an id means raising this number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CallRecordingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot given to the view's id above, or a field receives the
        // wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            );
        // The root has no field in the base class, so it is held here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after all fields and the root tag are set, so the scheduled pass sees a complete
        // object.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
