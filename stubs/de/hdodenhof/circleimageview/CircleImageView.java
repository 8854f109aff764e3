// Stand-in for the CircleImageView library (served only as an AAR): an ImageView whose picture
// is clipped to a circle.
package de.hdodenhof.circleimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
        clipToCircle();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Border attributes such as civ_border_width are ignored here; the library draws a border.
        clipToCircle();
    }

    private void clipToCircle() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
