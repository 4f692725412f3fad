/*
 * Click listener that dismisses its dialog and then ends the whole process with status 1.
 */
package com.zaltefen.controller.utils;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener {
	private final Dialog dialog;

	ExitDialogListener(Dialog dialog) { 
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		System.exit(1); 
	}
}
