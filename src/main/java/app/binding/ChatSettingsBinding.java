/*
 * Builds a ChatSettingsBaseBinding from an inflated view tree. mapBindings fills 11 slots: the
 * root in slot 0 and the 10 ids from sViewsWithIds. The private constructor casts each slot into
 * the base fields and keeps the ConstraintLayout root in mboundView0. No expressions are bound, so
 * mDirtyFlags is the only state. invalidateAll sets it to 1 and requests a pass, executeBindings
 * clears it, and hasPendingBindings reports it.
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

public class ChatSettingsBinding extends ChatSettingsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 10; slot 0 is left for the root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cityLayout, 1);
        sViewsWithIds.put(R.id.mediadownload, 2);
        sViewsWithIds.put(R.id.theme, 3);
        sViewsWithIds.put(R.id.storedata, 4);
        sViewsWithIds.put(R.id.chatbackup, 5);
        sViewsWithIds.put(R.id.lastSeensettings, 6);
        sViewsWithIds.put(R.id.sendmessagelay, 7);
        sViewsWithIds.put(R.id.sendmessagekey, 8);
        sViewsWithIds.put(R.id.sendmsgkey, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * -1L keeps the binding dirty until invalidateAll sets the single bit 1L.
     */
    private long mDirtyFlags = -1L;

    public ChatSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the 10 ids plus the root. This number must grow with the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ChatSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must equal the slot that sViewsWithIds gives the intended view. A mismatch
        // passes a different view, or fails the cast when the types differ.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.Switch) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[10]
            );
        // The root is held here because the base class has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view, so it can be retrieved from the view later.
        setRootTag(root);
        // Must stay last, so the scheduled pass runs on a fully built binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the lock shared with the writers. True from construction until the first
            // pass.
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
        // Schedules the pass instead of running it, and does so outside the lock.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing bound, clearing the flags completes the pass.
            mDirtyFlags = 0;
        }
    }
}
