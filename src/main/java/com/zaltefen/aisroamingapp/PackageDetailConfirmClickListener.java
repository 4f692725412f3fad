/*
 * Moves from a package's detail screen to the next subscription step. It chooses the screen from
 * the prepaid date flag and the customer type, and forwards the package data as extras.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.http.ConfigFlags;

class PackageDetailConfirmClickListener implements View.OnClickListener {
	final PackageDetail activity;

	PackageDetailConfirmClickListener(PackageDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Prepaid date mode 1 forces the date-picker screen regardless of customer type.
		if (ConfigFlags.prepaidDateMode == 1) {
			intent = new Intent(this.activity, ChooseDateTimeSubscribe.class);
		} else if (this.activity.sysType != CustomerType.PrePaid_2G && this.activity.sysType != CustomerType.PrePaid_3G) {
			intent = new Intent(this.activity, ChooseDateTimeSubscribe.class);
		} else {
			intent = new Intent(this.activity, ConfirmSubscribe.class);
		}

		intent.putExtra("SysType", this.activity.sysType);
		intent.putExtra("PackageType", this.activity.packageType);
		intent.putExtra("PackageData", this.activity.packageData);
		intent.putExtra("Lang", this.activity.language);
		intent.putExtra("CountryCode", this.activity.countryId);
		// StartDate is sent empty whichever screen is opened.
		intent.putExtra("StartDate", "");
		this.activity.startActivity(intent);
	}
}
