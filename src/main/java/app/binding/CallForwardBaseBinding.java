/*
 * Holds typed references to the views of a call-forwarding screen. These are a switch, a back
 * image in a toolbar, a row showing the forward target with an arrow, and rows with caller-id
 * texts. A subclass finds the views in the inflated layout and passes them to the constructor,
 * which stores each in a public final field. No binding logic lives here; dirty tracking comes
 * from the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, because building it requires knowing each view's slot in the layout, which only a
 * subclass has.
 */
public abstract class CallForwardBaseBinding extends ViewDataBinding {
    /**
     * A plain Switch field gives callers direct access to its checked state and listeners.
     */
    @NonNull
    public final Switch callForwardSwitch;
    @NonNull
    public final LinearLayout cityLayout;
    @NonNull
    public final ImageView callForwardBackImage;
    @NonNull
    public final ImageView forwardArrowImage;
    @NonNull
    public final RelativeLayout forwardToLayout;
    @NonNull
    public final RelativeLayout showMyCallerIdLayout;
    @NonNull
    public final TextView forwardToText;
    @NonNull
    public final RelativeLayout sendMessageLayout;
    @NonNull
    public final RelativeLayout showMyCallerIdLayoutOff;
    @NonNull
    public final TextView forwardNumberText;
    @NonNull
    public final TextView forwardToLabelText;
    @NonNull
    public final TextView showMyCallerIdText;
    @NonNull
    public final TextView showMyCallerIdOffText;

    /**
     * Parameters follow field-declaration order, and each must be a non-null view of the declared
     * type.
     */
    protected CallForwardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Switch callForwardSwitch, LinearLayout cityLayout, ImageView callForwardBackImage,
        ImageView forwardArrowImage, RelativeLayout forwardToLayout,
        RelativeLayout showMyCallerIdLayout, TextView forwardToText,
        RelativeLayout sendMessageLayout, RelativeLayout showMyCallerIdLayoutOff,
        TextView forwardNumberText, TextView forwardToLabelText, TextView showMyCallerIdText,
        TextView showMyCallerIdOffText
    ) {
        // The ViewDataBinding base must be set up before the fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.callForwardSwitch = callForwardSwitch;
        this.cityLayout = cityLayout;
        this.callForwardBackImage = callForwardBackImage;
        this.forwardArrowImage = forwardArrowImage;
        this.forwardToLayout = forwardToLayout;
        this.showMyCallerIdLayout = showMyCallerIdLayout;
        this.forwardToText = forwardToText;
        this.sendMessageLayout = sendMessageLayout;
        this.showMyCallerIdLayoutOff = showMyCallerIdLayoutOff;
        this.forwardNumberText = forwardNumberText;
        this.forwardToLabelText = forwardToLabelText;
        this.showMyCallerIdText = showMyCallerIdText;
        this.showMyCallerIdOffText = showMyCallerIdOffText;
    }
}
