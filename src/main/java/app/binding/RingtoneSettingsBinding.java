/*
 * Finds the toolbar and two text rows of a ringtone settings layout, passes them to
 * RingtoneSettingsBindingBase and keeps the root ConstraintLayout private. No values are bound.
 * The constructor sets one dirty bit and requests a rebind, and executeBindings clears it under
 * the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;
import com.google.android.material.appbar.MaterialToolbar;

public class RingtoneSettingsBinding extends RingtoneSettingsBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_ringtones, 1);
    sViewsWithIds.put(R.id.tv_notification_tones, 2);
    sViewsWithIds.put(R.id.toolbar, 3);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public RingtoneSettingsBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    // 4 is the three listed ids plus the root in slot 0.
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private RingtoneSettingsBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Slots 2 and 1 are both TextViews, so tvNotificationTones and tvRingtones depend on this
    // order. The toolbar cast needs a MaterialToolbar in slot 3, or construction throws
    // ClassCastException.
    super(_bindingComponent, root, 0, (MaterialToolbar) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so clearing the flag is the whole pass.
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
