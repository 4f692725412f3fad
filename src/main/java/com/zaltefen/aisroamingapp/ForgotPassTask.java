package com.zaltefen.aisroamingapp;

import android.app.Dialog;

/**
 * Runs the forgot-password request on a worker thread and hands the result to the UI thread.
 */
class ForgotPassTask implements Runnable {
	private final Dialog dialog;
	private final Dialog progressDialog;
	final ForgotPassClickListener owner;

	ForgotPassTask(ForgotPassClickListener clickListener, Dialog dialog,
			Dialog progressDialog) {
		this.owner = clickListener;
		this.dialog = dialog;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {
			// Short pause so the spinner can appear before the blocking request starts.
			Thread.sleep(100L);
			this.owner.owner.login.requestForgotPassword();
			this.owner.owner.login.runOnUiThread(new ForgotPassResultDialog(
					this, progressDialog));
		} catch (Exception e) {
			this.dialog.dismiss();
			this.progressDialog.dismiss();
		}
		// Runs on both the success and the failure path, so the spinner always closes.
		this.dialog.dismiss();
	}
}
