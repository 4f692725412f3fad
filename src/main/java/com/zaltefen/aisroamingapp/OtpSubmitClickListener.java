/*
 * Submit button on the OTP page: it copies the typed code into LoginOtp's otpNumber and, if
 * validateInput accepts it, shows a spinner dialog and runs OtpVerifyRunnable on a new thread,
 * which closes the spinner when done.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

class OtpSubmitClickListener implements OnClickListener {
	final LoginOtp otp;
	private final EditText input;

	OtpSubmitClickListener(LoginOtp otp, EditText input) {
		this.otp = otp;
		this.input = input;
	}

	public void onClick(View view) {
		// Stored before validation, so a rejected code still replaces otpNumber.
		this.otp.otpNumber = this.input.getText().toString();

		if (this.otp.validateInput("otp_number")) {

			Dialog progressDialog = new Dialog(this.otp);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.custom_process_dialog);
			ProgressBar bar = (ProgressBar) progressDialog
					.findViewById(R.id.progressBar1);
			TextView txt = (TextView) progressDialog
					.findViewById(R.id.textView2);
			progressDialog.show();

			// The spinner is handed to the runnable, which is responsible for dismissing it.
			new Thread(new OtpVerifyRunnable(this, progressDialog)).start();
		}
	}
}
