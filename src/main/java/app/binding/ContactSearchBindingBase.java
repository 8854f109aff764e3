/*
 * Exposes the contact search views as non-null public fields, each set once in the constructor:
 * the search field, the label and cancel texts, the empty-result text, the numbers list and the
 * surrounding RelativeLayout.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class ContactSearchBindingBase extends ViewDataBinding {
  @NonNull
  public final EditText etContactsSearch;

  @NonNull
  public final TextView noDataFoundTv;

  @NonNull
  public final RecyclerView numbersRv;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TextView tvContactsSearch;

  @NonNull
  public final TextView tvContactsSearchCancel;

  /**
   * The three TextView arguments (noDataFoundTv, tvContactsSearch, tvContactsSearchCancel) are
   * matched only by position. A caller that reorders them still compiles but wires the wrong
   * views.
   */
  protected ContactSearchBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContactsSearch, TextView noDataFoundTv, RecyclerView numbersRv,
      RelativeLayout searchLayout, TextView tvContactsSearch, TextView tvContactsSearchCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContactsSearch = etContactsSearch;
    this.noDataFoundTv = noDataFoundTv;
    this.numbersRv = numbersRv;
    this.searchLayout = searchLayout;
    this.tvContactsSearch = tvContactsSearch;
    this.tvContactsSearchCancel = tvContactsSearchCancel;
  }
}
