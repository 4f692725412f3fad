/*
 * Runs on the UI thread after the forgot-password request and shows the outcome as a custom alert,
 * chosen by the login screen's forgotSuccess flag. Both branches build the same transparent,
 * title-less layout with the asset font and alert text size; they differ only in the message
 * string and the dismiss listener. Either listener closes the alert together with the input dialog
 * handed down from ForgotPassClickListener through ForgotPassTask.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

class ForgotPassResultDialog implements Runnable {
	private final Dialog inputDialog;
	final ForgotPassTask owner;

	ForgotPassResultDialog(ForgotPassTask owner, Dialog inputDialog) {
		this.owner = owner;
		this.inputDialog = inputDialog;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		// owner.owner.owner walks from ForgotPassTask to ForgotPassClickListener to
		// ForgotPasswordClickListener, whose login field is the login screen that holds the result
		// flag.
		if (this.owner.owner.owner.login.forgotSuccess) {
			Dialog alertDialog = new Dialog(this.owner.owner.owner.login);
			// Outside touches do not close the alert, so it closes only through its button, which
			// also closes the input dialog.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_forgotpass_success);
			TextView txt = (TextView) alertDialog.findViewById(R.id.alertText);
			Typeface font = Typeface.createFromAsset(
					this.owner.owner.owner.login.getAssets(),
					"db_helvethaicamon_x.ttf");
			txt.setTypeface(font);
			// Pixels, matching getDimension, which already returns pixels.
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.owner.owner.login.getResources()
					.getDimension(R.dimen.text_size_alert));
			txt.setText(this.owner.owner.owner.login.getResources().getString(
					R.string.login_success_forgotpass));
			Button acceptBtn = (Button) alertDialog.findViewById(R.id.acceptBtn);
			acceptBtn.setTypeface(font);
			// The listener also closes this.inputDialog, the input dialog passed down from the click
			// handler, so the whole flow ends together.
			acceptBtn.setOnClickListener(new ForgotPassSuccessDismissListener(this,
					alertDialog, this.inputDialog));
			alertDialog.show();
		} else {
			Dialog alertDialog = new Dialog(this.owner.owner.owner.login);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Same layout as the success alert; only the message and the dismiss listener differ.
			alertDialog.setContentView(R.layout.custom_alert_forgotpass_success);
			TextView txt = (TextView) alertDialog.findViewById(R.id.alertText);
			Typeface font = Typeface.createFromAsset(
					this.owner.owner.owner.login.getAssets(),
					"db_helvethaicamon_x.ttf");
			txt.setTypeface(font);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.owner.owner.login.getResources()
					.getDimension(R.dimen.text_size_alert));
			txt.setText(this.owner.owner.owner.login.getResources().getString(
					R.string.login_error_forgotpass));
			Button acceptBtn = (Button) alertDialog.findViewById(R.id.acceptBtn);
			acceptBtn.setTypeface(font);
			// Like the success listener, this one closes both the alert and the input dialog, so
			// no retry can be made from the same input dialog.
			acceptBtn.setOnClickListener(new ForgotPassErrorDismissListener(this,
					alertDialog, this.inputDialog));
			alertDialog.show();
		}
	}
}
