/*
 * Finds the five views of a message composer layout. It passes the preview list, message field,
 * send image and toolbar to MessageComposerBindingBase and keeps the root ConstraintLayout itself.
 * The dirty-flag cycle is minimal: markAllDirty sets a bit and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reads it, all under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;

public class MessageComposerBinding extends MessageComposerBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.previewRv, 1);
    sViewsWithIds.put(R.id.messageEdt, 2);
    sViewsWithIds.put(R.id.imgSend, 3);
    sViewsWithIds.put(R.id.toolbar, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public MessageComposerBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    // 5 covers the four listed ids plus the root in slot 0.
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private MessageComposerBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // For example, R.id.imgSend is slot 3 and becomes imgSend as an ImageView. A different view
    // class in that slot throws ClassCastException here.
    super(_bindingComponent, root, 0, (ImageView) bindings[3], (EditText) bindings[2], (RecyclerView) bindings[1], (Toolbar) bindings[4]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so clearing the flag under the lock is the whole pass.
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
      mDirtyFlags = 1L;
    }
    requestRebind();
  }
}
