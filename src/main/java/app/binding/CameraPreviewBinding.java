/*
 * Finds the thirteen views of a camera preview screen and hands twelve of them to
 * SearchListBaseBinding's constructor, keeping the root ConstraintLayout privately. The twelve are
 * a toolbar, four RecyclerViews, capture and gallery controls, a message field, a send image and a
 * filters button. No variables are bound. The constructor sets one dirty bit and requests a
 * rebind, and executeBindings only clears that bit, after which hasPendingBindings reports false.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

public class CameraPreviewBinding extends SearchListBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 12 of the Object[] from mapBindings. Slot 0 is the root and is not
     * listed.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.previewRv, 2);
        sViewsWithIds.put(R.id.documents_rv, 3);
        sViewsWithIds.put(R.id.ll_camera, 4);
        sViewsWithIds.put(R.id.iv_camera_capture, 5);
        sViewsWithIds.put(R.id.galleryList, 6);
        sViewsWithIds.put(R.id.editLay, 7);
        sViewsWithIds.put(R.id.galery, 8);
        sViewsWithIds.put(R.id.messageEdt, 9);
        sViewsWithIds.put(R.id.imgSend, 10);
        sViewsWithIds.put(R.id.filters, 11);
        sViewsWithIds.put(R.id.thumbnails, 12);
    }

    private final ConstraintLayout rootLayout2;
    private long mDirtyFlags = -1L;

    public CameraPreviewBinding(DataBindingComponent bindingComponent, View root) {
        // 13 is the twelve listed ids plus the root. Adding a view needs a table entry, a larger
        // count and a cast below.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CameraPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Each cast throws
        // ClassCastException at construction if the layout's view in that slot has another class.
        super(bindingComponent, root, 0, (RecyclerView) bindings[3],
                (ConstraintLayout) bindings[7],
                (Button) bindings[11],
                (ImageView) bindings[8],
                (RecyclerView) bindings[6],
                (ImageView) bindings[10],
                (ImageView) bindings[5],
                (LinearLayout) bindings[4],
                (EditText) bindings[9],
                (RecyclerView) bindings[2],
                (RecyclerView) bindings[12],
                (Toolbar) bindings[1]);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        // Clears the root's tag. setRootTag then associates this binding with the root view.
        this.rootLayout2.setTag(null);
        setRootTag(root);

        // Replaces the initial -1 with 1 and schedules one pass, after which hasPendingBindings
        // becomes false.
        markAllDirty();
    }

    @Override
    protected void executeBindings() {
        // Clearing is all this pass does. Without it, hasPendingBindings would stay true.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // No variables to bind
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }
}
