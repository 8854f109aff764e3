/*
 * Keeps final references to a restore layout's date and size texts and its restore button,
 * assigned once in the constructor; no data variable is declared.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RestoreBinding extends ViewDataBinding {
  public final TextView dateText;

  public final Button restoreButton;

  public final TextView sizeText;

  protected RestoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dateText, Button restoreButton, TextView sizeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dateText = dateText;
    this.restoreButton = restoreButton;
    this.sizeText = sizeText;
  }
}
