/*
 * Runnable that ServiceClient posts to the UI thread when the connection probe returns -1; it
 * shows a login alert built from the request's context.
 */
package com.zaltefen.http;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.model.ApiRequest;

class InvalidResponseNotifier implements Runnable {
	final ServiceClient owner;

	private final ApiRequest request;

	InvalidResponseNotifier(ServiceClient owner, ApiRequest request) {
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void run() {
		// Reads the not-connected text, the same resource NoNetworkNotifier shows.
		final String text = request.getContext().getResources().getString(R.string.restclient_alert_hasnetwork_notconected);
		AlertDialogs.showLoginAlert(request.getContext(), text);
	}

}
