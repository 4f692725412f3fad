/*
 * Takes the constructor's argument packing and the whole run sequence unchanged from
 * EnglishSubscribeTask. run calls showResult by dynamic dispatch, so this override is what runs
 * after a request that did not throw.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import com.zaltefen.controller.PackageRequester;
import com.zaltefen.controller.utils.CustomerType;

/**
 * The Thai purchase: sends it as EnglishSubscribeTask does, then shows the result with
 * SubscribeResultDialogRunnable.
 */
class ThaiSubscribeTask extends EnglishSubscribeTask {
	/**
	 * The same ConfirmSubscribe that the constructor also hands to the inherited subscribe field;
	 * showResult posts through this name.
	 */
	final ConfirmSubscribe screen;

	ThaiSubscribeTask(ConfirmSubscribe screen, PackageRequester requester, CustomerType sysType,
			String mode, String phoneNumber, String serviceAccNo, String packageCode, String packageName,
			String favCountry, String favCountryTwo, String dataString, String buyBy, String country,
			String msisdn, String oAccNo, String isAccNo, Dialog dialog) {
		super(screen, requester, sysType, mode, phoneNumber, serviceAccNo, packageCode, packageName, favCountry,
				favCountryTwo, dataString, buyBy, country, msisdn, oAccNo, isAccNo, dialog);
		this.screen = screen;
	}

	@Override
	void showResult() {
		screen.runOnUiThread(new SubscribeResultDialogRunnable(this));
	}
}
