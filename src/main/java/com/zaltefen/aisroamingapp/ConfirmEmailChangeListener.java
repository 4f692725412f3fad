/*
 * Accept action of the email-change confirmation dialog: it reads the three email-form fields at
 * click time and hands them to ChangeProfile.showProgressAndRun with the flag false, then closes
 * the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Listener that confirms email change and executes it.
 * Calls showProgressAndRun(false, ...) with email values.
 */
class ConfirmEmailChangeListener implements View.OnClickListener {
    final ChangeEmailClickListener parent;

    private final EditText newEmail;
    private final EditText confirmEmail;
    private final EditText password;
    private final Dialog dialog;

    ConfirmEmailChangeListener(ChangeEmailClickListener listener,
                                EditText newEmail,
                                EditText confirmEmail,
                                EditText password,
                                Dialog dialog) {
        this.parent = listener;
        this.newEmail = newEmail;
        this.confirmEmail = confirmEmail;
        this.password = password;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Argument order is the flag, then three password slots left as empty strings, then the
        // new email, its confirmation and the password text.
        parent.profile.showProgressAndRun(false, "", "", "",
            newEmail.getText().toString(),
            confirmEmail.getText().toString(),
            password.getText().toString());

        // Close dialog
        dialog.dismiss();
    }
}
