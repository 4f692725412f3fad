/*
 * Cancel button of the update prompt: it only dismisses the dialog and does not start the update.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
	private final Dialog mDialog;
	final UpdateAlertClickListener listener;

	UpdateCancelListener(UpdateAlertClickListener listener, Dialog dialog) {
		this.listener = listener;
		this.mDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.mDialog.dismiss();
	}
}
