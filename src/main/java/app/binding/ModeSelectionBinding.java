/*
 * Finds the logo image and two LinearLayouts of a mode selection layout, hands them to
 * ModeSelectionBindingBase and keeps the root LinearLayout private. With no bound variables, the
 * only state is mDirtyFlags. markAllDirty sets it and requests a rebind, and executeBindings
 * clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class ModeSelectionBinding extends ModeSelectionBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_logo, 1);
    sViewsWithIds.put(R.id.automatic_rv, 2);
    sViewsWithIds.put(R.id.manual_rl, 3);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ModeSelectionBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ModeSelectionBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Slot 2 (R.id.automatic_rv) and slot 3 (R.id.manual_rl) are both cast to LinearLayout.
    // Swapping them here would compile but wire the fields to the wrong views.
    super(_bindingComponent, root, 0, (LinearLayout) bindings[2], (ImageView) bindings[1], (LinearLayout) bindings[3]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    // Clears the bit, so hasPendingBindings turns false after the first scheduled pass.
    synchronized (this) {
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
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
