/*
 * Accept action of the password-change confirmation dialog: it reads the three password fields at
 * click time and hands them to ChangeProfile.showProgressAndRun with the flag true, then closes
 * the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Listener that confirms password change and executes it.
 * Calls showProgressAndRun(true, ...) with password values.
 */
class ConfirmPasswordChangeListener implements View.OnClickListener {
    final ChangePasswordClickListener parent;

    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText confirmPassword;
    private final Dialog dialog;

    ConfirmPasswordChangeListener(ChangePasswordClickListener listener,
                                   EditText oldPassword,
                                   EditText newPassword,
                                   EditText confirmPassword,
                                   Dialog dialog) {
        this.parent = listener;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag true comes first, then the old, new and confirm passwords fill the first three
        // text slots, and the three email slots are empty strings.
        parent.profile.showProgressAndRun(true,
           oldPassword.getText().toString(),
           newPassword.getText().toString(),
           confirmPassword.getText().toString(),
           "",
           "",
           "");

        // Close dialog
        dialog.dismiss();
    }
}
