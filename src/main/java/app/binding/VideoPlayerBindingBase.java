/*
 * Holds a video player's views as non-null public final fields, each set once by the constructor:
 * the VideoView, a thumbnail ImageView, a text view, and left and right ImageViews.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

abstract public class VideoPlayerBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ImageView videoViewThumbnail;

  @NonNull
  public final TextView videoViewText;

  /**
   * The three ImageView parameters are matched by position only, so a subclass must pass
   * leftImage, rightImage and videoViewThumbnail in this order.
   */
  protected VideoPlayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage, VideoView videoView,
      ImageView videoViewThumbnail, TextView videoViewText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.videoView = videoView;
    this.videoViewThumbnail = videoViewThumbnail;
    this.videoViewText = videoViewText;
  }
}
