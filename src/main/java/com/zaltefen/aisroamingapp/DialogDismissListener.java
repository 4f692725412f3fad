/*
 * Accept button of the missing-date alert shown by SubscribeClickListener; it only closes that
 * alert.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final SubscribeClickListener parent;

    DialogDismissListener(SubscribeClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
