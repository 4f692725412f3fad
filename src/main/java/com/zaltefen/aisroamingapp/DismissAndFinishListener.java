/*
 * Closes the given dialog and then finishes the Register screen, so one tap leaves registration
 * altogether.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
	private final Dialog mDialog;
	final Register register;

	DismissAndFinishListener(Register register, Dialog dialog) {
		this.register = register;
		this.mDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.mDialog.dismiss();
		this.register.finish();
	}
}
