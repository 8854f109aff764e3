// Stand-in for androidx.fragment (served only as an AAR): creates a Fragment's view, adds it to a
// container of its host activity and passes the host's resume, pause and destroy on to it.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    void attach(Fragment fragment, ViewGroup container) {
        fragment.host = host;
        fragments.add(fragment);
        fragment.onAttach(host);
        // Saved state is always null here, and onCreate and onStart are never called, while the
        // library calls onCreate before onCreateView and onStart before onResume.
        View view = fragment.onCreateView(LayoutInflater.from(host), container, null);
        fragment.view = view;
        if (view != null) {
            fragment.onViewCreated(view, null);
            container.addView(view);
        }
        if (resumed) {
            resume(fragment);
        }
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            resume(fragment);
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            if (fragment.resumed) {
                fragment.resumed = false;
                fragment.onPause();
            }
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onDestroy();
        }
    }

    private void resume(Fragment fragment) {
        if (!fragment.resumed) {
            fragment.resumed = true;
            fragment.onResume();
        }
    }
}
