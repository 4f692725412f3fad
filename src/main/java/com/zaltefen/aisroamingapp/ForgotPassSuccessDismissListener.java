/*
 * Button handler for the forgot-password success alert: it closes the alert and then the input
 * dialog the number was typed into, ending the flow in one tap.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ForgotPassSuccessDismissListener implements OnClickListener {
	private final Dialog dialog;
	private final Dialog forgotDialog;
	final ForgotPassResultDialog owner;

	ForgotPassSuccessDismissListener(ForgotPassResultDialog resultDialog,
			Dialog dialog, Dialog forgotDialog) {
		this.owner = resultDialog;
		this.dialog = dialog;
		this.forgotDialog = forgotDialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
		this.forgotDialog.dismiss();
	}
}
