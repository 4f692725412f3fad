/*
 * Looks up the device's mobile number in the background for the Register screen while a
 * transparent, title-less progress dialog is shown. onPreExecute builds that dialog and hooks a
 * cancel listener that sets the cancelled flag. doInBackground calls requestMobileInfo, and
 * onPostExecute fills the number field or shows an alert, unless the dialog was cancelled.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AlertDialogs;

import java.util.HashMap;

class RegisterLookupTask extends AsyncTask {
	/**
	 * Set by TaskCancelListener. A cancelled lookup still runs to the end, but its result is
	 * ignored.
	 */
	boolean cancelled = false;
	Dialog progressDialog;
	ProgressBar progressBar = null;
	final Register register;

	RegisterLookupTask(Register register) {
		this.register = register;
	}

	protected HashMap fetchInfo(Void... params) {
		return this.register.requestMobileInfo();
	}

	protected void handleResult(HashMap result) {
		super.onPostExecute(result);
		if (!this.cancelled) {
			if (result != null) {
				// Only status "000" fills in the normalized number. Any other status shows the
				// finish alert.
				if ("000".equalsIgnoreCase((String) result.get("STATUS"))) {
					this.register.mobile = this.register.normalizeMsisdn((String) result.get("MSISDN"));
					this.register.mobileText.setText(this.register.mobile);
				} else {
					this.register.showFinishAlert(this.register.getResources().getString(R.string.register_error_otherservice));
				}
			} else {
				// A null map is treated as a network failure and shows the wifi alert.
				AlertDialogs.showAlert(this.register, this.register.getResources().getString(R.string.login_alert_network_wifi));
			}
		}

		// Dismissal happens whether or not the lookup was cancelled, as long as a progress bar was
		// found in the dialog.
		if (this.progressBar != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.fetchInfo((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		this.handleResult((HashMap) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Reset on each run, before the dialog exists and can be cancelled.
		this.cancelled = false;
		this.progressDialog = new Dialog(this.register);
		this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		// FEATURE_NO_TITLE is requested after getWindow(), before setContentView.
		this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog.setContentView(R.layout.custom_process_dialog);
		this.progressBar = (ProgressBar) this.progressDialog.findViewById(R.id.progressBar1);
		this.progressDialog.show();
		this.progressDialog.setOnCancelListener(new TaskCancelListener(this));
	}
}
