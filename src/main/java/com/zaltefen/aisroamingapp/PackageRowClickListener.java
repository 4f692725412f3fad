/*
 * Handles a click on a package row and keeps the shared AppState row-expanded flag and expanded
 * row index in step with what is shown. Each listener holds the views and package of the binding
 * that created it. It can therefore expand its own panel directly, then call notifyDataSetChanged
 * so getView collapses the rows that are no longer recorded.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.http.ConfigFlags;
import com.zaltefen.model.RoamingDetails;

/**
 * Row click. Prepaid rows expand the confirm panel (or, with prepaidDirectSubscribeMode 1, subscribe at once);
 * postpaid rows always go to subscribe.
 */
class PackageRowClickListener implements View.OnClickListener {
	final PackageListAdapter adapter;

	private final RoamingDetails packageData;
	private final int position;
	private final LinearLayout alertLayout;
	private final TextView networkView;
	private final TextView detailNetView;

	public PackageRowClickListener(PackageListAdapter adapter, int position, RoamingDetails packageData, LinearLayout alertLayout, TextView networkView, TextView detailNetView) {
		this.adapter = adapter;
		this.position = position;
		this.packageData = packageData;
		this.alertLayout = alertLayout;
		this.networkView = networkView;
		this.detailNetView = detailNetView;

	}

	@Override
	public void onClick(View v) {
		try {
			if (adapter.networkType == CustomerType.PrePaid_3G ||
					adapter.networkType == CustomerType.PrePaid_2G) {

				if (!AppState.isRowExpanded()) {
					// The row-expanded flag and expanded row together record which row is open.
					AppState.setRowExpanded(true);
					AppState.setExpandedRow(position);
					// With direct subscribe the row is still recorded as expanded, though no panel
					// is shown.
					if (ConfigFlags.prepaidDirectSubscribeMode == 1) {
						adapter.openSubscribe(adapter.networkType, adapter.packageType, packageData, Language.EN, adapter.countryId);
					} else {
						adapter.setRowExpanded(alertLayout, networkView, detailNetView, true);
					}
				} else {
					// When another row is open, this row takes over and the list is redrawn so
					// getView collapses the old row. A click on the row that is already open does
					// nothing.
					if (AppState.getExpandedRow() != position) {
						adapter.setRowExpanded(alertLayout, networkView, detailNetView, true);
						AppState.setRowExpanded(true);
						AppState.setExpandedRow(position);
						adapter.notifyDataSetChanged();
					}
				}
			}
			// Postpaid clears the flag before subscribing, so the next bind shows every row
			// collapsed. A type that is neither prepaid nor postpaid passes both checks and the
			// click does nothing.
			if (adapter.networkType == CustomerType.PostPaid_3G || adapter.networkType == CustomerType.PostPaid_2G) {
				adapter.setRowExpanded(alertLayout, networkView, detailNetView, false);
				AppState.setRowExpanded(false);
				adapter.openSubscribe(adapter.networkType, adapter.packageType, packageData, Language.EN, adapter.countryId);
			}
		} catch (Exception e) {
			// Exceptions show as an "Error" message with the exception's text instead of
			// propagating out of the click.
			adapter.errorHandler.showMessage(adapter.activity, "Error", e.getMessage());
		}

	}
}
