package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the given dialog only; the owner reference is kept but never read.
 */
class ForgotPassDismissListener implements OnClickListener {
	private final Dialog dialog;
	final ForgotPasswordClickListener owner;

	ForgotPassDismissListener(ForgotPasswordClickListener owner,
			Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
