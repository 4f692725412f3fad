/*
 * Waits 100 ms, calls the login screen's requestMobileNumber, then dismisses the given dialog even
 * if the request threw.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

class LoginDelayRunnable implements Runnable {
	final Login login;

	private final Dialog dialog;

	LoginDelayRunnable(Login login, Dialog dialog) {
		this.login = login;
		this.dialog = dialog;
	}

	public void run() {
		try {
			Thread.sleep(100L);
			this.login.requestMobileNumber();
		} catch (Exception e) {
		}
		this.dialog.dismiss();
	}
}
