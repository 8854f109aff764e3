// Stand-in for androidx.appcompat (served only as an AAR): the compat TextView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
    public AppCompatTextView(Context context) {
        super(context);
    }

    /**
     * This is a plain TextView, so AppCompat's autosizing and compound-drawable tint attributes
     * are not applied.
     */
    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
