/*
 * Holds a recording row's views as non-null public fields, including the root ConstraintLayout as
 * rootLayout. List code can set texts and click handlers directly on the date, duration, file
 * name, play and delete views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

abstract public class RecordingItemBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView datetv;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView durationTV;

  @NonNull
  public final TextView fileNameTv;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView play;

  /**
   * Three TextView and two ImageView parameters are told apart only by position, so callers must
   * keep this order.
   */
  protected RecordingItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView datetv, ImageView delete, LinearLayout detailsLayout, TextView durationTV,
      TextView fileNameTv, ConstraintLayout rootLayout,
      ImageView play) {
    super(_bindingComponent, _root, _localFieldCount);
    this.datetv = datetv;
    this.delete = delete;
    this.detailsLayout = detailsLayout;
    this.durationTV = durationTV;
    this.fileNameTv = fileNameTv;
    this.rootLayout = rootLayout;
    this.play = play;
  }
}
