/*
 * OK handler for the alert BuyPackResultRunnable shows after a status other than "000" with no
 * stored number; it only dismisses the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DismissLoginAlertClickListener implements View.OnClickListener {

	final BuyPackResultRunnable host;
	private final Dialog dialog;

	DismissLoginAlertClickListener(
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
