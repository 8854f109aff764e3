// Stand-in for androidx.navigation.NavController (navigation-runtime, served only as an AAR): the
// project holds no navigation graph, so every action is unknown to it, as the library reports an
// action that its graph lacks.
package androidx.navigation;

public class NavController {

    public void navigate(int resId) {
        throw new IllegalArgumentException("Navigation action/destination " + resId
                + " cannot be found from the current destination");
    }
}
