// Stand-in for androidx.appcompat (served only as an AAR): the activity the screens extend.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
