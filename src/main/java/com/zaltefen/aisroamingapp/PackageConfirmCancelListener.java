/*
 * Cancel button of the package confirm dialog from PackageConfirmClickListener; it closes the
 * dialog without loading packages.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class PackageConfirmCancelListener implements View.OnClickListener {
    final PackageConfirmClickListener parent;
    private final Dialog dialog;

    PackageConfirmCancelListener(PackageConfirmClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
