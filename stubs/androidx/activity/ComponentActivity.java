// Stand-in for androidx.activity (served only as an AAR): the activity chain's middle link.
package androidx.activity;

public class ComponentActivity extends androidx.core.app.ComponentActivity {
}
