/*
 * Handles the button on the registration result dialog. On success it dismisses the dialog, opens
 * MainDashboard and finishes Register; on failure it only dismisses the dialog and leaves the user
 * on the form.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class RegisterDialogClickListener implements View.OnClickListener {
	private final boolean success;
	private final Dialog dialog;
	final Register register;

	RegisterDialogClickListener(Register register, boolean success, Dialog dialog) {
		this.register = register;
		this.success = success;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.success) {
			this.dialog.dismiss();
			Intent intent = new Intent(this.register, MainDashboard.class);
			// Existing activities above the dashboard are removed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.register.startActivity(intent);
			// Finishing Register means Back from the dashboard does not return to the form.
			this.register.finish();
		} else {
			this.dialog.dismiss();
		}

	}
}
