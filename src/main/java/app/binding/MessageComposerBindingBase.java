/*
 * Stores the message composer's send image, message field, preview RecyclerView and toolbar as
 * public final fields. It forwards the component, root and local field count to ViewDataBinding.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

abstract public class MessageComposerBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView imgSend;

  @NonNull
  public final EditText messageEdt;

  @NonNull
  public final RecyclerView previewRv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * MessageComposerBinding passes 0 for _localFieldCount, and the four views by position.
   */
  protected MessageComposerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgSend, EditText messageEdt, RecyclerView previewRv, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgSend = imgSend;
    this.messageEdt = messageEdt;
    this.previewRv = previewRv;
    this.toolbar = toolbar;
  }
}
