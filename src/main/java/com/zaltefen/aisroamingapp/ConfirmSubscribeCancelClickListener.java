/*
 * Cancel handler for ConfirmSubscribe: it resets the tariff index to 0 and returns to the
 * dashboard, and any exception is shown as an Error message.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.AppState;

class ConfirmSubscribeCancelClickListener implements View.OnClickListener {

	final ConfirmSubscribe subscribe;

	ConfirmSubscribeCancelClickListener(ConfirmSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	@Override
	public void onClick(View v) {
		try {
			AppState.setTariffIndex(0);
			subscribe.goToDashboard();

		} catch (Exception e) {
			subscribe.alertHelper.showMessage(subscribe,"Error", e.getMessage());
		}
	}
}
