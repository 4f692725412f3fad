/*
 * Waits 100 ms, then posts a ProfileUpdateCallback carrying its flag and six strings through
 * ChangeProfile.runOnUiThread, and closes the given dialog. If the sleep or the posting throws,
 * the dialog is dismissed in the catch and no change is posted.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

/**
 * Runnable that executes profile change after delay.
 */
class ProgressRunnable implements Runnable {
    final ChangeProfile profile;

    private final Dialog dialog;
    private final boolean passwordChange;
    private final String oldPassword;
    private final String newPassword;
    private final String confirmPassword;
    private final String currentEmail;
    private final String newEmail;
    private final String confirmEmail;

    ProgressRunnable(ChangeProfile profile, Dialog dialog, boolean passwordChange,
                     String oldPassword, String newPassword, String confirmPassword,
                     String currentEmail, String newEmail, String confirmEmail) {
        this.profile = profile;
        this.dialog = dialog;
        this.passwordChange = passwordChange;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.currentEmail = currentEmail;
        this.newEmail = newEmail;
        this.confirmEmail = confirmEmail;
    }

    @Override
    public void run() {
        try {
            // A fixed short pause before posting; an interrupt during it lands in the catch below.
            Thread.sleep(100);
            // Run on UI thread
            profile.runOnUiThread(new ProfileUpdateCallback(this,
                passwordChange, oldPassword, newPassword, confirmPassword,
                currentEmail, newEmail, confirmEmail));
        } catch (Exception e) {
            dialog.dismiss();
        }
        // Always dismiss dialog
        dialog.dismiss();
    }
}
