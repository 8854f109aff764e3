/*
 * Stores the theme settings views as non-null public final fields, each assigned once in the
 * constructor: an outer LinearLayout, the light and dark rows with their labels and CheckBoxes,
 * and the toolbar. The binding component, root and local field count go to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

abstract public class ThemeSettingsBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout cityLayout;

  @NonNull
  public final TextView dark;

  @NonNull
  public final CheckBox drakCheck;

  @NonNull
  public final LinearLayout drakLayout;

  @NonNull
  public final TextView light;

  @NonNull
  public final CheckBox lightCheckbox;

  @NonNull
  public final LinearLayout lightLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameters come as dark, drakCheck and drakLayout, then light, lightCheckbox and lightLayout.
   * Callers must keep this order, because same-typed views are matched only by position.
   */
  protected ThemeSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cityLayout, TextView dark, CheckBox drakCheck, LinearLayout drakLayout,
      TextView light, CheckBox lightCheckbox, LinearLayout lightLayout,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityLayout = cityLayout;
    this.dark = dark;
    this.drakCheck = drakCheck;
    this.drakLayout = drakLayout;
    this.light = light;
    this.lightCheckbox = lightCheckbox;
    this.lightLayout = lightLayout;
    this.toolbar = toolbar;
  }
}
