// Stand-in for androidx.appcompat (served only as an AAR): an action bar shown by a Toolbar of the
// activity's layout.
package androidx.appcompat.app;

import android.content.res.TypedArray;

import androidx.appcompat.widget.Toolbar;

class ToolbarActionBar extends ActionBar {
    private final Toolbar mToolbar;
    private final android.app.ActionBar mPlatformBar;

    /** platformBar is the action bar that the activity made of the toolbar, with the window's title. */
    ToolbarActionBar(Toolbar toolbar, android.app.ActionBar platformBar) {
        mToolbar = toolbar;
        mPlatformBar = platformBar;
    }

    /** Through the platform's bar, which then keeps this title over the window's. */
    @Override
    public void setTitle(CharSequence title) {
        mPlatformBar.setTitle(title);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (!showHomeAsUp) {
            mToolbar.setNavigationIcon(null);
            return;
        }
        TypedArray a = mToolbar.getContext().obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        mToolbar.setNavigationIcon(a.getDrawable(0));
        a.recycle();
    }
}
