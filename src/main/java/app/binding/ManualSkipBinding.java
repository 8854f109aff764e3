/*
 * Builds a ManualSkipBaseBinding from an inflated view tree. mapBindings fills 5 slots, the root
 * and the 4 ids in sViewsWithIds. The private constructor casts the slots into the base fields and
 * keeps the LinearLayout root in mboundView0. mDirtyFlags is the only state; invalidateAll sets it
 * to 1 and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class ManualSkipBinding extends ManualSkipBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 4; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.manual_rl, 1);
        sViewsWithIds.put(R.id.rec_layout, 2);
        sViewsWithIds.put(R.id.skipview, 3);
        sViewsWithIds.put(R.id.bottomview, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ManualSkipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the 4 ids plus the root. This number must grow if an id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ManualSkipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the view's slot in sViewsWithIds. For example, skipView is slot 3
        // and bottomView is slot 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Unlike most roots in this package, this root is a LinearLayout, so the cast type here
        // must match the layout's root element.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass after construction is complete.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // True from construction until the first pass clears the flags.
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
            // With no expressions to evaluate, the pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
