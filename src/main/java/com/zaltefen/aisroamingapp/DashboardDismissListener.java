/*
 * Click handler for a dashboard dialog button that closes the dialog given at construction,
 * without touching the dashboard's own state.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DashboardDismissListener implements OnClickListener {
	final MainDashboard dashboard;
	private final Dialog dialog;

	DashboardDismissListener(MainDashboard dashboard, Dialog dialog) {
		this.dashboard = dashboard;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
