/*
 * Back button on the OTP entry page: it slides the LoginOtp flipper to its previous child with the
 * right-in and left-out animations and clears the OTP field so it starts empty on return.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import co.th.mimotech.R;

class OtpBackClickListener implements OnClickListener {
	final LoginOtp otp;

	private final EditText input;

	OtpBackClickListener(LoginOtp otp, EditText input) {
		this.otp = otp;
		this.input = input;
	}

	public void onClick(View view) {
		this.otp.flipper.setInAnimation(this.otp.getApplicationContext(),
				R.drawable.in_from_right);
		this.otp.flipper.setOutAnimation(this.otp.getApplicationContext(),
				R.drawable.out_to_left);
		this.otp.flipper.showPrevious();
		this.input.setText("");
	}
}
