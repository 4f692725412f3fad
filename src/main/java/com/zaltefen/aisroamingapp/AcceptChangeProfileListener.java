/*
 * Accept-button handler for the change-profile confirmation dialog. It starts a LoadProfileTask
 * tagged "changeprofile" on the dashboard, then dismisses the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class AcceptChangeProfileListener implements View.OnClickListener {
	final ChangeProfileButtonListener outer;
	private final Dialog dialog;

	AcceptChangeProfileListener(ChangeProfileButtonListener outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		
		new LoadProfileTask(outer.dashboard, "changeprofile")
				.execute(new Void[0]);
		
		dialog.dismiss();
		
	}
}
