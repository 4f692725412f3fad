/*
 * Dashboard click handler that opens AgreePage; when countryDataMode is 1 and country data has not
 * loaded yet, it starts loading the country list instead and opens nothing.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltefen.config.Constants;

class AgreePageClickListener implements OnClickListener {
	final MainDashboard dashboard;

	AgreePageClickListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	public void onClick(View view) {
		if ((Constants.countryDataMode == 1)
				&& (!this.dashboard.isCountryDataLoaded())) {
			this.dashboard.loadCountryList();
		} else {
			Intent intent = new Intent(dashboard, AgreePage.class);
			dashboard.startActivity(intent);
		}
	}
}
