/*
 * Maps the DND numbers layout onto the fields of ContactListBindingBase. mapBindings walks the
 * root once and puts each view whose id is registered in sViewsWithIds into its slot, and the
 * private constructor casts those slots into the base constructor. A single dirty flag is set when
 * the binding is built, read by hasPendingBindings and cleared by executeBindings.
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
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

/**
 * Binding for the DND numbers layout; it has no variables, so a pass only resets the dirty flag.
 */
public class ContactListBindingImpl extends ContactListBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Id-to-slot table filled once in the static block; every slot must stay below the 7 passed to
   * mapBindings, or the array is too short.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Six views take slots 1 to 6 and the root takes 0, so the array holds 7.
    sViewsWithIds.put(R.id.topLayout, 1);
    sViewsWithIds.put(R.id.imageView, 2);
    sViewsWithIds.put(R.id.listRecycler, 3);
    sViewsWithIds.put(R.id.bottomLayout, 4);
    sViewsWithIds.put(R.id.txtNumber, 5);
    sViewsWithIds.put(R.id.containerLayout, 6);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * -1 sets every bit; any nonzero value means a pass is pending.
   */
  private long mDirtyFlags = -1L;

  public ContactListBindingImpl(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ContactListBindingImpl(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Argument order follows the base constructor: container from slot 6, image from 2, bottom
    // layout from 4, top layout from 1, number text from 5, list from 3.
    super(_bindingComponent, root, 0, (LinearLayout) bindings[6], (ImageView) bindings[2], (ConstraintLayout) bindings[4], (ConstraintLayout) bindings[1], (TextView) bindings[5], (RecyclerView) bindings[3]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Drops the tag the root carried for mapping; setRootTag then stores this binding on the root
    // view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starts dirty so hasPendingBindings is true until the first pass.
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Only the flag is reset, so after a pass hasPendingBindings reports false until
      // markAllDirty runs again.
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
    // requestRebind schedules executeBindings for a later frame instead of running it now, so the
    // flag stays set until then.
    requestRebind();
  }
}
