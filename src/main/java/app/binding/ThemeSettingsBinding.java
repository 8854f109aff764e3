/*
 * Finds the nine views of a theme settings layout and hands eight to ThemeSettingsBindingBase,
 * keeping the root ConstraintLayout private. The eight are light and dark rows (each with a label
 * and a CheckBox), an outer LinearLayout and a toolbar. Nothing is bound. mDirtyFlags only records
 * the one rebind the constructor requests, until executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;
import com.google.android.material.appbar.MaterialToolbar;

public class ThemeSettingsBinding extends ThemeSettingsBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * For example, R.id.drak_check lands in slot 7, which the constructor casts to CheckBox for
   * drakCheck. Slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.cityLayout, 1);
    sViewsWithIds.put(R.id.light_layout, 2);
    sViewsWithIds.put(R.id.light, 3);
    sViewsWithIds.put(R.id.light_checkbox, 4);
    sViewsWithIds.put(R.id.drak_layout, 5);
    sViewsWithIds.put(R.id.dark, 6);
    sViewsWithIds.put(R.id.drak_check, 7);
    sViewsWithIds.put(R.id.toolbar, 8);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ThemeSettingsBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ThemeSettingsBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Two CheckBoxes, two TextViews and three LinearLayouts are matched by position. Swapping
    // same-typed slots compiles and binds the wrong light or dark view.
    super(_bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[6], (CheckBox) bindings[7], (LinearLayout) bindings[5], (TextView) bindings[3], (CheckBox) bindings[4], (LinearLayout) bindings[2], (MaterialToolbar) bindings[8]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clears the bit, so hasPendingBindings turns false after the first pass.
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
      // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
