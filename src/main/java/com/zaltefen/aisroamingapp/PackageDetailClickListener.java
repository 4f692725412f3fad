/*
 * Detail-button handler for one package row. It opens PackageDetail through the adapter, but only
 * while no row has its confirm panel expanded, and shows any exception as an "Error" message on
 * the adapter's activity.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.AppState;
import com.zaltefen.model.RoamingDetails;

class PackageDetailClickListener implements View.OnClickListener {
	final PackageListAdapter adapter;

	private final RoamingDetails packageData;

	public PackageDetailClickListener(PackageListAdapter adapter, RoamingDetails packageData) {
		this.adapter = adapter;
		this.packageData = packageData;
	}

	@Override
	public void onClick(View v) {
		try {
			if (!AppState.isRowExpanded()) {
				adapter.openPackageDetail(adapter.networkType, adapter.packageType, packageData, adapter.language);
			}
		} catch (Exception e) {
			adapter.errorHandler.showMessage(adapter.activity, "Error", e.getMessage());

		}
	}
}
