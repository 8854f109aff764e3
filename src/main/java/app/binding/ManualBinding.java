/*
 * Keeps a single reference, manualLayout, to a LinearLayout of the manual screen so callers can
 * reach it without a view lookup.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ManualBinding extends ViewDataBinding {
  public final LinearLayout manualLayout;

  protected ManualBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout manualLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.manualLayout = manualLayout;
  }
}
