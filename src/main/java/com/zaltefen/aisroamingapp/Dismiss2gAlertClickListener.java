/*
 * Closes the dialog held in the static AlertDialogs.alertDialog field; the ConfirmSubscribe
 * reference it keeps is not used on click.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.utils.AlertDialogs;

class Dismiss2gAlertClickListener implements View.OnClickListener {

	final ConfirmSubscribe subscribe;

	Dismiss2gAlertClickListener(ConfirmSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	@Override
	public void onClick(View v) {
		AlertDialogs.alertDialog.dismiss();
	}
}
