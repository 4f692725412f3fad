/*
 * Cancel handler for the number-mismatch dialog from BuyPackResultRunnable; it only dismisses that
 * dialog, so no purchase starts.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DismissAlertClickListener implements View.OnClickListener {

	final BuyPackResultRunnable host;
	private final Dialog dialog;

	DismissAlertClickListener(
			BuyPackResultRunnable host,
			Dialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
