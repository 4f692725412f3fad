/*
 * Handles a tap on a buy-pack control and chooses how to start the purchase from the connection
 * state of the ConfirmSubscribe screen and the stored mobileUser preference. On Wi-Fi it
 * subscribes at once when a number is stored and otherwise sends the user to OTP login. Online
 * with no stored number, it shows a progress dialog and hands the pack details to a BuyPackWorker
 * on a new thread, which posts a BuyPackResultRunnable back to the UI. In any other state it shows
 * a no-connection alert, and any exception is reported through the screen's alert helper.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

class BuyPackClickListener implements View.OnClickListener {

	/**
	 * Screen whose prefs, connectionState and navigation methods every branch uses; BuyPackWorker
	 * and the objects it creates reach it as host.subscribe.
	 */
	final ConfirmSubscribe subscribe;
	private final com.zaltefen.controller.utils.CustomerType profile;
	private final String packId;
	private final String serviceCode;
	private final String channel;
	private final String amount;
	private final String productName;
	private final String productCode;
	private final String promoCode;
	/**
	 * Picks which of enLabel and thLabel is passed on; any value other than EN selects the Thai
	 * label.
	 */
	private final com.zaltefen.controller.utils.Language language;
	private final String enLabel;
	private final String thLabel;
	private final String period;
	private final String callbackUrl;
	private final String reference;

	BuyPackClickListener(
			ConfirmSubscribe subscribe,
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
		this.subscribe = subscribe;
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
	public void onClick(View v) {
		try {

			Log.d("", "test cusType:" + ConfirmSubscribe.networkType);

			// Reads the preference twice so that a missing key becomes an empty string; from here
			// on mobileUser is never null, and empty means no stored number.
			String mobileUser = subscribe.prefs.getString("mobileUser", null) == null ? "" : subscribe.prefs.getString("mobileUser", null);

			// On Wi-Fi no lookup thread is started: an empty number goes to OTP login and any
			// other number goes straight to startSubscription.
			if (subscribe.connectionState == ConfirmSubscribe.STATE_WIFI) {
				if (mobileUser == null || mobileUser.equalsIgnoreCase("")) {
					subscribe.goToLoginOtp();
				} else {
					// The fixed action string "buypack" and the label chosen by language go with
					// the pack fields in the order startSubscription takes them.
					subscribe.startSubscription(profile,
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
				}
			} else if (subscribe.connectionState == ConfirmSubscribe.STATE_ONLINE) {

				// Online with a stored number skips the lookup and subscribes at once.
				if(!mobileUser.equalsIgnoreCase("")) {
					subscribe.startSubscription(profile,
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
				}else{
					// The progress dialog stays up until BuyPackWorker dismisses it at the end of
					// its run, and touches outside it cannot close it.
					final Dialog progressDialog = new Dialog(subscribe);
					progressDialog.setCanceledOnTouchOutside(false);
					// A background with alpha 0 is fully transparent, so only the custom layout is
					// drawn.
					progressDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
					// The platform throws if a window feature is requested after content has been
					// set, so this call must come before setContentView.
					progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					progressDialog.setContentView(R.layout.custom_process_dialog);

					ProgressBar progressBar = (ProgressBar) progressDialog
							.findViewById(R.id.progressBar1);

					progressDialog.show();
					// The lookup runs off the UI thread; the worker gets the still-empty
					// mobileUser, and BuyPackResultRunnable uses that to decide whether to save
					// the returned login data.
					new Thread(
							new BuyPackWorker(
									this,
									progressDialog,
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
					).start();
				}
			} else {
				// Neither Wi-Fi nor online: a one-button alert reports the missing connection, and
				// its OK button only dismisses it.
				final Dialog dialog = new Dialog(subscribe);
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_alert_login);

				TextView alertTextView = (TextView) dialog
						.findViewById(R.id.alertText_login);
				Typeface font = Typeface.createFromAsset(subscribe
						.getApplicationContext().getAssets(), "db_helvethaicamon_x.ttf");
				alertTextView.setTypeface(font);
				alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subscribe
						.getResources().getDimension(R.dimen.text_size_alert));
				alertTextView.setText(subscribe.getResources().getString(
						R.string.alert_noconnection));

				Button okButton = (Button) dialog.findViewById(R.id.acceptBtn_login);
				okButton.setOnClickListener(new DismissNoConnectionClickListener(this, dialog));
				dialog.show();
			}
		} catch (Exception e) {
			// Any exception from the branches above is shown as a message titled Error, with the
			// exception's message as its text.
			subscribe.alertHelper.showMessage(subscribe,"Error", e.getMessage());
		}
	}
}
