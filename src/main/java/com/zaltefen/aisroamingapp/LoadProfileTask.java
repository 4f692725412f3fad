/*
 * Loads the user's profile from MainDashboard in the background while a progress dialog shows.
 * onPreExecute builds the dialog on the UI thread, and doInBackground calls dashboard.fetchMsisdn.
 * onPostExecute then routes the result: a cancelled or null result just closes the dialog, a
 * successful login opens ChangeProfile or CheckSubscribed by dashboard.isChecking, and otherwise
 * LoginOtp opens with the checkMenu tag.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;

import co.th.mimotech.R;

import java.util.HashMap;

class LoadProfileTask extends AsyncTask<Void, Void, HashMap> {
	final MainDashboard dashboard;
	ProgressBar progressBar = null;
	Dialog dialog;
    private String checkMenu;

    public LoadProfileTask(MainDashboard activity, String checkMenu){
        this.dashboard = activity;
        this.checkMenu = checkMenu;
    }

	/**
	 * Any exception from fetchMsisdn is printed and becomes a null result, which onProfileLoaded
	 * treats like a cancel.
	 */
	protected HashMap loadProfile(Void... param) {

		HashMap requestParams = null;
		try {
			requestParams = dashboard.fetchMsisdn();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return requestParams;
	}

	protected void onProfileLoaded(HashMap params) {

		super.onPostExecute(params);

		// cancelled is set by ProgressCancelListener when the dialog is cancelled, for example by
		// the back key, and the result is then discarded.
		if (cancelled || params == null) {
			if (progressBar != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		} else {
			if (dashboard.loginSuccess) {
				if (progressBar != null) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();

					}
				}
				// isChecking was set by the button listener that began this flow: true for change
				// profile, false for check package.
				if (dashboard.isChecking) {
					Intent intent = new Intent(dashboard, ChangeProfile.class);
					dashboard.startActivity(intent);
				} else {
					Intent intent = new Intent(dashboard, CheckSubscribed.class);
					dashboard.startActivity(intent);
				}

				dialog.dismiss();

			} else {
				Intent intent = new Intent(dashboard, LoginOtp.class);
                intent.putExtra("checkMenu", checkMenu);
				dashboard.startActivity(intent);
				dialog.dismiss();
			}

		}
	}

	/** flag noting whether this request has been cancelled */
	boolean cancelled = false;

	protected HashMap doInBackground(Void... param) {
		return loadProfile(param);
	}

	protected void onPostExecute(HashMap params) {
		onProfileLoaded(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		cancelled = false;

		dialog = new Dialog(dashboard);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_process_dialog);
		progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
		dialog.show();
		// Registered after show(). Cancelling only flips the flag; the background call still runs
		// to completion.
		dialog.setOnCancelListener(new ProgressCancelListener(this));
	}

}
