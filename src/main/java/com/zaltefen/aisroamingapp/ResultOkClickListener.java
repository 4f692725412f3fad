/*
 * OK handler for the result alert: it always dismisses the dialog and goes to the dashboard only
 * when the result name is "000" or "ok", so a failed subscription stays on the screen.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ResultOkClickListener implements View.OnClickListener {

	final ResultDialogRunnable host;
	private final Dialog dialog;

	ResultOkClickListener(
			ResultDialogRunnable host,
			Dialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (host.host.subscribe.subscribeData.getName().equalsIgnoreCase("000") || host.host.subscribe.subscribeData.getName().toLowerCase().equalsIgnoreCase("ok")) {
			host.host.subscribe.goToDashboard();
		}
	}
}
