/*
 * Data-binding class whose only tracked view is the root RelativeLayout. Its one dirty flag starts
 * set, is cleared by executeBindings and is what hasPendingBindings reports.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the backup list item; it binds only its root and has no variables.
 */
public class BackupItemBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Null because no child view has an id the binding keeps, so mapBindings fills only the root
   * slot.
   */
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts with every bit set, so the binding reports pending work even before markDirty runs.
   */
  private long mDirtyFlags = -1L;

  private final RelativeLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public BackupItemBinding(DataBindingComponent bindingComponent, View root) {
    // The count of 1 covers slot 0, the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private BackupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the tag the root carried for mapBindings; setRootTag then stores this binding on the
    // root so it can be found from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    // There is nothing to bind, so the flags are just cleared.
    synchronized (this) {
      this.mDirtyFlags = 0L;
      return;
    } 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }

  /**
   * Called from the constructor so the first frame is marked for binding.
   */
  public void markDirty() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    // requestRebind only schedules executeBindings, so hasPendingBindings stays true until that
    // pass clears the flag.
    requestRebind();
  }
}
