/*
 * Finds the sixteen views of a numbers list layout and hands fifteen of them to
 * NumbersListBindingBase, keeping the root ConstraintLayout private. The fifteen are search
 * controls, the didRV list, an empty-result text, a get-numbers button, city and country-code
 * controls and a toolbar. No values are bound. The constructor's markAllDirty sets one dirty bit
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports it, each under
 * the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

public class NumbersListBinding extends NumbersListBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each id maps to a slot of the array from mapBindings. For example, R.id.didRV maps to slot 6,
   * which the constructor casts to RecyclerView for didRV. Slot 0 is the root and is not listed.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.listlayout, 1);
    sViewsWithIds.put(R.id.searchLayout, 2);
    sViewsWithIds.put(R.id.searchEdt, 3);
    sViewsWithIds.put(R.id.searchImg, 4);
    sViewsWithIds.put(R.id.searchCancel, 5);
    sViewsWithIds.put(R.id.didRV, 6);
    sViewsWithIds.put(R.id.noDataFoundTv, 7);
    sViewsWithIds.put(R.id.getNumberLayout, 8);
    sViewsWithIds.put(R.id.getNumebrs, 9);
    sViewsWithIds.put(R.id.cityLayout, 10);
    sViewsWithIds.put(R.id.dropDownImg, 11);
    sViewsWithIds.put(R.id.cityNameTv, 12);
    sViewsWithIds.put(R.id.countryCodeLayout, 13);
    sViewsWithIds.put(R.id.countryCodeTv, 14);
    sViewsWithIds.put(R.id.toolbar, 15);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public NumbersListBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    // 16 is the fifteen listed ids plus the root. Adding a view means adding an entry, raising
    // this count and passing the new slot below.
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private NumbersListBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Arguments follow NumbersListBindingBase's parameter order, not slot order: slot 10 first,
    // then 12, 13 and so on. Several ConstraintLayout and TextView parameters share a type, so a
    // misplaced slot compiles and binds the wrong view. A wrong cast throws ClassCastException
    // here.
    super(_bindingComponent, root, 0, (ConstraintLayout) bindings[10], (Spinner) bindings[12], (ConstraintLayout) bindings[13], (TextView) bindings[14], (RecyclerView) bindings[6], (ImageView) bindings[11], (ConstraintLayout) bindings[8], (Button) bindings[9], (ConstraintLayout) bindings[1], (TextView) bindings[7], (TextView) bindings[5], (EditText) bindings[3], (TextView) bindings[4], (RelativeLayout) bindings[2], (Toolbar) bindings[15]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the root's tag. setRootTag then associates this binding with the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the bit is the whole pass, because nothing is bound.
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
      // Assigns 1 over the initial -1. Any nonzero value keeps hasPendingBindings true until
      // executeBindings runs.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
