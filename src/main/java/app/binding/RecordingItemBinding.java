/*
 * Finds the seven views of a recording list row and passes all seven, root included, to
 * RecordingItemBindingBase. They are the details container, file name, date and duration texts,
 * and play and delete images. The row binds no values. mDirtyFlags only tracks the one rebind
 * requested from the constructor, which executeBindings clears.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class RecordingItemBinding extends RecordingItemBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.detailsLayout, 1);
    sViewsWithIds.put(R.id.fileNameTv, 2);
    sViewsWithIds.put(R.id.datetv, 3);
    sViewsWithIds.put(R.id.durationTV, 4);
    sViewsWithIds.put(R.id.play, 5);
    sViewsWithIds.put(R.id.delete, 6);
  }

  private long mDirtyFlags = -1L;

  public RecordingItemBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private RecordingItemBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, goes to the base as rootLayout, so the next line reaches it through the
    // inherited public field. Slots 5 and 6 are both ImageViews, so play and delete are told apart
    // only by position.
    super(_bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[6], (LinearLayout) bindings[1], (TextView) bindings[4], (TextView) bindings[2], (ConstraintLayout) bindings[0], (ImageView) bindings[5]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only clears the flag. There are no bound values to apply.
      mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  public void markAllDirty() {
    synchronized (this) {
      // Assigns 1 over the initial -1, so hasPendingBindings stays true until the scheduled pass
      // runs.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
