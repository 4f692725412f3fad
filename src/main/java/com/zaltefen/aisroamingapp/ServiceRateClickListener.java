package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltefen.config.Constants;

/**
 * Opens ServiceRate, or reloads the country list first when countryDataMode is 1 and no country data
 * has loaded yet.
 */
class ServiceRateClickListener implements OnClickListener {
	final MainDashboard dashboard;

	ServiceRateClickListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	public void onClick(View view) {
		if ((Constants.countryDataMode == 1)
				&& (!this.dashboard.isCountryDataLoaded())) {
			this.dashboard.loadCountryList();
		} else {
			Intent intent = new Intent(dashboard, ServiceRate.class);
			dashboard.startActivity(intent);
		}
	}
}
