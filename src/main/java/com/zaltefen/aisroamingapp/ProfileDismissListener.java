/*
 * Dismisses the given dialog on tap and does nothing else to the ChangeProfile screen.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ProfileDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final ChangeProfile profile;

	ProfileDismissListener(ChangeProfile profile, Dialog dialog) {
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
