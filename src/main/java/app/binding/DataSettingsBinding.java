/*
 * Builds a DataSettingsBaseBinding from an inflated view tree. The public constructor has
 * mapBindings fill 14 slots using sViewsWithIds. The private constructor casts each slot into the
 * base fields and keeps the ConstraintLayout root in mboundView0. The layout binds no expressions,
 * so mDirtyFlags is the only state. invalidateAll sets it to 1 and requests a pass,
 * executeBindings resets it to 0, and hasPendingBindings returns whether it is nonzero.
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

public class DataSettingsBinding extends DataSettingsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 13 are assigned to ids; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cityLayout, 1);
        sViewsWithIds.put(R.id.light_layout, 2);
        sViewsWithIds.put(R.id.storagesize, 3);
        sViewsWithIds.put(R.id.drak_layout, 4);
        sViewsWithIds.put(R.id.networkUsage, 5);
        sViewsWithIds.put(R.id.notify_contancts, 6);
        sViewsWithIds.put(R.id.mobiledata, 7);
        sViewsWithIds.put(R.id.rb_mobiledata, 8);
        sViewsWithIds.put(R.id.wifi, 9);
        sViewsWithIds.put(R.id.rb_wifi, 10);
        sViewsWithIds.put(R.id.never, 11);
        sViewsWithIds.put(R.id.rb_never, 12);
        sViewsWithIds.put(R.id.toolbar, 13);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Every bit is set at first, so the binding is dirty before invalidateAll narrows it to 1L.
     */
    private long mDirtyFlags = -1L;

    public DataSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the 13 ids plus the root. A new id needs a larger size, or its slot falls outside
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DataSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes are matched to sViewsWithIds slots, not to field order. For example, wifiRadio
        // takes slot 10 and wifiLayout takes slot 9. Changing a slot there means changing the
        // index here.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[12]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            );
        // The root has no base-class field, so this class keeps it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last step, so the first scheduled pass sees every field set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Locked read that pairs with the locked writes. True from construction until
            // executeBindings runs.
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
        // Only schedules a pass; it is called outside the lock.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind, so the pass only clears the flags.
            mDirtyFlags = 0;
        }
    }
}
