package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the "no date selected" error dialog; parent is kept but not used.
 */
class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    final SubscribeClickListener parent;

    DialogDismissListener(SubscribeClickListener p1, Dialog d) {
        this.parent = p1;
        this.dialog = d;
    }

    @Override
    public void onClick(View args0) {
        dialog.dismiss();
    }
}
