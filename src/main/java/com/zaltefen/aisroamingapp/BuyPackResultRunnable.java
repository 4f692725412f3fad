/*
 * Runs on the UI thread after BuyPackWorker's lookup and uses the screen's responseMap to decide
 * whether to subscribe, ask the user to confirm a different number, or show an alert. When STATUS
 * is "000", the MSISDN from the map is normalised, login data is saved if no number was stored,
 * and the result is compared with the stored mobileUser. Any other status, or no response map,
 * falls back to the stored number if there is one and otherwise shows an alert. The screen is
 * reached as host.host.subscribe, and run finishes by resetting the tariff index to 0.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.controller.AppState;

import co.th.mimotech.R;

class BuyPackResultRunnable implements Runnable {

	/**
	 * Worker that posted this runnable; host.host is the BuyPackClickListener and
	 * host.host.subscribe is the ConfirmSubscribe screen.
	 */
	final BuyPackWorker host;
	/**
	 * Number the click listener read from preferences, empty when none was stored; it decides
	 * whether login data is saved below.
	 */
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

	BuyPackResultRunnable(
			BuyPackWorker host,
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
		// A null responseMap takes the last branch, which relies only on the stored number.
		if (host.host.subscribe.responseMap != null) {
			// Only a STATUS of "000" (compared ignoring case) uses the MSISDN from the map; any
			// other value takes the fallback branch.
			if (((String) host.host.subscribe.responseMap.get("STATUS")).equalsIgnoreCase("000")) {

				String MSISDN = (String) host.host.subscribe.responseMap.get("MSISDN");
				// Turn the "66" country prefix into the local leading "0"
				if(MSISDN.length() > 2) {
					// Example: 66812345678 becomes 0812345678; values of two characters or fewer,
					// or not starting with 66, are left as they are.
					if (MSISDN.substring(0, 2).equalsIgnoreCase("66")) {
						MSISDN = "0" + MSISDN.substring(2, MSISDN.length());
					}
				}

				// With no number stored, the response is saved as login data first, and the
				// preference is read again afterwards so it reflects what saveLoginData stored.
				if (mobileUser == null || mobileUser.equalsIgnoreCase("")) {
					host.host.subscribe.saveLoginData(host.host.subscribe.responseMap);
				}

				// This local shadows the field, so from here on mobileUser is the freshly read
				// preference, which may be null.
				String mobileUser = host.host.subscribe.prefs.getString("mobileUser", null);

				// The comparison ignores case; a null stored number never matches and also leads
				// to the confirm dialog.
				if (!MSISDN.equalsIgnoreCase(mobileUser)) {
					// The format string is filled with the stored number, not with the MSISDN from
					// the response.
					String alertString = String.format(host.host.subscribe.getResources()
							.getString(R.string.confirm_subscript_compare_mobile_no),
							mobileUser);

					final Dialog dialog = new Dialog(host.host.subscribe);
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom_alert);

					TextView alertTextView = (TextView) dialog.findViewById(R.id.alertText);
					Typeface font = Typeface.createFromAsset(host.host.subscribe.getAssets(), "db_helvethaicamon_x.ttf");
					alertTextView.setTypeface(font);
					alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							host.host.subscribe.getResources().getDimension(R.dimen.text_size_alert));
					alertTextView.setText(alertString);

					Button confirmAcceptButton = (Button) dialog.findViewById(R.id.acceptBtn);
					Button confirmCancelButton = (Button) dialog.findViewById(R.id.cancelBtn);
					confirmAcceptButton.setTypeface(font);
					confirmCancelButton.setTypeface(font);
					// Accepting hands all pack details and this dialog to ConfirmBuyClickListener,
					// which saves the response as login data, subscribes with the number then
					// stored, and dismisses the dialog.
					confirmAcceptButton.setOnClickListener(
							new ConfirmBuyClickListener(
									this,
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
									reference,
									dialog));
					// Cancel only dismisses the dialog, so no subscription is started.
					confirmCancelButton.setOnClickListener(new DismissAlertClickListener(this, dialog));
					dialog.show();
				} else {
					// The numbers match, so the purchase starts with the stored number.
					host.host.subscribe.startSubscription(profile,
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

			} else {

				// Status other than "000": the stored number, if any, is used to subscribe without
				// the looked-up MSISDN.
				String mobileUser = host.host.subscribe.prefs.getString("mobileUser", null);

				if(mobileUser != null && !mobileUser.equals("")){
					host.host.subscribe.startSubscription(profile,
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
					// With no stored number the user gets an alert showing
					// register_error_otherservice, and its OK button only dismisses it.
					final Dialog dialog = new Dialog(host.host.subscribe);
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom_alert_login);

					TextView alertTextView = (TextView) dialog.findViewById(R.id.alertText_login);
					Typeface font = Typeface.createFromAsset(host.host.subscribe.getApplicationContext().getAssets(),
							"db_helvethaicamon_x.ttf");
					alertTextView.setTypeface(font);
					alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							host.host.subscribe.getResources().getDimension(R.dimen.text_size_alert));
					alertTextView.setText(host.host.subscribe.getResources().getString(
							R.string.register_error_otherservice));
					Button confirmAcceptButton = (Button) dialog.findViewById(R.id.acceptBtn_login);
					confirmAcceptButton.setOnClickListener(new DismissLoginAlertClickListener(this, dialog));
					dialog.show();
				}
			}
		} else {

			// Same fallback as the branch above, reached when there is no response map at all.
			String mobileUser = host.host.subscribe.prefs.getString("mobileUser", null);

			if(mobileUser != null && !mobileUser.equals("")){
				host.host.subscribe.startSubscription(profile,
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
				final Dialog dialog = new Dialog(host.host.subscribe);
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_alert_login);

				TextView alertTextView = (TextView) dialog.findViewById(R.id.alertText_login);
				Typeface font = Typeface.createFromAsset(host.host.subscribe.getApplicationContext().getAssets(),
						"db_helvethaicamon_x.ttf");
				alertTextView.setTypeface(font);
				alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						host.host.subscribe.getResources().getDimension(R.dimen.text_size_alert));
				alertTextView.setText(host.host.subscribe.getResources().getString(
						R.string.register_error_otherservice));
				Button confirmAcceptButton = (Button) dialog.findViewById(R.id.acceptBtn_login);
				// This is a different dismiss listener class from the one used in the branch
				// above, but it also only dismisses the dialog.
				confirmAcceptButton.setOnClickListener(new DismissOtherServiceClickListener(this, dialog));
				dialog.show();
			}
		}

		// Runs after whichever branch was taken, even while a dialog is still open, so the tariff
		// index is already 0 before the user answers.
		AppState.setTariffIndex(0);
	}
}
