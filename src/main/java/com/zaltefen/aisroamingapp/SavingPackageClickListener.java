package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltefen.config.Constants;
import com.zaltefen.controller.AppState;

/**
 * Opens the package screen, or reloads the country list first when countryDataMode is 1 and no country
 * data has loaded yet.
 */
class SavingPackageClickListener implements OnClickListener {
	final MainDashboard dashboard;

	SavingPackageClickListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	public void onClick(View view) {
		if ((Constants.countryDataMode == 1)
				&& (!this.dashboard.isCountryDataLoaded())) {
			this.dashboard.loadCountryList();
		} else {
			Intent intent;
			// Tablets get ChoosePackageTablet, other devices SavingPackage; both receive empty
			// CountryCode and CustomerInd extras.
			if (!AppState.isTablet()) {
				intent = new Intent(dashboard, SavingPackage.class);
			} else {
				intent = new Intent(dashboard, ChoosePackageTablet.class);
			}
			intent.putExtra("CountryCode", "");
			intent.putExtra("CustomerInd", "");

			dashboard.startActivity(intent);
			// Fade in with no exit animation for the dashboard.
			dashboard.overridePendingTransition(android.R.anim.fade_in, 0);
		}
	}
}
