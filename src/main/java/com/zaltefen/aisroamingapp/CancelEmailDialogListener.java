/*
 * Closes the email-change confirmation dialog built by ChangeEmailClickListener without sending
 * anything, so the email and password fields in ChangeProfile keep what was typed.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

/**
 * Listener for cancel button in email change dialog.
 */
class CancelEmailDialogListener implements View.OnClickListener {
    final ChangeEmailClickListener parent;

    private final Dialog dialog;

    CancelEmailDialogListener(ChangeEmailClickListener listener, Dialog dialog) {
        this.parent = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
