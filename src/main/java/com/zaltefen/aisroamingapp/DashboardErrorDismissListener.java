/*
 * Click handler that asks the dashboard to dismiss its progress dialog, holding no dialog of its
 * own.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.view.View.OnClickListener;

class DashboardErrorDismissListener implements OnClickListener {
	final MainDashboard dashboard;

	DashboardErrorDismissListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	public void onClick(View view) {
		this.dashboard.dismissProgressDialog();
	}
}
