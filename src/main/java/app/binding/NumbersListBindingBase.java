/*
 * Exposes fifteen views of the numbers list screen as non-null public final fields, each assigned
 * once from its constructor parameter. It forwards the binding component, root and local field
 * count to ViewDataBinding. The fields form a search row (searchLayout, searchEdt, searchImg,
 * searchCancel), the didRV list with noDataFoundTv, getNumberLayout with its getNumebrs button,
 * city controls (cityLayout, cityNameTv, dropDownImg), country-code controls and the toolbar.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class NumbersListBindingBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cityLayout;

  /**
   * Holds a Spinner, not a TextView, so it is driven through an adapter and a selection rather
   * than through text.
   */
  @NonNull
  public final Spinner cityNameTv;

  @NonNull
  public final ConstraintLayout countryCodeLayout;

  @NonNull
  public final TextView countryCodeTv;

  @NonNull
  public final RecyclerView didRV;

  @NonNull
  public final ImageView dropDownImg;

  @NonNull
  public final ConstraintLayout getNumberLayout;

  @NonNull
  public final Button getNumebrs;

  @NonNull
  public final ConstraintLayout listlayout;

  @NonNull
  public final TextView noDataFoundTv;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEdt;

  /**
   * Typed as TextView. Callers that need image methods cannot use this field for them.
   */
  @NonNull
  public final TextView searchImg;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The fifteen parameters are matched by position only. Four ConstraintLayouts and four TextViews
   * share types, so ordering mistakes are not caught by the compiler.
   */
  protected NumbersListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cityLayout, Spinner cityNameTv, ConstraintLayout countryCodeLayout,
      TextView countryCodeTv, RecyclerView didRV, ImageView dropDownImg,
      ConstraintLayout getNumberLayout, Button getNumebrs, ConstraintLayout listlayout,
      TextView noDataFoundTv, TextView searchCancel, EditText searchEdt, TextView searchImg,
      RelativeLayout searchLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cityLayout = cityLayout;
    this.cityNameTv = cityNameTv;
    this.countryCodeLayout = countryCodeLayout;
    this.countryCodeTv = countryCodeTv;
    this.didRV = didRV;
    this.dropDownImg = dropDownImg;
    this.getNumberLayout = getNumberLayout;
    this.getNumebrs = getNumebrs;
    this.listlayout = listlayout;
    this.noDataFoundTv = noDataFoundTv;
    this.searchCancel = searchCancel;
    this.searchEdt = searchEdt;
    this.searchImg = searchImg;
    this.searchLayout = searchLayout;
    this.toolbar = toolbar;
  }
}
