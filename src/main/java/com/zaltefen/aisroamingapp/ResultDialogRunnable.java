/*
 * Builds and shows the subscription result alert for EnglishSubscribeTask, reading the outcome
 * from the screen's subscribeData. A name of "000" or "ok", in any case, shows the success string;
 * otherwise the text is the code field in English and the price field in any other language. In
 * production mode a name of "049" replaces the text with status_049. The OK button's listener
 * decides whether to go on to the dashboard.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zaltefen.http.ServiceClient;
import com.zaltefen.controller.utils.Language;

import co.th.mimotech.R;

class ResultDialogRunnable implements Runnable {

	final EnglishSubscribeTask host;

	ResultDialogRunnable(EnglishSubscribeTask host) {
		this.host = host;
	}

	@Override
	public void run() {
		Dialog dialog = new Dialog(host.subscribe);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_login);

		TextView alertTextView = (TextView) dialog
				.findViewById(R.id.alertText_login);
		Typeface font = Typeface.createFromAsset(host.subscribe.getAssets(),
				"db_helvethaicamon_x.ttf");
		alertTextView.setTypeface(font);
		alertTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				host.subscribe.getResources().getDimension(R.dimen.text_size_alert));

		Log.d("objResult",""+host.subscribe.subscribeData.getName());

		if (host.subscribe.subscribeData.getName().equalsIgnoreCase("000") || host.subscribe.subscribeData.getName().toLowerCase().equalsIgnoreCase("ok")) {

			alertTextView.setText(host.subscribe.getResources().getString(
					R.string.confirm_subscript_alert_success));
		} else {

			// Any language other than EN reads getPrice instead of getCode.
			if(ConfirmSubscribe.currentLanguage == Language.EN) {
				alertTextView.setText(host.subscribe.subscribeData.getCode());
			}else {
				alertTextView.setText(host.subscribe.subscribeData.getPrice());
			}

		}
		// Checked last so that it replaces whatever text the branches above set.
		if(ServiceClient.productionMode
				&& "049".equals(host.subscribe.subscribeData.getName())) {
			alertTextView.setText(R.string.status_049);
		}

		Button okButton = (Button) dialog.findViewById(R.id.acceptBtn_login);
		okButton.setOnClickListener(new ResultOkClickListener(this, dialog));
		dialog.show();
	}
}
