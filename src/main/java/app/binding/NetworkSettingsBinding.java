/*
 * Holds the views of a network settings screen: three RelativeLayout rows, three CheckBoxes named
 * rbMobileData, rbWifi and rbNever, a city layout, a notify-contacts layout and a toolbar. Each
 * field is final and only set in the constructor; no data variable is declared.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class NetworkSettingsBinding extends ViewDataBinding {
  public final LinearLayout cityLayout;

  public final RelativeLayout mobileDataLayout;

  public final RelativeLayout neverLayout;

  public final LinearLayout notifyContactsLayout;

  public final CheckBox rbMobileData;

  public final CheckBox rbNever;

  public final CheckBox rbWifi;

  public final MaterialToolbar toolbar;

  public final RelativeLayout wifiLayout;

  /**
   * The two LinearLayouts, three RelativeLayouts and three CheckBoxes each share a type, so a
   * swapped argument compiles; keep this order.
   */
  protected NetworkSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cityLayout, RelativeLayout mobileDataLayout, RelativeLayout neverLayout,
      LinearLayout notifyContactsLayout, CheckBox rbMobileData, CheckBox rbNever, CheckBox rbWifi,
      MaterialToolbar toolbar, RelativeLayout wifiLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityLayout = cityLayout;
    this.mobileDataLayout = mobileDataLayout;
    this.neverLayout = neverLayout;
    this.notifyContactsLayout = notifyContactsLayout;
    this.rbMobileData = rbMobileData;
    this.rbNever = rbNever;
    this.rbWifi = rbWifi;
    this.toolbar = toolbar;
    this.wifiLayout = wifiLayout;
  }
}
