/*
 * Accept action of the forgot-password dialog: it reads the entered text, passes it to
 * ChangeProfile.requestForgotPassword through the ForgotPasswordListener that built the dialog,
 * then closes the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Listener that confirms forgot password and sends request.
 */
class ForgotPasswordConfirmListener implements View.OnClickListener {
    final ForgotPasswordListener parent;

    private final EditText forgotField;
    private final Dialog dialog;

    ForgotPasswordConfirmListener(ForgotPasswordListener listener,
                                  EditText forgotField,
                                  Dialog dialog) {
        this.parent = listener;
        this.forgotField = forgotField;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Get entered value
        String email = forgotField.getText().toString();

        // Request forgot password
        parent.profile.requestForgotPassword(email);

        // Dismiss dialog
        dialog.dismiss();
    }
}
