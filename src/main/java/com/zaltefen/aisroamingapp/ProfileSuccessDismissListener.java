/*
 * Click handler that closes the dialog given at construction; the clicked view is ignored, so any
 * button can share it.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ProfileSuccessDismissListener implements View.OnClickListener {
	final ChangeProfile owner;
	private final Dialog dialog;

	ProfileSuccessDismissListener(ChangeProfile profile, Dialog dialog) {
		this.owner = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
