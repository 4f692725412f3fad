/*
 * Closes the shared AlertDialogs.alertDialog and clears MyApplication.isAppReady. The dashboard
 * reference is held but not read here.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.utils.AlertDialogs;

class DismissAlertListener implements View.OnClickListener {
	final MainDashboard dashboard;

	DismissAlertListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		AlertDialogs.alertDialog.dismiss();
		MyApplication.isAppReady = false;
	}
}
