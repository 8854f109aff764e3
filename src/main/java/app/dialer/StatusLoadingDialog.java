/*
 * AlertDialog whose content is replaced by the myprogressdialog layout, with its spinner tinted in
 * the app's primary color when the dialog is created.
 */
package app.dialer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.app.kothon.R;

/** Modal indeterminate-progress dialog. */
public class StatusLoadingDialog extends AlertDialog {
    Context dialogContext;
    public StatusLoadingDialog(Context context)
    {
        super(context);
        dialogContext = context;
    }

    /**
     * Shows the spinner view.
     *
     * @param savedInstanceState Activity's most recently supplied data if any, else NULL
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myprogressdialog);

        ProgressBar p = findViewById(R.id.progressBar1);
        // mutate gives this ProgressBar its own drawable state, so the tint does not spread to
        // other views sharing the same drawable.
        Drawable d = p.getIndeterminateDrawable().mutate();
        // SRC_IN keeps the drawable's shape and alpha and paints it entirely in colorPrimary.
        d.setColorFilter(dialogContext.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
    }
}
