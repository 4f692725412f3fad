/*
 * Accept button of the update prompt: it starts ServiceRate's update dialog and then dismisses the
 * prompt.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class UpdateAcceptListener implements View.OnClickListener {
	private final Dialog mDialog;
	final UpdateAlertClickListener listener;

	UpdateAcceptListener(UpdateAlertClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.mDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The update dialog is started before the prompt closes.
		this.listener.serviceRate.startUpdateDialog();
		this.mDialog.dismiss();
	}
}
