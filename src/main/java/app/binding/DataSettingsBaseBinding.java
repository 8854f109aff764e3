/*
 * Holds typed references to the views of a data-settings screen. These are a storage-size text, a
 * network-usage text, a toolbar, and three option rows, each pairing a row layout with a radio
 * button, plus several other layouts. A subclass supplies the views, and the constructor stores
 * them in public final fields. The class has no binding logic; the subclass tracks whether a pass
 * is pending.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Abstract, because only a subclass that knows each view's slot can build it.
 */
public abstract class DataSettingsBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout cityLayout;
    @NonNull
    public final LinearLayout drakLayout;
    @NonNull
    public final LinearLayout lightLayout;
    @NonNull
    public final LinearLayout mobileDataLayout;
    @NonNull
    public final TextView networkUsageText;
    @NonNull
    public final LinearLayout neverLayout;
    @NonNull
    public final LinearLayout notifyContactsLayout;
    /**
     * Each radio button has a row layout field beside it, so click handling can attach to either
     * one.
     */
    @NonNull
    public final RadioButton mobileDataRadio;
    @NonNull
    public final RadioButton neverRadio;
    @NonNull
    public final RadioButton wifiRadio;
    @NonNull
    public final TextView storageSizeText;
    /**
     * A MaterialToolbar, so callers use the Material toolbar API rather than the platform Toolbar.
     */
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final LinearLayout wifiLayout;

    /**
     * Parameters follow field-declaration order; every one must be a non-null view of its declared
     * type.
     */
    protected DataSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout cityLayout, LinearLayout drakLayout, LinearLayout lightLayout,
        LinearLayout mobileDataLayout, TextView networkUsageText, LinearLayout neverLayout,
        LinearLayout notifyContactsLayout, RadioButton mobileDataRadio, RadioButton neverRadio,
        RadioButton wifiRadio, TextView storageSizeText, MaterialToolbar toolbar,
        LinearLayout wifiLayout
    ) {
        // The base class is set up before any field assignment, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.cityLayout = cityLayout;
        this.drakLayout = drakLayout;
        this.lightLayout = lightLayout;
        this.mobileDataLayout = mobileDataLayout;
        this.networkUsageText = networkUsageText;
        this.neverLayout = neverLayout;
        this.notifyContactsLayout = notifyContactsLayout;
        this.mobileDataRadio = mobileDataRadio;
        this.neverRadio = neverRadio;
        this.wifiRadio = wifiRadio;
        this.storageSizeText = storageSizeText;
        this.toolbar = toolbar;
        this.wifiLayout = wifiLayout;
    }
}
