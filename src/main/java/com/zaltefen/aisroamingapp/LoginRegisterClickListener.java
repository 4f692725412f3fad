/*
 * Opens the Register screen from the login screen, but only when the login screen's
 * connectionState equals STATE_ONLINE; any other state shows the localized network alert instead.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import co.th.mimotech.R;

class LoginRegisterClickListener implements OnClickListener {
	final Login login;

	LoginRegisterClickListener(Login login) {
		this.login = login;
	}

	public void onClick(View view) {
		if (login.connectionState != Login.STATE_ONLINE) {
			this.login
					.showAlert(login.getResources().getString(
							R.string.login_alert_network_wifi));
		} else {
			Intent intent = new Intent(login, Register.class);
			login.startActivity(intent);
		}
	}
}
