/*
 * Callback for a dashboard HTTP text request that remembers the request's key and value and hands
 * them, with the body, to handleXmlResponse on success.
 */
package com.zaltefen.aisroamingapp;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

class DashboardResponseHandler extends TextHttpResponseHandler {
	private final String requestKey;

	private final String requestValue;

	final MainDashboard dashboard;

	DashboardResponseHandler(MainDashboard dashboard, String requestKey,
			String requestValue) {
		this.dashboard = dashboard;
		this.requestKey = requestKey;
		this.requestValue = requestValue;
	}

	// success callback
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		this.dashboard.handleXmlResponse(this.requestKey, this.requestValue,
				responseBody);
	}

	// failure callback
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseBody, Throwable error) {
		// The progress dialog closes on every failure, but the error dialog appears only while no
		// country data has loaded.
		this.dashboard.dismissProgressDialog();
		if (!dashboard.isCountryDataLoaded()) {
			this.dashboard.showErrorDialog(statusCode);
		}
	}
}
