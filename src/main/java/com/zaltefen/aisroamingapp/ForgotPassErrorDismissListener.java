package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the error alert and also the forgot-password input dialog, so the user has to open it
 * again to retry.
 */
class ForgotPassErrorDismissListener implements OnClickListener {
	private final Dialog dialog;
	private final Dialog forgotDialog;
	final ForgotPassResultDialog owner;

	ForgotPassErrorDismissListener(ForgotPassResultDialog owner,
			Dialog dialog, Dialog forgotDialog) {
		this.owner = owner;
		this.dialog = dialog;
		this.forgotDialog = forgotDialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
		this.forgotDialog.dismiss();
	}
}
