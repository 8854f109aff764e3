/*
 * Holds six views of a contact list layout as public final fields: a container LinearLayout, an
 * image, top and bottom ConstraintLayouts, a number TextView and the list RecyclerView. A subclass
 * looks the views up and passes them in. This class only stores them and forwards the binding
 * component, root and local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class ContactListBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView txtNumber;

  @NonNull
  public final RecyclerView listRecycler;

  /**
   * Parameters are stored in the order given. Same-typed arguments such as bottomLayout and
   * topLayout are swapped silently if a caller passes them in the wrong order.
   */
  protected ContactListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, ImageView imageView, ConstraintLayout bottomLayout,
      ConstraintLayout topLayout, TextView txtNumber, RecyclerView listRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.imageView = imageView;
    this.bottomLayout = bottomLayout;
    this.topLayout = topLayout;
    this.txtNumber = txtNumber;
    this.listRecycler = listRecycler;
  }
}
