/*
 * Closes the password-change confirmation dialog built by ChangePasswordClickListener; no change
 * is sent and the old, new and confirm password fields keep what was typed.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for cancel button in password change dialog.
 */
class CancelPasswordDialogListener implements View.OnClickListener {
    final ChangePasswordClickListener parent;

    private final Dialog dialog;

    CancelPasswordDialogListener(ChangePasswordClickListener listener, Dialog dialog) {
        this.parent = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
