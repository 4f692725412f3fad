/*
 * Handles the change-password button: it reads the old, new and confirm password fields and asks
 * ChangeProfile.validatePasswordChange whether to go on. Only on true does it build a confirmation
 * dialog from the custom_alert layout. The accept button gets a ConfirmPasswordChangeListener
 * holding the same three fields, so the values sent are read again at accept time rather than the
 * ones validated here. The cancel button gets a CancelPasswordDialogListener, and a new dialog is
 * built on every valid click.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.th.mimotech.R;

/**
 * Listener for change password button.
 * Validates password change and shows confirmation dialog.
 */
class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Activity that owns the fields and the validation; ConfirmPasswordChangeListener reaches
     * showProgressAndRun through this field.
     */
    final ChangeProfile profile;

    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText confirmPassword;

    ChangePasswordClickListener(ChangeProfile profile,
                                 EditText oldPassword,
                                 EditText newPassword,
                                 EditText confirmPassword) {
        this.profile = profile;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public void onClick(View v) {
        // Get password values
        String oldPw = oldPassword.getText().toString();
        String newPw = newPassword.getText().toString();
        String confirmPw = confirmPassword.getText().toString();

        // Validate password change
        boolean valid = profile.validatePasswordChange(oldPw, newPw, confirmPw);

        if (valid) {
            // Show confirmation dialog
            Dialog dialog = new Dialog(profile);
            // A tap outside the dialog does not close it, so a stray touch cannot drop the pending
            // change.
            dialog.setCanceledOnTouchOutside(false);
            // A fully transparent window background leaves only the custom_alert layout's own
            // drawing visible instead of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.argb(0, 0, 0, 0)));
            // Must come before setContentView, because Android refuses window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_alert);

            TextView alertText = (TextView) dialog.findViewById(R.id.alertText);
            // The font is loaded from the app's assets on each click and shared by the message and
            // both buttons.
            Typeface typeface = Typeface.createFromAsset(
                profile.getAssets(), "db_helvethaicamon_x.ttf");
            alertText.setText(profile.getResources().getString(
                R.string.changeprofile_confirm_change_password));
            alertText.setTypeface(typeface);
            // Pixels, which matches the pixel value returned by getDimension.
            alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.getResources().getDimension(
                R.dimen.text_size));

            Button acceptBtn = (Button) dialog.findViewById(R.id.acceptBtn);
            Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);

            cancelBtn.setTypeface(typeface);
            acceptBtn.setTypeface(typeface);
            cancelBtn.setText(profile.getResources().getString(
                R.string.change_profile_cancelbtn));
            acceptBtn.setText(profile.getResources().getString(
                R.string.change_profile_acceptbtn));

            // Set listeners
            acceptBtn.setOnClickListener(new ConfirmPasswordChangeListener(
                this, oldPassword, newPassword, confirmPassword, dialog));
            cancelBtn.setOnClickListener(new CancelPasswordDialogListener(
                this, dialog));

            dialog.show();
        }
    }
}
