/*
 * Declares the views of a number selection row, a text, an image and the ConstraintLayout root,
 * and the CallerIdEntry whose number the subclass shows in selectNumberText.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.model.CallerIdEntry;

public abstract class SelectNumberBinding extends ViewDataBinding {
  public final TextView selectNumberText;

  public final ConstraintLayout rootLayout;

  public final ImageView selectImage;

  /**
   * Assigned by setInfo, which also marks it dirty; the subclass accepts null here.
   */
  protected CallerIdEntry mInfo;

  protected SelectNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView selectNumberText, ConstraintLayout rootLayout, ImageView selectImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectNumberText = selectNumberText;
    this.rootLayout = rootLayout;
    this.selectImage = selectImage;
  }

  public abstract void setInfo(CallerIdEntry info);

  
}
