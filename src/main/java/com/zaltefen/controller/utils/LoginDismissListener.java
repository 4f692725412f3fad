/*
 * Click listener that only dismisses the dialog it was given; used by the login alert's button.
 */
package com.zaltefen.controller.utils;

import android.app.Dialog;
import android.view.View;

class LoginDismissListener implements View.OnClickListener {
	private final Dialog dialog;

	LoginDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
