// Stand-in for androidx.appcompat (served only as an AAR): a dialog with a custom view, built on
// the platform's AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Extends the platform AlertDialog, whereas androidx's extends AppCompatDialog and is no
 * android.app.AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            if (mView != null) {
                dialog.setView(mView);
            }
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
