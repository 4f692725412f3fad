/*
 * Cancel-button handler for the check-package confirmation dialog. It only dismisses the dialog,
 * so no profile load starts.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class CancelCheckPackageListener implements View.OnClickListener {
	final CheckPackageButtonListener outer;
	private final Dialog dialog;

	CancelCheckPackageListener(CheckPackageButtonListener outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
