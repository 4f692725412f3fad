/*
 * Checks the three Saving Package choices before searching. When all are set, it loads the results
 * and opens ChoosePackage with the country code and the selected customer and service types.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

import co.th.mimotech.R;

class SearchClickListener implements View.OnClickListener {
	final SavingPackage savingPackage;

	SearchClickListener(SavingPackage savingPackage) {
		this.savingPackage = savingPackage;
	}

	@Override
	public void onClick(View v) {
		// An empty country code or an index of "0" means that choice was not made. With all three
		// unset, one combined alert is shown; otherwise only the first missing choice is reported,
		// checked in the order country, customer, package.
		if (this.savingPackage.countryCode.equals("") && this.savingPackage.customerInd.equals("0") && this.savingPackage.packageIndex.equals("0")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert));
		} else if (this.savingPackage.countryCode.equals("")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert_country));
		} else if (this.savingPackage.customerInd.equals("0")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert_customertype));
		} else if (this.savingPackage.packageIndex.equals("0")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert_packagetype));
		} else {
			// loadResults runs before the intent reads selectedCustomerType and
			// selectedServiceType, so that order must stay.
			this.savingPackage.loadResults(this.savingPackage.customerInd, this.savingPackage.packageIndex);
			Intent intent = new Intent(this.savingPackage, ChoosePackage.class);
			// The country is sent as its code, not as the visible name.
			intent.putExtra("sendCountry", this.savingPackage.countryCode);
			intent.putExtra("sendCustomer", this.savingPackage.selectedCustomerType);
			intent.putExtra("sendPackage", this.savingPackage.selectedServiceType);
			this.savingPackage.startActivity(intent);
		}

	}
}
