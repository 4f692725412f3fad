/*
 * Opens the forgot-password input dialog from the custom_alert_forgotpass layout each time its
 * button is clicked. The message, the input field and both buttons share one asset font and the
 * text_size_alert dimension. The accept button gets a ForgotPasswordConfirmListener holding the
 * input field and this dialog, and the cancel button gets an OptionDismissListener. Nothing is
 * sent until accept is pressed.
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
 * Listener for forgot password button.
 * Shows input dialog for the forgot-password request.
 */
class ForgotPasswordListener implements View.OnClickListener {
    /**
     * Serves as the dialog's context and is reached by ForgotPasswordConfirmListener for
     * requestForgotPassword.
     */
    final ChangeProfile profile;

    ForgotPasswordListener(ChangeProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Create input dialog
        Dialog dialog = new Dialog(profile);
        // Outside taps do not close the input dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(
            new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Requested before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_forgotpass);

        // Get dialog elements
        EditText editText = (EditText) dialog.findViewById(R.id.edit_forgot);
        TextView alertText = (TextView) dialog.findViewById(R.id.alertText);
        Typeface typeface = Typeface.createFromAsset(
            profile.getAssets(), "db_helvethaicamon_x.ttf");

        // Set typeface
        alertText.setTypeface(typeface);
        editText.setTypeface(typeface);

        // Set text size
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.getResources().getDimension(
            R.dimen.text_size_alert));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.getResources().getDimension(
            R.dimen.text_size_alert));

        // Set up buttons
        Button acceptBtn = (Button) dialog.findViewById(R.id.acceptBtn);
        acceptBtn.setTypeface(typeface);
        acceptBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.getResources().getDimension(
            R.dimen.text_size_alert));

        Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setTypeface(typeface);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.getResources().getDimension(
            R.dimen.text_size_alert));

        acceptBtn.setOnClickListener(new ForgotPasswordConfirmListener(
            this, editText, dialog));
        cancelBtn.setOnClickListener(new OptionDismissListener(this, dialog));

        dialog.show();
    }
}
