/*
 * Builds a binding for a search-and-list screen from an inflated view tree, as a subclass of
 * ContactListBinding. The public constructor has mapBindings fill 15 slots using sViewsWithIds.
 * The private constructor casts 14 of them and passes them to the superclass constructor, and
 * keeps the ConstraintLayout root in mboundView0. No expressions are bound, so mDirtyFlags alone
 * decides what hasPendingBindings reports. It goes to 1 in invalidateAll and back to 0 in
 * executeBindings.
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

public class SearchFaqBinding extends ContactListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen ids take slots 1 to 14; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.listlayout, 1);
        sViewsWithIds.put(R.id.searchLayout, 2);
        sViewsWithIds.put(R.id.searchEdt, 3);
        sViewsWithIds.put(R.id.searchImg, 4);
        sViewsWithIds.put(R.id.searchCancel, 5);
        sViewsWithIds.put(R.id.didRV, 6);
        sViewsWithIds.put(R.id.setCallerId, 7);
        sViewsWithIds.put(R.id.noDataFoundTv, 8);
        sViewsWithIds.put(R.id.rl_header, 9);
        sViewsWithIds.put(R.id.ll_faqs_back_arrow, 10);
        sViewsWithIds.put(R.id.back, 11);
        sViewsWithIds.put(R.id.ll_header, 12);
        sViewsWithIds.put(R.id.tv_faq_header, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * -1L keeps the binding dirty until invalidateAll sets 1L.
     */
    private long mDirtyFlags = -1L;

    public SearchFaqBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the 14 ids plus the root. A larger table needs a larger size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SearchFaqBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order. Each
        // index must still match the slot that sViewsWithIds gives the intended view, or a
        // different view is passed, or the cast fails.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[14]
            , (android.widget.TextView) bindings[13]
            );
        // Held here, in a private field of this class, rather than passed to the superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so it can be fetched from the view later.
        setRootTag(root);
        // Runs last, so the scheduled first pass sees every field assigned.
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
        // Schedules the pass outside the lock rather than running it here.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no view values are bound.
            mDirtyFlags = 0;
        }
    }
}
