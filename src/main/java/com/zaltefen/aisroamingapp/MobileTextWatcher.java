package com.zaltefen.aisroamingapp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps LoginOtp.savedMobile up to date as the user types, so a rebuilt request page shows it again.
 */
class MobileTextWatcher implements TextWatcher {
	final LoginOtp otp;

	MobileTextWatcher(LoginOtp otp) {
		this.otp = otp;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Stores the full text after every change, including an empty string when the field is
		// cleared.
		this.otp.savedMobile = s.toString();
	}
}
