/*
 * Fills a CallForwardBaseBinding from an inflated view tree. The public constructor has
 * mapBindings put the root and 13 id-tagged views into a 14-slot array. The private constructor
 * casts the slots into the base fields and keeps the ConstraintLayout root in mboundView0. No
 * expressions are bound, so mDirtyFlags is the only state. invalidateAll sets it to 1 and requests
 * a pass, executeBindings clears it to 0, and hasPendingBindings reports whether it is nonzero.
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

public class CallForwardBinding extends CallForwardBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id gets a slot number from 1 to 13; slot 0 is reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cityLayout, 1);
        sViewsWithIds.put(R.id.sendmessagelay, 2);
        sViewsWithIds.put(R.id.sendmessagekey, 3);
        sViewsWithIds.put(R.id.callforward_enable, 4);
        sViewsWithIds.put(R.id.rl_forwardto, 5);
        sViewsWithIds.put(R.id.tv_forwardto, 6);
        sViewsWithIds.put(R.id.tv_forward_number, 7);
        sViewsWithIds.put(R.id.iv_forward_arrow, 8);
        sViewsWithIds.put(R.id.rl_showmy_callerid, 9);
        sViewsWithIds.put(R.id.tv_showmy_callerid, 10);
        sViewsWithIds.put(R.id.tv_showmy_callerid_off, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.iv_callforward_back, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts at -1L so the binding reads as dirty until invalidateAll sets 1L.
     */
    private long mDirtyFlags = -1L;

    public CallForwardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 is 13 table entries plus the root. A new id would need a higher
        // size here, or its slot would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CallForwardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts use the slot numbers from sViewsWithIds. Moving a slot there without updating
        // the index here gives a field a different view, or throws ClassCastException on a type
        // mismatch.
        super(bindingComponent, root, 0
            , (android.widget.Switch) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        // The root is kept in a private field because the base class declares no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, only once every field is assigned.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Locked so a flag written by invalidateAll on another thread is seen. The result is
            // true from construction until the first pass.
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
        // Run outside the lock; it only schedules a pass.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions exist, so clearing the flags is the entire pass.
            mDirtyFlags = 0;
        }
    }
}
