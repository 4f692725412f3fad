/*
 * Closes the login error dialog when its button is clicked; the owning LoginErrorDialog is only
 * stored.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ErrorDismissListener implements View.OnClickListener {
	final LoginErrorDialog owner;
	private final Dialog dialog;
	
	ErrorDismissListener(LoginErrorDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
	
}
