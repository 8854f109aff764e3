/*
 * Holds direct references to the views of the backup screen, a button, four text views, a linear
 * layout, a toolbar and a switch, so callers reach them without a view lookup. Each field is final
 * and set once in the constructor; BackupBindingImpl supplies the concrete views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class BackupBinding extends ViewDataBinding {
  public final Button backupButton;

  public final TextView emailText;

  public final TextView localText;

  public final LinearLayout mainLayout;

  public final TextView sizeText;

  public final TextView storeDataText;

  public final MaterialToolbar toolbar;

  public final Switch videoOffSwitch;

  /**
   * Arguments arrive already cast by the subclass from its mapped view array, so each parameter
   * must be the matching view from the layout.
   */
  protected BackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button backupButton, TextView emailText, TextView localText, LinearLayout mainLayout,
      TextView sizeText, TextView storeDataText, MaterialToolbar toolbar, Switch videoOffSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupButton = backupButton;
    this.emailText = emailText;
    this.localText = localText;
    this.mainLayout = mainLayout;
    this.sizeText = sizeText;
    this.storeDataText = storeDataText;
    this.toolbar = toolbar;
    this.videoOffSwitch = videoOffSwitch;
  }

  
}
