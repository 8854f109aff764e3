// Stand-in for androidx.fragment (served only as an AAR): an activity that hosts Fragments, keeps
// them in step with its own resume, pause and destroy, and routes the results of activities they
// started back to them.
package androidx.fragment.app;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    /** The fragment and its own request code, by the request code this activity started with. */
    private final Map<Integer, Object[]> launched = new HashMap<Integer, Object[]>();
    private int launchCount;

    /** Like the library's launcher, any request code of the fragment's comes back to it as it was. */
    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        int code = 0x10000 + launchCount++;
        launched.put(code, new Object[] {fragment, requestCode});
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] waiting = launched.remove(requestCode);
        if (waiting != null) {
            ((Fragment) waiting[0]).onActivityResult((Integer) waiting[1], resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportFragmentManager().dispatchResume();
    }

    @Override
    protected void onPause() {
        getSupportFragmentManager().dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().dispatchDestroy();
        super.onDestroy();
    }
}
