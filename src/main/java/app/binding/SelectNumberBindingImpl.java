/*
 * Shows an entry's number in a selection row. setInfo stores the entry, sets bit 0x1 and requests
 * a rebind; markDirty sets 0x2. executeBindings copies and clears the flags under a lock and, if
 * either bit is set, writes the number into selectNumberText.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.app.kothon.R;
import app.model.CallerIdEntry;

public class SelectNumberBindingImpl extends SelectNumberBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only slot 2 is found by id; the root at slot 0 and the tagged text view at slot 1 need no
    // entry.
    sViewsWithIds.put(R.id.select_number, 2);
  }

  public SelectNumberBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SelectNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root itself is rootLayout here, so no separate root field is kept.
    super(bindingComponent, root, 0, (TextView) bindings[1], (ConstraintLayout) bindings[0], (ImageView) bindings[2]);
    this.selectNumberText.setTag(null);
    this.rootLayout.setTag(null);
    setRootTag(root);
    markDirty();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    CallerIdEntry info = this.mInfo;
    String cInfNumber = null;
    String cInfNumber1 = null;
    // The constructor's markDirty gives 2, setInfo gives 1, and both give 3; each nonzero result
    // refreshes the text.
    long l2 = dirtyFlags & 0x3L;
    if (l2 != 0L && 
      info != null)
      cInfNumber = info.getNumber(); 
    // With a null entry the number stays null and reaches the text view as null.
    if (l2 != 0L)
      cInfNumber1 = cInfNumber; 
    if ((3L & dirtyFlags) != 0L)
      TextViewBindingAdapter.setText(this.selectNumberText, cInfNumber1); 
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }

  @Override
  public void setInfo(CallerIdEntry Info) {
    this.mInfo = Info;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  public void markDirty() {
    synchronized (this) {
      // Assigns rather than ORs; a pending 0x1 is replaced but the same refresh still runs.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
}
