// Stand-in for androidx.appcompat (served only as an AAR): an action bar shown by a Toolbar of the
// activity's layout.
package androidx.appcompat.app;

import android.content.res.TypedArray;

import androidx.appcompat.widget.Toolbar;

class ToolbarActionBar extends ActionBar {
    private final Toolbar mToolbar;

    ToolbarActionBar(Toolbar toolbar, CharSequence windowTitle) {
        mToolbar = toolbar;
        mToolbar.setTitle(windowTitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        mToolbar.setTitle(title);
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
