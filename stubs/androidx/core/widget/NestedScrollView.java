// Stand-in for androidx.core's NestedScrollView (served only as an AAR): a vertically scrolling
// container, built on the platform's ScrollView.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }

    /**
     * Nested scrolling stays off by default here, while NestedScrollView turns it on.
     */
    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
