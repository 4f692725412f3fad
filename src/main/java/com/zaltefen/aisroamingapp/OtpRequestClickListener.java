/*
 * Request button on the mobile-number page: it reads the typed number into LoginOtp and, if
 * validateInput accepts it, makes it detailList's single entry and starts an OtpRequestTask of
 * type "Request".
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.view.View.OnClickListener;

class OtpRequestClickListener implements OnClickListener {
	final LoginOtp otp;

	OtpRequestClickListener(LoginOtp otp) {
		this.otp = otp;
	}

	public void onClick(View view) {
		this.otp.mobileNumber = this.otp.mobileField.getText().toString();
		if (this.otp.validateInput("mobile_number")) {
			this.otp.detailList.clear();
			this.otp.detailList.add(this.otp.mobileNumber);
			new OtpRequestTask(this.otp, "Request")
					.execute(new Void[0]);
		}
	}
}
