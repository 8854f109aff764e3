/*
 * Holds typed references to the views of a chat-settings screen. These are several setting texts,
 * a row with a send-message key text and a switch, and a Material toolbar. A subclass finds the
 * views and passes them in, and the constructor keeps each in a public final field.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Abstract, because only a subclass knows where each view sits in the layout.
 */
public abstract class ChatSettingsBaseBinding extends ViewDataBinding {
    @NonNull
    public final TextView chatBackupText;
    @NonNull
    public final LinearLayout cityLayout;
    @NonNull
    public final TextView lastSeenText;
    @NonNull
    public final TextView mediaDownloadText;
    @NonNull
    public final TextView sendMessageKeyText;
    @NonNull
    public final RelativeLayout sendMessageLayout;
    /**
     * Exposed directly so callers can read and set the switch state themselves.
     */
    @NonNull
    public final Switch lastSeenSwitch;
    @NonNull
    public final TextView storeDataText;
    @NonNull
    public final TextView themeText;
    /**
     * A MaterialToolbar rather than a platform Toolbar, so callers get the Material component's
     * API.
     */
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Parameters follow field-declaration order, and each must be a non-null view of its declared
     * type.
     */
    protected ChatSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView chatBackupText, LinearLayout cityLayout, TextView lastSeenText,
        TextView mediaDownloadText, TextView sendMessageKeyText, RelativeLayout sendMessageLayout,
        Switch lastSeenSwitch, TextView storeDataText, TextView themeText,
        MaterialToolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatBackupText = chatBackupText;
        this.cityLayout = cityLayout;
        this.lastSeenText = lastSeenText;
        this.mediaDownloadText = mediaDownloadText;
        this.sendMessageKeyText = sendMessageKeyText;
        this.sendMessageLayout = sendMessageLayout;
        this.lastSeenSwitch = lastSeenSwitch;
        this.storeDataText = storeDataText;
        this.themeText = themeText;
        this.toolbar = toolbar;
    }
}
