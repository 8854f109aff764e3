/*
 * Configures one dialer key view. The setup methods look the view up by id in the activity and
 * pass it to the matching bind method. The bind method stores the tag, attaches the click listener
 * and, optionally, the long-click listener, and writes the number into the key's text child.
 */
package app.dialer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.app.kothon.R;

/**
 * Helper class for setting up dialer button views.
 */
public class DialerButtons {

    /**
     * Binds a click handler to a dialer button.
     */
    public static void setupButton(Activity activity, int resId, String number, String letters,
                                   int tag, View.OnClickListener listener, float textSize, float letterSize) {
        // findViewById returns null when the layout lacks resId, and bindButton then throws at
        // setTag.
        View btn = activity.findViewById(resId);

        bindButton(btn, number, letters, tag, listener, textSize, letterSize);
    }

    /**
     * Binds a click handler + long-click handler to a dialer button.
     */
    public static void setupButtonWithLongClick(Activity activity, int resId, String number,
                                                String letters, int tag, View.OnClickListener listener,
                                                float textSize, float letterSize,
                                                View.OnLongClickListener longClickListener) {
        View btn = activity.findViewById(resId);

        bindButtonWithLongClick(btn, number, letters, tag, listener, textSize, letterSize, longClickListener);
    }

    /**
     * Binds click handler to an already-resolved View.
     */
    public static void bindButton(View btn, String number, String letters, int tag,
                                  View.OnClickListener listener, float textSize, float letterSize) {
        // The int is boxed into an Integer tag, which lets a listener shared by all keys tell
        // which one was pressed through getTag().
        btn.setTag(tag);
        btn.setOnClickListener(listener);
        // The view must contain a child with this id. findViewById returns null otherwise, and
        // setText then throws a NullPointerException.
        TextView tv = btn.findViewById(R.id.view_dialer_button_text_textView_num);
        tv.setText(number);
    }

    /**
     * Binds click + long-click handler to an already-resolved View.
     */
    public static void bindButtonWithLongClick(View btn, String number, String letters, int tag,
                                               View.OnClickListener listener, float textSize,
                                               float letterSize,
                                               View.OnLongClickListener longClickListener) {
        btn.setTag(tag);
        btn.setOnClickListener(listener);
        // If the long-click listener returns true, the long press is consumed and the ordinary
        // click does not also fire.
        btn.setOnLongClickListener(longClickListener);
        // Same child id requirement as bindButton: without it setText throws.
        TextView tv = btn.findViewById(R.id.view_dialer_button_text_textView_num);
        tv.setText(number);
    }
}
