/*
 * Click handler for a LoginOtp dialog button that closes only the dialog passed to its
 * constructor.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class OtpDismissListener implements OnClickListener {
	final LoginOtp otp;

	private final Dialog dialog;

	OtpDismissListener(LoginOtp loginOtp, Dialog dialog) {
		this.otp = loginOtp;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
