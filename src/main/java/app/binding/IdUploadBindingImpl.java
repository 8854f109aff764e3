/*
 * Builds the concrete upload-screen binding by mapping the inflated tree into a thirteen-slot
 * array, casting the id-mapped views into the base fields and keeping the ScrollView root. With no
 * data variable, executeBindings only clears the flags, and the flag state exists so
 * hasPendingBindings reports true until that first pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.kothon.R;

public class IdUploadBindingImpl extends IdUploadBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  /**
   * Every bit is set until the constructor's markDirty replaces it with 1.
   */
  private long mDirtyFlags = -1L;

  private final ScrollView mboundView0;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivlogo, 1);
    sViewsWithIds.put(R.id.et_nid_number, 2);
    sViewsWithIds.put(R.id.choosefrontfile, 3);
    sViewsWithIds.put(R.id.filepathnid, 4);
    sViewsWithIds.put(R.id.choosebackfile, 5);
    sViewsWithIds.put(R.id.backfilepathnid, 6);
    sViewsWithIds.put(R.id.uploadselfie, 7);
    sViewsWithIds.put(R.id.selfipath, 8);
    sViewsWithIds.put(R.id.frontImageBtn, 9);
    sViewsWithIds.put(R.id.ll_signup, 10);
    sViewsWithIds.put(R.id.tv_purchase, 11);
    sViewsWithIds.put(R.id.tv_skip, 12);
  }

  public IdUploadBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The array size 13 covers slot 0 for the root plus the id slots 1 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private IdUploadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order decides the field: slot 9, R.id.frontImageBtn, becomes frontImageButton and slot
    // 7, R.id.uploadselfie, becomes uploadSelfieButton; a new id needs a matching slot here.
    super(bindingComponent, root, 0, (TextView) bindings[6], (Button) bindings[5], (Button) bindings[3], (EditText) bindings[2], (TextView) bindings[4], (Button) bindings[9], (ImageView) bindings[1], (LinearLayout) bindings[10], (TextView) bindings[8], (TextView) bindings[11], (TextView) bindings[12], (Button) bindings[7]);
    this.mboundView0 = (ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root so the library can look it up from the view.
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
      // Sets a nonzero flag and schedules a pass; the pass then resets it to 0.
      this.mDirtyFlags = 1L;
    } 
    requestRebind();
  }
}
