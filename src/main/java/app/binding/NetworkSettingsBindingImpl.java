/*
 * Creates the network settings binding: mapBindings fills a ten-slot array from the inflated tree
 * using the id table, the constructor casts slots 1 to 9 into the base fields and keeps the
 * ConstraintLayout root from slot 0. It binds no data, so executeBindings only resets the flags
 * that markDirty raises.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;
import com.google.android.material.appbar.MaterialToolbar;

public class NetworkSettingsBindingImpl extends NetworkSettingsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  private final ConstraintLayout mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each id gets the slot the constructor reads; R.id.rb_wifi at 6 becomes rbWifi and R.id.wifi
    // at 5 becomes wifiLayout.
    sViewsWithIds.put(R.id.cityLayout, 1);
    sViewsWithIds.put(R.id.notify_contancts, 2);
    sViewsWithIds.put(R.id.mobiledata, 3);
    sViewsWithIds.put(R.id.rb_mobiledata, 4);
    sViewsWithIds.put(R.id.wifi, 5);
    sViewsWithIds.put(R.id.rb_wifi, 6);
    sViewsWithIds.put(R.id.never, 7);
    sViewsWithIds.put(R.id.rb_never, 8);
    sViewsWithIds.put(R.id.toolbar, 9);
  }

  public NetworkSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private NetworkSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the base constructor, not slot order, so slot 3 lands in
    // mobileDataLayout and slot 7 in neverLayout.
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (RelativeLayout) bindings[3], (RelativeLayout) bindings[7], (LinearLayout) bindings[2], (CheckBox) bindings[4], (CheckBox) bindings[8], (CheckBox) bindings[6], (MaterialToolbar) bindings[9], (RelativeLayout) bindings[5]);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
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
      // Setting 1 makes hasPendingBindings true until the scheduled pass clears it.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
}
