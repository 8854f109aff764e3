// Stand-in for androidx.appcompat (served only as an AAR): the app bar view, built on the
// platform's Toolbar (title, subtitle, navigation button and its click listener).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }

    /**
     * Unlike AppCompat's Toolbar, which extends ViewGroup and reads app:title, this reads the
     * platform's android: attributes.
     */
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
