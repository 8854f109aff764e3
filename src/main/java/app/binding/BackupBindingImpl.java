/*
 * Builds the concrete backup-screen binding: mapBindings walks the inflated view tree into a
 * nine-slot array, the constructor hands the id-mapped views to the base class and keeps the root
 * layout itself. No data is bound, so executeBindings only clears the dirty flags, while markDirty
 * and hasPendingBindings track whether a pass is still outstanding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;
import com.google.android.material.appbar.MaterialToolbar;

public class BackupBindingImpl extends BackupBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Every bit is set until the constructor's markDirty replaces it with 1; either value makes
   * hasPendingBindings true until the first pass.
   */
  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  static {
    sIncludes = null;
    // Maps each layout id to its slot in the array that mapBindings fills; slot 0 is the root and
    // holds no id entry.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.main_layout, 2);
    sViewsWithIds.put(R.id.local, 3);
    sViewsWithIds.put(R.id.storedata, 4);
    sViewsWithIds.put(R.id.size, 5);
    sViewsWithIds.put(R.id.backup, 6);
    sViewsWithIds.put(R.id.email, 7);
    sViewsWithIds.put(R.id.video_off, 8);
  }

  public BackupBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private BackupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot numbers must match sViewsWithIds, e.g. R.id.backup was put at 6, so bindings[6] becomes
    // backupButton.
    super(bindingComponent, root, 0, (Button) bindings[6], (TextView) bindings[7], (TextView) bindings[3], (LinearLayout) bindings[2], (TextView) bindings[5], (TextView) bindings[4], (MaterialToolbar) bindings[1], (Switch) bindings[8]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so the library can find it from the view later.
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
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

  public void markDirty() {
    synchronized (this) {
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
}
