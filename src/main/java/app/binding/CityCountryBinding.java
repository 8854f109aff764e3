/*
 * Declares the view fields of a caller entry row, city, country and number texts plus a delete
 * text, and the CallerIdEntry that setInfo stores and the subclass renders.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.CallerIdEntry;

public abstract class CityCountryBinding extends ViewDataBinding {
  public final TextView cityText;

  public final TextView countryText;

  public final TextView deleteNumberText;

  public final TextView numberText;

  /**
   * Read by the subclass during executeBindings; it changes through setInfo, which also sets the
   * dirty bit.
   */
  protected CallerIdEntry mInfo;

  protected CityCountryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cityText, TextView countryText, TextView deleteNumberText, TextView numberText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityText = cityText;
    this.countryText = countryText;
    this.deleteNumberText = deleteNumberText;
    this.numberText = numberText;
  }

  public abstract void setInfo(CallerIdEntry info);

  
}
