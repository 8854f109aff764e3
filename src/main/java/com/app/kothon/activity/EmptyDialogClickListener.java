/*
 * A dialog click listener whose onClick ignores every click, doing nothing.
 */
package com.app.kothon.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    EmptyDialogClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
