/*
 * Binds one caller-ID list row to a CallerIdEntry. setItem stores the entry and raises a dirty
 * bit. A rebind later runs executeBindings, which copies the entry's cost string into costTv.
 * mDirtyFlags is the state shared by the setter, hasPendingBindings and executeBindings, and it is
 * only read or written under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class CallerIdItemBinding extends CallerIdItemBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps layout ids to slots in the array that mapBindings returns. Slots 0 and 1 are not listed
   * here, so the root and the view passed on as costTv are filled without this table.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.calleridIcon, 2);
    sViewsWithIds.put(R.id.costTv, 3);
  }

  /**
   * Starts with every bit set. The constructor overwrites it with 0x2 before any rebind runs.
   */
  private long mDirtyFlags = -1L;

  public CallerIdItemBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private CallerIdItemBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Argument order must follow the base constructor's parameters (icon, radioButton, costTv,
    // rootLayout). RadioButton is a TextView, so swapping those two slots would still compile and
    // bind the wrong view.
    super(_bindingComponent, root, 0, (View) bindings[2], (RadioButton) bindings[3], (TextView) bindings[1], (ConstraintLayout) bindings[0]);
    this.costTv.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    markPartialDirty();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. A setItem that lands after the snapshot leaves its bit
    // set for the next pass, so its change is not lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String itemCost = null;
    app.model.CallerIdEntry item = mItem;

    // Bit 0x1 comes from setItem and 0x2 from construction. For example, a fresh row given an item
    // has flags 0x3, so the cost is read. A null item leaves itemCost null, and the text is then
    // set to null.
    if ((dirtyFlags & 0x3L) != 0 && item != null) {
      itemCost = item.getCost();
    }
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.costTv, itemCost);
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

  @Override
  public void setItem(@Nullable app.model.CallerIdEntry Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies property observers, then requestRebind schedules executeBindings rather than
    // running it now.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  public void markPartialDirty() {
    synchronized (this) {
      // Assigns rather than ORs, so it replaces the initial -1 with just the 0x2 bit that
      // executeBindings tests.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
