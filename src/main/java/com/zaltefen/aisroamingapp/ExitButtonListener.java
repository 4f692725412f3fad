/*
 * Exit handler that sends the dashboard's task to the background, then ends the whole process with
 * status 1 through System.exit.
 */
package com.zaltefen.aisroamingapp;

import android.util.Log;
import android.view.View;

class ExitButtonListener implements View.OnClickListener {
	final MainDashboard dashboard;

	ExitButtonListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View view) {
		Log.d("exit", "exit");
		dashboard.moveTaskToBack(true);
		System.exit(1);
	}
}
