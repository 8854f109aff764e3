// Stand-in for androidx.databinding (served only as an AAR): the base of the binding classes. It
// finds the bound views of an inflated layout (by their layout/binding_N tags and their ids) and
// runs a binding's pending expressions on the main looper after a change.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
    private static final String LAYOUT_TAG = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // This runs even when the root is not attached; the real runtime waits until the root
            // is attached to a window.
            if (hasPendingBindings()) {
                executeBindings();
            }
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /** Layouts included with their own bindings; no binding here includes one. */
    protected static class IncludedLayouts {
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public View getRoot() {
        return mRoot;
    }

    /**
     * The real runtime keeps the binding in a keyed tag of the root for a later getBinding(view);
     * nothing asks for it here, so the root is left as it is.
     */
    protected void setRootTag(View view) {
    }

    /** Schedules one pass of executeBindings on the main looper; repeated calls share the pass. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // This is posted to the main looper at once; the real runtime waits for the next
        // Choreographer frame.
        mUiHandler.post(mRebindRunnable);
    }

    /** Observers of binding properties are not supported by this stand-in, so none is told. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Walks the tree under root and returns its bound views by slot: the root's
     * "layout/&lt;name&gt;_N" tag gives slot N, a "binding_N" tag slot N, and an untagged view with
     * an id the slot that viewsWithIds gives that id (the first such view wins).
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        boolean isBound = false;
        if (isRoot && tagText != null && tagText.startsWith(LAYOUT_TAG)) {
            isBound = put(bindings, tagText.substring(tagText.lastIndexOf('_') + 1), view);
        } else if (tagText != null && tagText.startsWith(BINDING_TAG_PREFIX)) {
            isBound = put(bindings, tagText.substring(BINDING_TAG_PREFIX.length()), view);
        }
        if (!isBound && viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static boolean put(Object[] bindings, String slot, View view) {
        int index;
        try {
            index = Integer.parseInt(slot);
        } catch (NumberFormatException e) {
            return false;
        }
        // An out-of-range slot is skipped here; the real runtime indexes the array directly and
        // would throw.
        if (index < 0 || index >= bindings.length) {
            return false;
        }
        if (bindings[index] == null) {
            bindings[index] = view;
        }
        return true;
    }
}
