/*
 * Handles the submit button of the forgot-password input dialog: it copies the typed number into
 * the login screen's forgotMsisdn, then either shows an error alert or starts the request. Numbers
 * under 10 characters get a styled alert whose button closes only that alert. Otherwise a progress
 * dialog is shown and ForgotPassTask runs the request on a new thread, later posting
 * ForgotPassResultDialog back to the UI thread.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

class ForgotPassClickListener implements OnClickListener {
	private final Dialog dialog;
	private final EditText input;
	final ForgotPasswordClickListener owner;

	ForgotPassClickListener(ForgotPasswordClickListener owner,
			EditText input, Dialog dialog) {
		this.owner = owner;
		this.input = input;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		// Written before the length check, so even a rejected number replaces the previous
		// forgotMsisdn.
		this.owner.login.forgotMsisdn = this.input.getText().toString();
		// numbers shorter than 10 characters get an error alert
		if (this.owner.login.forgotMsisdn.length() < 10) {
			// Length counts characters, not digits: "081234567" (9) is rejected and "0812345678"
			// (10) passes; no upper limit or digit check is applied here.
			Typeface font;
			TextView alertText;
			Button acceptBtn;
			Dialog alertDialog = new Dialog(this.owner.login);
			// Outside touches do not close the alert, so the user must close it with its button.
			alertDialog.setCanceledOnTouchOutside(false);
			// A fully transparent window background lets only the custom layout show.
			alertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			// The no-title feature must be requested before setContentView or the call fails.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(R.layout.custom_alert_login);
			alertText = (TextView) alertDialog.findViewById(R.id.alertText_login);
			font = Typeface.createFromAsset(this.owner.login.getAssets(),
					"db_helvethaicamon_x.ttf");
			alertText.setText(this.owner.login.getResources().getString(
					R.string.login_forgetpass_alert_error));
			alertText.setTypeface(font);
			alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.owner.login.getResources()
					.getDimension(R.dimen.text_size));
			acceptBtn = (Button) alertDialog.findViewById(R.id.acceptBtn_login);
			acceptBtn.setTypeface(font);
			// This button dismisses only the alert, so the input dialog stays open for a corrected
			// number.
			acceptBtn.setOnClickListener(new ForgotPassAlertDismissListener(
					this, alertDialog));
			alertDialog.show();
		} else {
			Dialog progressDialog = new Dialog(this.owner.login);
			// Outside touches cannot close the spinner; ForgotPassTask dismisses it when the
			// request ends.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.custom_process_dialog);
			ProgressBar progressBar = (ProgressBar) this.dialog
					.findViewById(R.id.progressBar1);
			progressDialog.show();
			// The request runs off the UI thread; progressDialog is the spinner and this.dialog is the
			// input dialog, passed in that order.
			new Thread(new ForgotPassTask(this, progressDialog, this.dialog)).start();
		}
	}
}
