/*
 * Opens the next screen from ServiceRate: SavingPackage on phones or ChoosePackageTablet on
 * tablets. It passes the chosen country code and customer index as extras.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

import com.zaltefen.controller.AppState;

class ServiceRateNextClickListener implements View.OnClickListener {
	final ServiceRate serviceRate;

	ServiceRateNextClickListener(ServiceRate serviceRate) {
		this.serviceRate = serviceRate;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (!AppState.isTablet()) {
			intent = new Intent(this.serviceRate, SavingPackage.class);
		} else {
			intent = new Intent(this.serviceRate, ChoosePackageTablet.class);
		}

		// A null or empty country code is sent as an empty string.
		String empty = "";
		String value = empty;
		if (this.serviceRate.countryCode != null) {
			value = empty;
			if (!this.serviceRate.countryCode.equals("")) {
				value = this.serviceRate.countryCode;
			}
		}

		intent.putExtra("CountryCode", value);
		// Reset so the country value is never reused as CustomerInd.
		value = empty;
		if (this.serviceRate.customerTypeName != null) {
			value = empty;
			// The check is on the type's name, but the value sent is its spinner position.
			if (!this.serviceRate.customerTypeName.equals("")) {
				value = this.serviceRate.customerTypeIndex;
			}
		}

		intent.putExtra("CustomerInd", value);
		this.serviceRate.startActivity(intent);

		// Fades the new screen in, with no exit animation for the old one.
		this.serviceRate.overridePendingTransition(android.R.anim.fade_in, 0);
	}
}
