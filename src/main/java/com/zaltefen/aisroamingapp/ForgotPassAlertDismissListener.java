/*
 * Click handler for the short-number alert in the forgot-password flow; it dismisses that alert
 * only, leaving the input dialog open for another try.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ForgotPassAlertDismissListener implements OnClickListener {
	private final Dialog dialog;
	final ForgotPassClickListener owner;

	ForgotPassAlertDismissListener(ForgotPassClickListener owner,
			Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
