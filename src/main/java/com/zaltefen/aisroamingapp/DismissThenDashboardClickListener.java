/*
 * Dismisses a dialog and then goes to the dashboard through flow.task.screen, so the dialog is
 * closed before the dashboard opens.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DismissThenDashboardClickListener implements View.OnClickListener {

	final SubscribeResultDialogRunnable flow;
	private final Dialog dialog;

	DismissThenDashboardClickListener(
			SubscribeResultDialogRunnable flow,
			Dialog dialog) {
		this.flow = flow;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		flow.task.screen.goToDashboard();
	}
}
