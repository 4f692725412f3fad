/*
 * Accept handler for the number-mismatch dialog built by BuyPackResultRunnable. It saves the
 * screen's responseMap as login data, reads the stored mobileUser back and starts the buypack
 * subscription with it, then dismisses the dialog. The screen is reached through three hops,
 * host.host.host.subscribe: runnable, then worker, then click listener.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ConfirmBuyClickListener implements View.OnClickListener {

	final BuyPackResultRunnable host;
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
	private final Dialog dialog;

	ConfirmBuyClickListener(
			BuyPackResultRunnable host,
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
			String reference,
			Dialog dialog) {
		this.host = host;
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
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Saving must come before the preference read below, so that the read sees whatever
		// saveLoginData wrote.
		host.host.host.subscribe.saveLoginData(host.host.host.subscribe.responseMap);

		String mobileUser = host.host.host.subscribe.prefs.getString("mobileUser", null);

		// mobileUser is null here if no number is stored, and it is passed on as it is.
		host.host.host.subscribe.startSubscription(profile,
				"buypack",
				mobileUser,
				packId,
				serviceCode,
				channel,
				amount,
				productName,
				productCode,
				promoCode,
				language == com.zaltefen.controller.utils.Language.EN ? enLabel : thLabel,
				period,
				callbackUrl,
				reference
		);
		// The dialog is dismissed only after startSubscription returns.
		dialog.dismiss();
	}
}
