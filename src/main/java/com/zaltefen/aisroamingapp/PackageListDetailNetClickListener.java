/*
 * Handles taps on a package row's detail-network view. It branches on the adapter's network type
 * and shares an expanded flag and one expanded row index in AppState with the other row listeners,
 * so only one row index is recorded as open at a time.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.model.RoamingDetails;

/**
 * Same behaviour as PackageListNetworkClickListener: prepaid taps expand the row, postpaid taps collapse
 * it and open subscription.
 */
class PackageListDetailNetClickListener implements View.OnClickListener {
	/**
	 * This row's adapter position, compared with the expanded row index held in AppState.
	 */
	private final int position;
	private final RoamingDetails details;
	private final LinearLayout alertLayout;
	private final TextView networkView;
	private final TextView detailNetView;
	final PackageListAdapter adapter;

	PackageListDetailNetClickListener(PackageListAdapter adapter, LinearLayout alertLayout, TextView networkView, TextView detailNetView, int position, RoamingDetails details) {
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
				// A tap on the row that is already recorded as open matches neither branch and
				// does nothing.
				if (!AppState.isRowExpanded()) {
					this.adapter.setRowExpanded(this.alertLayout, this.networkView, this.detailNetView, true);
					AppState.setRowExpanded(true);
					AppState.setExpandedRow(this.position);
				} else if (AppState.getExpandedRow() != this.position) {
					this.adapter.setRowExpanded(this.alertLayout, this.networkView, this.detailNetView, true);
					AppState.setRowExpanded(true);
					AppState.setExpandedRow(this.position);
					// Only a switch from another open row refreshes the list, so every visible row
					// is rebound and not just this one.
					this.adapter.notifyDataSetChanged();
				}
			}

			// This is a separate if, not an else-if. A network type that is neither prepaid nor
			// postpaid 2G or 3G gets no action at all.
			if (this.adapter.networkType == CustomerType.PostPaid_3G || this.adapter.networkType == CustomerType.PostPaid_2G) {
				this.adapter.setRowExpanded(this.alertLayout, this.networkView, this.detailNetView, false);
				AppState.setRowExpanded(false);
				// The row is marked closed before subscription opens, always with English as the
				// language.
				this.adapter.openSubscribe(this.adapter.networkType, this.adapter.packageType, this.details, Language.EN, this.adapter.countryId);
			}

		} catch (Exception e) {
			// Exceptions from either branch end here and are shown as an Error dialog.
			this.adapter.errorHandler.showMessage(this.adapter.activity, "Error", e.getMessage());
		}
	}
}
