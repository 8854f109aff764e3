/*
 * Holds the mode selection views as non-null public fields, each set once in the constructor:
 * automaticRv and manualRl, both LinearLayouts, and the logo ImageView ivLogo.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class ModeSelectionBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout automaticRv;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout manualRl;

  /**
   * The two LinearLayout parameters are matched by position only.
   */
  protected ModeSelectionBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout automaticRv, ImageView ivLogo, LinearLayout manualRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.automaticRv = automaticRv;
    this.ivLogo = ivLogo;
    this.manualRl = manualRl;
  }
}
