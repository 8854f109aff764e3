/*
 * Holds the four row views and the current CallerIdEntry for a caller-ID item binding. Subclasses
 * supply the views and implement setItem so that it triggers a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

abstract public class CallerIdItemBindingBase extends ViewDataBinding {
  @NonNull
  public final View calleridIcon;

  @NonNull
  public final TextView costTv;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Written by setItem and read by executeBindings in the subclass. It may be null, and that case
   * sets the cost text to null.
   */
  protected app.model.CallerIdEntry mItem;

  /**
   * Parameters are matched by position only. The subclass passes 0 for _localFieldCount.
   */
  protected CallerIdItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      View calleridIcon, RadioButton radioButton, TextView costTv,
      ConstraintLayout rootLayout2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calleridIcon = calleridIcon;
    this.radioButton = radioButton;
    this.costTv = costTv;
    this.rootLayout = rootLayout2;
  }

  public abstract void setItem(@Nullable app.model.CallerIdEntry item);
}
