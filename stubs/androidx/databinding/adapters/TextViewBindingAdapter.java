// Stand-in for androidx.databinding.adapters (served only as an AAR): the adapter that bindings
// call to write a text into a TextView.
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        // An unchanged text is not set again, so the cursor and selection of an edited field stay.
        if (TextUtils.equals(view.getText(), text)) {
            return;
        }
        view.setText(text);
    }
}
