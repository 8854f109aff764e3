/*
 * Declares the views of a purchase screen, row layouts for country, city, number, one-time and
 * monthly options, five plain View dividers, a price text, a purchase button and a toolbar, along
 * with a CallerIdEntry whose values the subclass writes into text views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import app.model.CallerIdEntry;

public abstract class PurchaseBinding extends ViewDataBinding {
  public final LinearLayout cityLayout;

  public final TextView priceText;

  public final LinearLayout countryLayout;

  public final View divider1;

  public final View divider2;

  public final View divider3;

  public final View divider4;

  public final View divider5;

  public final LinearLayout monthlyLayout;

  public final LinearLayout numberLayout;

  public final LinearLayout oneTimeLayout;

  public final Button purchaseButton;

  public final Toolbar toolbar;

  /**
   * Set through setInfo, which also flags the change; executeBindings reads it after taking the
   * flags, and null is handled there.
   */
  protected CallerIdEntry mInfo;

  protected PurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cityLayout, TextView priceText, LinearLayout countryLayout, View divider1,
      View divider2, View divider3, View divider4, View divider5, LinearLayout monthlyLayout,
      LinearLayout numberLayout, LinearLayout oneTimeLayout, Button purchaseButton,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityLayout = cityLayout;
    this.priceText = priceText;
    this.countryLayout = countryLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.monthlyLayout = monthlyLayout;
    this.numberLayout = numberLayout;
    this.oneTimeLayout = oneTimeLayout;
    this.purchaseButton = purchaseButton;
    this.toolbar = toolbar;
  }

  /**
   * Implementations store the entry and request a rebind; the views change in a later binding
   * pass.
   */
  public abstract void setInfo(CallerIdEntry info);

  
}
