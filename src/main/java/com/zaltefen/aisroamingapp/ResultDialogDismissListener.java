/*
 * Accept button of the result dialog built by ResultDialogShower; it only closes that dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ResultDialogDismissListener implements View.OnClickListener {
    final ResultDialogShower task;
    private final Dialog dialog;

    ResultDialogDismissListener(ResultDialogShower task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
