// Stand-in for androidx.appcompat (served only as an AAR): the action bar an activity gets from
// setSupportActionBar.
package androidx.appcompat.app;

/**
 * Fewer methods than androidx.
 */
public abstract class ActionBar {
    public abstract void setTitle(CharSequence title);

    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
}
