/*
 * Click handler that dismisses the dialog passed to its constructor whenever the view it is
 * attached to is clicked.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class OptionDismissListener implements View.OnClickListener {
	final ForgotPasswordListener owner;
	private final Dialog dialog;

	OptionDismissListener(ForgotPasswordListener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
