/*
 * Starts the subscribe flow for one roaming package when its confirm button is tapped. It passes
 * the adapter's current network type, package type and country, always with English as the
 * language, and shows any failure as an Error message.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.utils.Language;
import com.zaltefen.model.RoamingDetails;

class ConfirmClickListener implements View.OnClickListener {
	private final RoamingDetails details;
	final PackageListAdapter adapter;

	ConfirmClickListener(PackageListAdapter adapter, RoamingDetails details) {
		this.adapter = adapter;
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		try {
			this.adapter.openSubscribe(this.adapter.networkType, this.adapter.packageType, this.details, Language.EN, this.adapter.countryId);
		} catch (Exception e) {
			this.adapter.errorHandler.showMessage(this.adapter.activity, "Error", e.getMessage());
		}
	}
}
