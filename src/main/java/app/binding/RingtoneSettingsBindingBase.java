/*
 * Holds the ringtone settings MaterialToolbar and the ringtone and notification-tone TextViews as
 * non-null public final fields, assigned once in the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

abstract public class RingtoneSettingsBindingBase extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvNotificationTones;

  @NonNull
  public final TextView tvRingtones;

  /**
   * The two TextView parameters are matched only by position.
   */
  protected RingtoneSettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialToolbar toolbar, TextView tvNotificationTones, TextView tvRingtones) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvNotificationTones = tvNotificationTones;
    this.tvRingtones = tvRingtones;
  }
}
