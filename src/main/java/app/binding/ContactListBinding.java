/*
 * Holds references to the views of a contact list screen: a recycler view for the entries, a
 * search edit and its layout, header and footer layouts, title, count, status, empty and menu
 * texts, an add layout, a back image and a toolbar. It binds no data variable; the constructor
 * receives the views in a fixed order and stores them in final fields.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ContactListBinding extends ViewDataBinding {
  public final ImageView backImage;

  public final RecyclerView contactsRecyclerView;

  public final ConstraintLayout rootLayout;

  public final LinearLayout searchLayout;

  public final LinearLayout headerLayout;

  public final TextView titleText;

  public final RelativeLayout addLayout;

  public final TextView countText;

  public final EditText searchEdit;

  public final TextView emptyText;

  public final RelativeLayout footerLayout;

  public final TextView menuText;

  public final MaterialToolbar toolbar;

  public final TextView statusText;

  /**
   * Parameter order is fixed and several neighbours share a type, such as the five TextViews and
   * the two RelativeLayouts, so a caller that swaps two of them still compiles and silently binds
   * the wrong view; pass each view in exactly this order.
   */
  protected ContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, RecyclerView contactsRecyclerView, ConstraintLayout rootLayout,
      LinearLayout searchLayout, LinearLayout headerLayout, TextView titleText,
      RelativeLayout addLayout, TextView countText, EditText searchEdit, TextView emptyText,
      RelativeLayout footerLayout, TextView menuText, MaterialToolbar toolbar,
      TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.contactsRecyclerView = contactsRecyclerView;
    this.rootLayout = rootLayout;
    this.searchLayout = searchLayout;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.addLayout = addLayout;
    this.countText = countText;
    this.searchEdit = searchEdit;
    this.emptyText = emptyText;
    this.footerLayout = footerLayout;
    this.menuText = menuText;
    this.toolbar = toolbar;
    this.statusText = statusText;
  }
}
