/*
 * Button handler for the OTP_008 alert built by OtpResultRunnable: it closes the alert, slides the
 * LoginOtp flipper back to its previous page and resets failCount to 0.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import co.th.mimotech.R;

class OtpErrorDismissListener implements OnClickListener {
	final OtpResultRunnable owner;

	private final Dialog dialog;

	OtpErrorDismissListener(OtpResultRunnable otpResultRunnable,
			Dialog dialog) {
		this.owner = otpResultRunnable;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
		// owner.owner.owner reaches LoginOtp through OtpResultRunnable, OtpVerifyRunnable and
		// OtpSubmitClickListener.
		owner.owner.owner.otp.flipper.setInAnimation(
				owner.owner.owner.otp.getApplicationContext(),
				R.drawable.in_from_right);
		owner.owner.owner.otp.flipper.setOutAnimation(
				owner.owner.owner.otp.getApplicationContext(),
				R.drawable.out_to_left);
		owner.owner.owner.otp.flipper.showPrevious();
		owner.owner.owner.otp.failCount = 0;
	}
}
