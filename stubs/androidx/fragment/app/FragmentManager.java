// Stand-in for androidx.fragment (served only as an AAR): creates a Fragment's view and adds it
// to a container of its host activity.
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    private final FragmentActivity host;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    void attach(Fragment fragment, ViewGroup container) {
        fragment.host = host;
        View view = fragment.onCreateView(LayoutInflater.from(host), container, null);
        fragment.view = view;
        if (view != null) {
            fragment.onViewCreated(view, null);
            container.addView(view);
        }
    }
}
