package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

import co.th.mimotech.R;

/**
 * Checks that country, customer type and package type are chosen before opening the package list.
 */
class SearchClickListener implements View.OnClickListener {
	final SavingPackage savingPackage;

	SearchClickListener(SavingPackage savingPackage) {
		this.savingPackage = savingPackage;
	}

	@Override
	public void onClick(View v) {
		// All three missing gets one combined alert; otherwise the first missing field is
		// reported.
		if (this.savingPackage.countryCode.equals("") && this.savingPackage.customerTypeCode.equals("0") && this.savingPackage.packageTypeCode.equals("0")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert));
		} else if (this.savingPackage.countryCode.equals("")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert_country));
		} else if (this.savingPackage.customerTypeCode.equals("0")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert_customertype));
		} else if (this.savingPackage.packageTypeCode.equals("0")) {
			this.savingPackage.showAlert(this.savingPackage.getResources().getString(R.string.savingpackage_alert_packagetype));
		} else {
			// loadResults runs before the intent reads customerParam and packageParam, so that
			// order must stay.
			this.savingPackage.loadResults(this.savingPackage.customerTypeCode, this.savingPackage.packageTypeCode);
			Intent intent = new Intent(this.savingPackage, ChoosePackage.class);
			intent.putExtra("sendCountry", this.savingPackage.countryCode);
			intent.putExtra("sendCustomer", this.savingPackage.customerParam);
			intent.putExtra("sendPackage", this.savingPackage.packageParam);
			this.savingPackage.startActivity(intent);
		}

	}
}
