/*
 * Maps the image preview layout onto VideoPlayerBindingBase. mapBindings fills a six-slot array
 * from the root and the registered ids, and the private constructor casts slots 1 to 5 into the
 * base fields. A single dirty flag, set when the binding is built and cleared by executeBindings,
 * is all the state it keeps.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

/**
 * Binding for an image preview item that can also play a video; it has no variables, so a pass
 * only resets the dirty flag.
 */
public class VideoPlayerBinding extends VideoPlayerBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each id must map to a slot below 6, the array size given to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Five views take slots 1 to 5 and the root takes 0, so the array holds 6.
    sViewsWithIds.put(R.id.leftImage, 1);
    sViewsWithIds.put(R.id.rightImage, 2);
    sViewsWithIds.put(R.id.videoView, 3);
    sViewsWithIds.put(R.id.videoViewThumbnail, 4);
    sViewsWithIds.put(R.id.videoViewText, 5);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Every bit is set at first; hasPendingBindings treats any nonzero value as pending.
   */
  private long mDirtyFlags = -1L;

  public VideoPlayerBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View root) {
    this(_bindingComponent, root, ViewDataBinding.mapBindings(_bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private VideoPlayerBinding(DataBindingComponent _bindingComponent, View root, Object[] bindings) {
    // Each cast must match the layout's view type; a view of another type under one of these ids
    // would throw ClassCastException here.
    super(_bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (VideoView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Drops the tag left on the root for mapping; setRootTag then puts this binding on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Starts dirty so hasPendingBindings is true until the first pass.
    markAllDirty();
  }

  @Override
  protected void executeBindings() {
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
    // requestRebind schedules a pass instead of running it, so the flag stays set until
    // executeBindings clears it.
    requestRebind();
  }
}
