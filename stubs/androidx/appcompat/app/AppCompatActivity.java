// Stand-in for androidx.appcompat (served only as an AAR): the activity the screens extend, with
// a Toolbar of its layout as its action bar (showing the options menu) and the night mode chosen in
// AppCompatDelegate.
package androidx.appcompat.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    private ActionBar mActionBar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        int nightMode = AppCompatDelegate.getNightModeUiFlag();
        if (nightMode != Configuration.UI_MODE_NIGHT_UNDEFINED) {
            Configuration config = new Configuration();
            config.uiMode = nightMode | (newBase.getResources().getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK);
            applyOverrideConfiguration(config);
        }
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        mActionBar = toolbar == null ? null : new ToolbarActionBar(toolbar, getActionBar());
    }

    /**
     * Null until setSupportActionBar is called, unlike androidx, which gives the window's own
     * action bar when the theme has one.
     */
    public ActionBar getSupportActionBar() {
        return mActionBar;
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    /** Goes to the parent activity named in the manifest; without one there is nowhere to go. */
    public boolean onSupportNavigateUp() {
        Intent upIntent = getParentActivityIntent();
        if (upIntent == null) {
            return false;
        }
        navigateUpTo(upIntent);
        return true;
    }
}
