/*
 * Accept-button handler for the check-package confirmation dialog. It dismisses the dialog first,
 * then starts a LoadProfileTask tagged "checkpackage", whose own progress dialog takes over.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class AcceptCheckPackageListener implements View.OnClickListener {
	final CheckPackageButtonListener outer;
	private final Dialog dialog;

	AcceptCheckPackageListener(CheckPackageButtonListener outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		new LoadProfileTask(outer.dashboard, "checkpackage")
				.execute(new Void[0]);
	}
}
