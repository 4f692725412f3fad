/*
 * Cancel button of the update prompt that PackageUpdateClickListener builds; closing the dialog is
 * its only effect, so no package fetch is started.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class CancelUpdateListener implements View.OnClickListener {
    final PackageUpdateClickListener parent;
    private final Dialog dialog;

    CancelUpdateListener(PackageUpdateClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
