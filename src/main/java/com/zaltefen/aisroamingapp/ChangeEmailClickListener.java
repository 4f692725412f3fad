/*
 * Handles the change-email button: it reads the new email, its confirmation and the password, and
 * asks ChangeProfile.validateEmailChange whether to go on. Only on true does it build a
 * confirmation dialog from the custom_alert layout. The accept button gets a
 * ConfirmEmailChangeListener holding the same three fields, so the values sent are read again at
 * accept time rather than the ones validated here. The cancel button gets a
 * CancelEmailDialogListener, and a new dialog is built on every valid click.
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
 * Listener for change email button.
 * Validates email change and shows confirmation dialog.
 */
class ChangeEmailClickListener implements View.OnClickListener {
    /**
     * Activity that owns the fields and the validation; ConfirmEmailChangeListener reaches
     * showProgressAndRun through this field.
     */
    final ChangeProfile profile;

    private final EditText newEmail;
    private final EditText confirmEmail;
    private final EditText password;

    ChangeEmailClickListener(ChangeProfile profile,
                              EditText newEmail,
                              EditText confirmEmail,
                              EditText password) {
        this.profile = profile;
        this.newEmail = newEmail;
        this.confirmEmail = confirmEmail;
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        // Get email values
        String email = newEmail.getText().toString();
        String conEmail = confirmEmail.getText().toString();
        String pass = password.getText().toString();

        // Validate email change
        boolean valid = profile.validateEmailChange(email, conEmail, pass);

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
                R.string.changeprofile_confirm_change_email));
            alertText.setTypeface(typeface);
            // Pixels, matching getDimension.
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
            acceptBtn.setOnClickListener(new ConfirmEmailChangeListener(
                this, newEmail, confirmEmail, password, dialog));
            cancelBtn.setOnClickListener(new CancelEmailDialogListener(
                this, dialog));

            dialog.show();
        }
    }
}
