package com.zaltefen.aisroamingapp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps LoginOtp.savedOtp up to date as the user types, so a rebuilt code page shows it again.
 */
class OtpTextWatcher implements TextWatcher {
	final LoginOtp otp;

	OtpTextWatcher(LoginOtp otp) {
		this.otp = otp;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Holds the whole field text, replaced on every edit. Clearing the field leaves an empty
		// string.
		this.otp.savedOtp = s.toString();
	}
}
