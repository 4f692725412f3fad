/*
 * Handles taps on a package row's network label, using the same rules as the detail-network
 * listener. Prepaid types expand the tapped row and record it in AppState, and postpaid types
 * collapse it and start subscription.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.model.RoamingDetails;

class PackageListNetworkClickListener implements View.OnClickListener {
	/**
	 * The row index that is stored in AppState and compared there to tell which row is open.
	 */
	private final int position;
	private final RoamingDetails details;
	private final LinearLayout alertLayout;
	private final TextView networkView;
	private final TextView detailNetView;
	final PackageListAdapter adapter;

	PackageListNetworkClickListener(PackageListAdapter adapter, LinearLayout alertLayout, TextView networkView, TextView detailNetView, int position, RoamingDetails details) {
		this.adapter = adapter;
		this.alertLayout = alertLayout;
		this.networkView = networkView;
		this.detailNetView = detailNetView;
		this.position = position;
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		try {
			if (this.adapter.networkType == CustomerType.PrePaid_3G || this.adapter.networkType == CustomerType.PrePaid_2G) {
				// With no row open, this row opens without a list refresh. Tapping the row that is
				// already open leaves everything as it is.
				if (!AppState.isRowExpanded()) {
					this.adapter.setRowExpanded(this.alertLayout, this.networkView, this.detailNetView, true);
					AppState.setRowExpanded(true);
					AppState.setExpandedRow(this.position);
				} else if (AppState.getExpandedRow() != this.position) {
					this.adapter.setRowExpanded(this.alertLayout, this.networkView, this.detailNetView, true);
					AppState.setRowExpanded(true);
					AppState.setExpandedRow(this.position);
					// Switching the open row rebinds the whole list.
					this.adapter.notifyDataSetChanged();
				}
			}

			// Postpaid 2G and 3G never stay expanded; the tap closes the row and clears the shared
			// flag.
			if (this.adapter.networkType == CustomerType.PostPaid_3G || this.adapter.networkType == CustomerType.PostPaid_2G) {
				this.adapter.setRowExpanded(this.alertLayout, this.networkView, this.detailNetView, false);
				AppState.setRowExpanded(false);
				// Language is fixed to English whatever language the screen uses.
				this.adapter.openSubscribe(this.adapter.networkType, this.adapter.packageType, this.details, Language.EN, this.adapter.countryId);
			}

		} catch (Exception e) {
			// Failures in either branch are shown as an Error dialog through the adapter's
			// handler.
			this.adapter.errorHandler.showMessage(this.adapter.activity, "Error", e.getMessage());
		}
	}
}
