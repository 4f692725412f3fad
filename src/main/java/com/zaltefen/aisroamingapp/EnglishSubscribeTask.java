/*
 * Sends a package purchase from a worker thread and hands the answer to the ConfirmSubscribe
 * screen it was built for. The constructor packs thirteen request strings into args. run waits
 * briefly, passes those strings back to requester.requestPackage in the same order, and stores the
 * answer in the screen's subscribeData before showResult posts a dialog to the UI thread.
 * Subclasses change only which dialog showResult posts.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import com.zaltefen.controller.PackageRequester;
import com.zaltefen.controller.utils.CustomerType;

/**
 * Sends the purchase off the UI thread, keeps the result in subscribeData, shows it with
 * ResultDialogRunnable and closes the progress dialog.
 */
class EnglishSubscribeTask implements Runnable {
	final ConfirmSubscribe subscribe;
	private final PackageRequester requester;
	private final CustomerType sysType;
	private final String[] args;
	private final Dialog dialog;

	EnglishSubscribeTask(ConfirmSubscribe subscribe, PackageRequester requester, CustomerType sysType,
			String mode, String phoneNumber, String serviceAccNo, String packageCode, String packageName,
			String favCountry, String favCountryTwo, String dataString, String buyBy, String country,
			String msisdn, String oAccNo, String isAccNo, Dialog dialog) {
		this.subscribe = subscribe;
		this.requester = requester;
		this.sysType = sysType;
		// run reads these by position, so the order here must match the call there: mode is
		// args[0], phoneNumber args[1], and so on up to isAccNo at args[12].
		this.args = new String[] {mode, phoneNumber, serviceAccNo, packageCode, packageName, favCountry,
				favCountryTwo, dataString, buyBy, country, msisdn, oAccNo, isAccNo};
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100);
			subscribe.subscribeData = requester.requestPackage(subscribe, sysType, args[0], args[1], args[2],
					args[3], args[4], args[5], args[6], args[7], args[8], args[9], args[10], args[11], args[12]);
			// Reached only when the sleep and requestPackage both return without throwing, so a
			// failed request posts no result dialog.
			showResult();
		} catch (Exception e) {
		}
		// Outside the try, so the progress dialog is dismissed whether or not the request threw.
		dialog.dismiss();
	}

	void showResult() {
		subscribe.runOnUiThread(new ResultDialogRunnable(this));
	}
}
