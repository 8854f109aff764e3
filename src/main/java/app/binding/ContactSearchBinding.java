/*
 * Looks up the seven views of a contact search layout and passes six to ContactSearchBindingBase,
 * keeping the root LinearLayout private. No expressions are bound. The constructor sets one dirty
 * bit and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether
 * that clear has happened yet.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

public class ContactSearchBinding extends ContactSearchBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table for mapBindings. For example, R.id.et_contacts_search lands in slot 3, which
   * the constructor casts to EditText for etContactsSearch. Slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.searchLayout, 1);
    sViewsWithIds.put(R.id.tv_contacts_search, 2);
    sViewsWithIds.put(R.id.et_contacts_search, 3);
    sViewsWithIds.put(R.id.tv_contacts_search_cancel, 4);
    sViewsWithIds.put(R.id.noDataFoundTv, 5);
    sViewsWithIds.put(R.id.numbersRv, 6);
  }

  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ContactSearchBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ContactSearchBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Order follows the base constructor, not slot order. Each cast must match the layout's view
    // class, or construction throws ClassCastException.
    super(_bindingComponent, root, 0, (EditText) bindings[3], (TextView) bindings[5], (RecyclerView) bindings[6], (RelativeLayout) bindings[1], (TextView) bindings[2], (TextView) bindings[4]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    // Only clears the bit set by markAllDirty, since the layout has no bound variables.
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
      // Assigns 1 over the initial -1. Any nonzero value keeps hasPendingBindings true until
      // executeBindings runs.
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
