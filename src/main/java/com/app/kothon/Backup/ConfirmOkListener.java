/*
 * Click handler for the confirm dialog's OK button: it starts Google Sign-In with the zip path,
 * which leads on to the upload, and then closes the dialog.
 */
package com.app.kothon.Backup;

import android.app.Dialog;
import android.view.View;

class ConfirmOkListener implements View.OnClickListener {
    final ConfirmDialogRunnable parent;
    final Dialog dialog;

    ConfirmOkListener(ConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogRunnable r = parent;
        r.activity.startGoogleSignIn(r.filePath);
        dialog.dismiss();
    }
}
