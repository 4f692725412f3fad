/*
 * Click handler for a login-screen dialog button that closes the dialog passed to its constructor.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class LoginDismissListener implements OnClickListener {
	private final Dialog dialog;
	final Login login;

	LoginDismissListener(Login login, Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
