/*
 * Click listener that dismisses the one dialog it was built with; AlertDialogs uses it for cancel.
 */
package com.zaltefen.controller.utils;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissDialogListener(Dialog dialog) { 
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
