/*
 * Waits 100 ms, calls requestMobileNumber only when LoginOtp's restartPending flag is set, then
 * dismisses the dialog, also after a caught exception.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

class OtpDelayRunnable implements Runnable {
	private final Dialog dialog;

	final LoginOtp otp;

	OtpDelayRunnable(LoginOtp loginOtp, Dialog dialog) {
		this.otp = loginOtp;
		this.dialog = dialog;
	}

	public void run() {
		try {
			Thread.sleep(100L);
			if (this.otp.restartPending) {
				this.otp.requestMobileNumber();
			}
		} catch (Exception e) {
		}
		this.dialog.dismiss();
	}
}
