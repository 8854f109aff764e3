/*
 * Builds and shows the backup confirmation dialog on the UI thread, where showConfirmDialog posts
 * it. The dialog shows the size message and cannot be cancelled with back or an outside tap. It
 * passes itself to the OK and Cancel listeners, which read the activity and zip path from its
 * fields: OK starts sign-in and the upload, while Cancel deletes the zip.
 */
package com.app.kothon.Backup;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.kothon.R;

class ConfirmDialogRunnable implements Runnable {
    final ChatBackUpActivity activity;
    final String message;
    final String filePath;

    ConfirmDialogRunnable(ChatBackUpActivity activity, String message, String filePath) {
        this.activity = activity;
        this.message = message;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        Dialog alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.backup_layout);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        TextView title = alert.findViewById(R.id.tv_alert_message);

        Button buttonOk = alert.findViewById(R.id.btn_alert_ok);
        Button buttonCancel = alert.findViewById(R.id.btn_alert_cancel);
        TextView messageText = alert.findViewById(R.id.message);
        title.setText("Please confirm Backup");
        messageText.setText(this.message);
        buttonOk.setOnClickListener(new ConfirmOkListener(this, alert));
        buttonCancel.setOnClickListener(new ConfirmCancelListener(this, alert));

        alert.show();
    }
}
