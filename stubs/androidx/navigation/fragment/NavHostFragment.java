// Stand-in for androidx.navigation.fragment.NavHostFragment (navigation-fragment, served only as an
// AAR): gives a fragment its navigation controller.
package androidx.navigation.fragment;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

public class NavHostFragment extends Fragment {

    public static NavController findNavController(Fragment fragment) {
        // Ignores the fragment; the library throws IllegalStateException when it finds no
        // NavController.
        return new NavController();
    }
}
