/*
 * Worker-thread body of the forgot-password request: after a 100 ms pause it calls
 * requestForgotPassword on the login screen and posts ForgotPassResultDialog to the UI thread to
 * show the outcome.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

class ForgotPassTask implements Runnable {
	private final Dialog progressDialog;
	private final Dialog inputDialog;
	final ForgotPassClickListener owner;

	ForgotPassTask(ForgotPassClickListener clickListener, Dialog progressDialog,
			Dialog inputDialog) {
		this.owner = clickListener;
		this.progressDialog = progressDialog;
		this.inputDialog = inputDialog;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100L);
			this.owner.owner.login.requestForgotPassword();
			this.owner.owner.login.runOnUiThread(new ForgotPassResultDialog(
					this, inputDialog));
		} catch (Exception e) {
			// If anything throws, both dialogs are closed and no result alert is posted.
			this.progressDialog.dismiss();
			this.inputDialog.dismiss();
		}
		this.progressDialog.dismiss();
	}
}
