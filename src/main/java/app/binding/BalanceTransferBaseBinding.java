/*
 * Holds typed references to the views of a balance-transfer screen: a header row with a back icon
 * and title texts, three option rows that each pair a layout with a radio button, and a button. A
 * concrete subclass finds each view in the inflated tree and passes them to the constructor, which
 * stores them in public final fields. Screen code can then reach views directly instead of looking
 * them up by id. The class adds no binding logic; dirty tracking and rebinding come from
 * ViewDataBinding and the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so only a subclass that knows where each view sits in the layout can build it. Every
 * field is final and is assigned once in the constructor.
 */
public abstract class BalanceTransferBaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout allContactsLayout;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final LinearLayout balanceTransferBackLayout;
    @NonNull
    public final LinearLayout llHeaderLayout;
    @NonNull
    public final TextView balanceTitleText;
    @NonNull
    public final LinearLayout myContactsLayout;
    @NonNull
    public final LinearLayout notifyContactsLayout;
    @NonNull
    public final LinearLayout onlyShareWithLayout;
    /**
     * Each radio button is its own field, separate from the row layout that holds it, so a click
     * handler can sit on either the row or the button.
     */
    @NonNull
    public final RadioButton allContactsRadio;
    @NonNull
    public final RadioButton myContactsExceptRadio;
    @NonNull
    public final RadioButton onlyShareWithRadio;
    @NonNull
    public final Button setStatusButton;
    @NonNull
    public final TextView balanceTransferHeaderText;

    protected BalanceTransferBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout, LinearLayout allContactsLayout, LinearLayout headerLayout,
        ImageView backIcon, LinearLayout balanceTransferBackLayout, LinearLayout llHeaderLayout,
        TextView balanceTitleText, LinearLayout myContactsLayout, LinearLayout notifyContactsLayout,
        LinearLayout onlyShareWithLayout, RadioButton allContactsRadio,
        RadioButton myContactsExceptRadio, RadioButton onlyShareWithRadio, Button setStatusButton,
        TextView balanceTransferHeaderText
    ) {
        // Java requires the superclass to be set up before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.allContactsLayout = allContactsLayout;
        this.headerLayout = headerLayout;
        this.backIcon = backIcon;
        this.balanceTransferBackLayout = balanceTransferBackLayout;
        this.llHeaderLayout = llHeaderLayout;
        this.balanceTitleText = balanceTitleText;
        this.myContactsLayout = myContactsLayout;
        this.notifyContactsLayout = notifyContactsLayout;
        this.onlyShareWithLayout = onlyShareWithLayout;
        this.allContactsRadio = allContactsRadio;
        this.myContactsExceptRadio = myContactsExceptRadio;
        this.onlyShareWithRadio = onlyShareWithRadio;
        this.setStatusButton = setStatusButton;
        this.balanceTransferHeaderText = balanceTransferHeaderText;
    }
}
