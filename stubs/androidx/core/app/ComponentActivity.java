// Stand-in for androidx.core (served only as an AAR): the base of the activity chain.
package androidx.core.app;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
