/*
 * Holds typed references to the views of a search screen: a search field with search and clear
 * icons, four RecyclerViews, a button, a left icon, a bottom layout, a toolbar and the
 * ConstraintLayout root. A subclass finds the views and passes them in, and the constructor keeps
 * each in a public final field. No binding logic lives here.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract, so only a subclass that knows where each view sits in the layout can construct it.
 */
public abstract class SearchListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView primaryList;
    /**
     * Unlike the other bases in this package, this one exposes the root as a field, so a subclass
     * need not keep it separately.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final RecyclerView secondaryList;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final ImageView clearIcon;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final EditText searchField;
    @NonNull
    public final RecyclerView tertiaryList;
    @NonNull
    public final RecyclerView quaternaryList;
    /**
     * A support-library Toolbar from appcompat, not a MaterialToolbar, so callers use the
     * appcompat API.
     */
    @NonNull
    public final Toolbar actionBar;

    /**
     * Parameters follow field-declaration order, and each must be a non-null view of its declared
     * type.
     */
    protected SearchListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView primaryList, ConstraintLayout rootLayout, Button actionButton, ImageView leftIcon,
        RecyclerView secondaryList, ImageView searchIcon, ImageView clearIcon,
        LinearLayout bottomLayout, EditText searchField, RecyclerView tertiaryList,
        RecyclerView quaternaryList, Toolbar actionBar
    ) {
        // The ViewDataBinding base must be set up before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryList = primaryList;
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.leftIcon = leftIcon;
        this.secondaryList = secondaryList;
        this.searchIcon = searchIcon;
        this.clearIcon = clearIcon;
        this.bottomLayout = bottomLayout;
        this.searchField = searchField;
        this.tertiaryList = tertiaryList;
        this.quaternaryList = quaternaryList;
        this.actionBar = actionBar;
    }
}
