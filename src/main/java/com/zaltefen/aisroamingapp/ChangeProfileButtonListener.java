/*
 * Routes a click on the change-profile entry of MainDashboard, using shared dashboard state, to
 * one of five outcomes: a country-list reload, the ChangeProfile screen, a no-connection alert,
 * the OTP login screen, or a confirmation dialog. The dialog's accept button starts
 * LoadProfileTask, which reads dashboard.isChecking to choose between ChangeProfile and
 * CheckSubscribed, so that flag is written before any branch runs.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.config.Constants;
import com.zaltefen.controller.utils.AlertDialogs;

/**
 * Click handler for the change-profile entry; it mirrors CheckPackageButtonListener but targets
 * ChangeProfile.
 */
class ChangeProfileButtonListener implements View.OnClickListener {
	final MainDashboard dashboard;

	ChangeProfileButtonListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View view) {
		// While the country list is not loaded and country data comes from the download, a click only
		// reloads the list.
		if (Constants.countryDataMode == 1 && dashboard.isCountryDataLoaded() == false) {

			dashboard.loadCountryList();
			
		}
		else{
			
			
		// True makes a later LoadProfileTask open ChangeProfile rather than CheckSubscribed.
		dashboard.isChecking = true;
		// Refreshed here before the branches below compare it with STATE_OFFLINE and STATE_WIFI.
		dashboard.connectionState = dashboard.getConnectionState(dashboard);

		// An accepted login status goes straight to ChangeProfile; only otherwise does the
		// connection state decide.
		if (dashboard.isStatusOk(dashboard.loginStatus)) {

			Intent intent = new Intent(dashboard, ChangeProfile.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			dashboard.startActivity(intent);

		} else if (dashboard.connectionState == (MainDashboard.STATE_OFFLINE)) {

			AlertDialogs.showLoginAlert(dashboard, dashboard.getResources()
					.getString(R.string.alert_noconnection));
		} else if (dashboard.connectionState == (MainDashboard.STATE_WIFI)) {
			// On Wi-Fi, login goes through OTP, and the "checkMenu" extra carries which menu
			// started it.
			Intent intent = new Intent(dashboard, LoginOtp.class);
			intent.putExtra("checkMenu", "changeprofile");
			dashboard.startActivity(intent);
		} else {
			// custom dialog
			final Dialog dialog = new Dialog(dashboard);
			// Any other connection state asks for confirmation in a dialog that touching outside
			// does not close.
			dialog.setCanceledOnTouchOutside(false);
			// A fully transparent window background lets the custom_alert layout draw its own
			// frame.
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			// requestWindowFeature must come before setContentView, or Android throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_alert);
			

			TextView alertText = (TextView) dialog.findViewById(R.id.alertText);
			Typeface font = Typeface.createFromAsset(dashboard.getAssets(),
					"db_helvethaicamon_x.ttf");
			alertText.setTypeface(font);
			alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard
					.getResources().getDimension(R.dimen.text_size_alert));
			alertText.setText(dashboard.getResources().getString(
					R.string.alert_text));

			Button acceptBtn = (Button) dialog.findViewById(R.id.acceptBtn);
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
			acceptBtn.setTypeface(font);
			cancelBtn.setTypeface(font);
			acceptBtn.setOnClickListener(new AcceptChangeProfileListener(this, dialog));

			cancelBtn.setOnClickListener(new CancelChangeProfileListener(this, dialog));
			dialog.show();

		}

	}
	}

}
