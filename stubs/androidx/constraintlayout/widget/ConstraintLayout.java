// Stand-in for androidx.constraintlayout (served only as an AAR): the layouts here carry no
// constraints, so the children stand in one column.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A real ConstraintLayout would draw unconstrained children at its top-left corner, over each
 * other.
 */
public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
