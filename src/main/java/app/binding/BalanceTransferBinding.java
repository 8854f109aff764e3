/*
 * Builds a BalanceTransferBaseBinding from an inflated view tree. The public constructor has
 * mapBindings fill a 15-slot array, using the id-to-slot table sViewsWithIds. The private
 * constructor then casts each slot to its view type and passes it up. The layout binds no
 * expressions, so the only state is mDirtyFlags. Construction calls invalidateAll, which sets it
 * to 1 and requests a rebind; executeBindings later clears it to 0, and hasPendingBindings reports
 * whether it is nonzero.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class BalanceTransferBinding extends BalanceTransferBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root view, so ids start at slot 1. That gives 14 ids plus the root, which
        // is why mapBindings is asked for 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.ll_balance_transfer_back, 2);
        sViewsWithIds.put(R.id.ic_back, 3);
        sViewsWithIds.put(R.id.ll_header, 4);
        sViewsWithIds.put(R.id.tv_bal_transfer_header, 5);
        sViewsWithIds.put(R.id.notify_contancts, 6);
        sViewsWithIds.put(R.id.allcontacts, 7);
        sViewsWithIds.put(R.id.rb_allcontacts, 8);
        sViewsWithIds.put(R.id.mycontacts, 9);
        sViewsWithIds.put(R.id.mycontcats_except, 10);
        sViewsWithIds.put(R.id.rb_mycontactsexcept, 11);
        sViewsWithIds.put(R.id.onlyshare_with, 12);
        sViewsWithIds.put(R.id.rb_onlysharewith, 13);
        sViewsWithIds.put(R.id.setStatus, 14);
    }
    /**
     * -1L has every bit set, so the binding counts as dirty even before invalidateAll narrows the
     * value to 1L.
     */
    private long mDirtyFlags = -1L;

    public BalanceTransferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run inside the argument to this(), because Java allows no statements
        // before another constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private BalanceTransferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields. Each cast depends on the slot numbers in sViewsWithIds. If
        // an entry there changes without the matching index here, a field gets a different view,
        // or a ClassCastException is thrown when the types differ.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RadioButton) bindings[8]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.Button) bindings[14]
            , (android.widget.TextView) bindings[5]
            );
        // The root itself sits in slot 0 as rootLayout. Clearing its tag removes the marker that
        // mapBindings read to locate it.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so the binding can later be fetched from the view.
        setRootTag(root);
        // Runs last, after every field is set, so the first binding pass sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flags under the same lock that invalidateAll and executeBindings use when
            // writing them. The result is true from construction until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough because no other state is tracked.
            mDirtyFlags = 1L;
        }
        // Called outside the lock. It schedules a binding pass rather than running executeBindings
        // immediately.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so the pass only clears the flags and leaves
            // every view untouched.
            mDirtyFlags = 0;
        }
    }
}
