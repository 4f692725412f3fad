/*
 * Dismisses the alert dialog given at construction when its view is clicked, with no other effect
 * on ChangeProfile.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

/**
 * Listener that simply dismisses an alert dialog.
 */
class PasswordAlertDismissListener implements View.OnClickListener {
    final ChangeProfile profile;

    private final Dialog dialog;

    PasswordAlertDismissListener(ChangeProfile profile, Dialog dialog) {
        this.profile = profile;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
