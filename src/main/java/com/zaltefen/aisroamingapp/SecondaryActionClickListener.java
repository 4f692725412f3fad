/*
 * Resets the tariff index to 0 and calls navigateAfterConfirm on the ConfirmSubscribe screen,
 * showing any exception's message in an Error alert.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.AppState;

class SecondaryActionClickListener implements View.OnClickListener {

	final ConfirmSubscribe subscribe;

	SecondaryActionClickListener(ConfirmSubscribe subscribe) {
		this.subscribe = subscribe;
	}

	@Override
	public void onClick(View v) {
		try {
			AppState.setTariffIndex(0);
			subscribe.navigateAfterConfirm();

		} catch (Exception e) {
			subscribe.alertHelper.showMessage(subscribe,"Error", e.getMessage());
		}
	}
}
