package com.zaltefen.aisroamingapp;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Only closes the dashboard's progress dialog; it does not start a new request.
 */
class DashboardRetryClickListener implements OnClickListener {
	final MainDashboard dashboard;

	DashboardRetryClickListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	public void onClick(View view) {
		this.dashboard.dismissProgressDialog();
	}
}
