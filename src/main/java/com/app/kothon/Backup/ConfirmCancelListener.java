/*
 * Click handler for the confirm dialog's Cancel button: it closes the dialog and deletes the zip
 * the dialog offered, so declining leaves no file behind.
 */
package com.app.kothon.Backup;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class ConfirmCancelListener implements View.OnClickListener {
    final ConfirmDialogRunnable parent;
    final Dialog dialog;

    ConfirmCancelListener(ConfirmDialogRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialogRunnable r = parent;
        dialog.dismiss();
        if(new File(r.filePath).exists()) {
            new File(r.filePath).delete();
        }
    }
}
