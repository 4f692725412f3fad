/*
 * Logs out from ChangeProfile: it clears every entry in the preferences file behind the given
 * editor, writes that synchronously with commit, starts MainDashboard and closes the dialog it was
 * given.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Listener for logout button in ChangeProfile.
 */
class LogoutClickListener implements View.OnClickListener {
    final ChangeProfile profile;

    private final SharedPreferences.Editor editor;
    private final Dialog dialog;

    LogoutClickListener(ChangeProfile profile, SharedPreferences.Editor editor, Dialog dialog) {
        this.profile = profile;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clear stored preferences
        editor.clear();
        editor.commit();

        // Redirect to Main Dashboard
        Intent intent = new Intent(profile, MainDashboard.class);
        profile.startActivity(intent);

        // Close dialog
        dialog.dismiss();
    }
}
