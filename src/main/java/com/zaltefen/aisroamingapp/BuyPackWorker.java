/*
 * Background task that BuyPackClickListener starts when online with no stored number. It asks the
 * screen to fetch MSISDN information and, when that returns true, posts a BuyPackResultRunnable
 * carrying the same pack details to the UI thread. When it returns false, the tariff index is set
 * to 1 and the user is sent to OTP login. The progress dialog passed in is dismissed when run
 * ends, whichever way it went.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import com.zaltefen.controller.AppState;

class BuyPackWorker implements Runnable {

	/**
	 * Click listener that started this worker; its subscribe field is the screen used for the
	 * lookup and for posting to the UI thread.
	 */
	final BuyPackClickListener host;
	/**
	 * Progress dialog shown by the click listener and dismissed at the end of run.
	 */
	private final Dialog dialog;
	private final String mobileUser;
	private final com.zaltefen.controller.utils.CustomerType profile;
	private final String packId;
	private final String serviceCode;
	private final String channel;
	private final String amount;
	private final String productName;
	private final String productCode;
	private final String promoCode;
	private final com.zaltefen.controller.utils.Language language;
	private final String enLabel;
	private final String thLabel;
	private final String period;
	private final String callbackUrl;
	private final String reference;

	BuyPackWorker(
			BuyPackClickListener host,
			Dialog dialog,
			String mobileUser,
			com.zaltefen.controller.utils.CustomerType profile,
			String packId,
			String serviceCode,
			String channel,
			String amount,
			String productName,
			String productCode,
			String promoCode,
			com.zaltefen.controller.utils.Language language,
			String enLabel,
			String thLabel,
			String period,
			String callbackUrl,
			String reference) {
		this.host = host;
		this.dialog = dialog;
		this.mobileUser = mobileUser;
		this.profile = profile;
		this.packId = packId;
		this.serviceCode = serviceCode;
		this.channel = channel;
		this.amount = amount;
		this.productName = productName;
		this.productCode = productCode;
		this.promoCode = promoCode;
		this.language = language;
		this.enLabel = enLabel;
		this.thLabel = thLabel;
		this.period = period;
		this.callbackUrl = callbackUrl;
		this.reference = reference;
	}

	@Override
	public void run() {
		try {

			// If the 100 ms pause is interrupted, control goes to the empty catch below and the
			// lookup is skipped.
			Thread.sleep(100);

			if (host.subscribe.fetchMsisdnInfo()) {
				host.subscribe.runOnUiThread(
						new BuyPackResultRunnable(
								this,
								mobileUser,
								profile,
								packId,
								serviceCode,
								channel,
								amount,
								productName,
								productCode,
								promoCode,
								language,
								enLabel,
								thLabel,
								period,
								callbackUrl,
								reference
						)
				);
			} else {
				AppState.setTariffIndex(1);
				host.subscribe.goToLoginOtp();
			}

		} catch (Exception e) {

		}
		// This call sits outside the try, so the dialog is also dismissed after an exception.
		dialog.dismiss();
	}
}
