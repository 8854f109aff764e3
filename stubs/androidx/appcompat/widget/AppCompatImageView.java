// Stand-in for androidx.appcompat (served only as an AAR): the compat ImageView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
    public AppCompatImageView(Context context) {
        super(context);
    }

    /**
     * This is a plain ImageView, so app:srcCompat and the compat tint attributes are ignored,
     * unlike AppCompat's view.
     */
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
