/*
 * Worker-thread body that calls confirmOtp with the number saved in detailList, the TRANSACTIONID
 * of the first responseList entry and the typed otpNumber, then posts OtpResultRunnable to the UI
 * thread and dismisses the spinner.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import java.util.HashMap;

class OtpVerifyRunnable implements Runnable {
	private final Dialog dialog;

	final OtpSubmitClickListener owner;

	OtpVerifyRunnable(OtpSubmitClickListener clickListener, Dialog dialog) {
		this.owner = clickListener;
		this.dialog = dialog;
	}

	public void run() {
		try {
			owner.otp.confirmOtp(
					owner.otp,
					(String) owner.otp.detailList.get(0),
					((HashMap) owner.otp.responseList.get(0))
							.get("TRANSACTIONID").toString(), owner.otp.otpNumber);

			owner.otp.runOnUiThread(new OtpResultRunnable(this));
		} catch (Exception e) {
		}
		// Reached after a caught exception too, in which case no result is posted but the spinner
		// still closes.
		this.dialog.dismiss();
	}
}
