/*
 * Cancel-button handler for the change-profile confirmation dialog. It only dismisses the dialog,
 * so no profile load starts.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class CancelChangeProfileListener implements View.OnClickListener {
	final ChangeProfileButtonListener outer;
	private final Dialog dialog;

	CancelChangeProfileListener(ChangeProfileButtonListener outer, Dialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
