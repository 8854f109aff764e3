// Stand-in for androidx.core (served only as an AAR): the ActivityCompat calls the app makes.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Empty permission names are not rejected here; ActivityCompat throws
        // IllegalArgumentException for them.
        activity.requestPermissions(permissions, requestCode);
    }
}
