/*
 * Routes a click on the check-package entry of MainDashboard to a country-list reload,
 * CheckSubscribed, a no-connection alert, OTP login, or a confirmation dialog. The dialog's accept
 * button starts LoadProfileTask tagged "checkpackage". The dashboard's isChecking flag is written
 * here and read by LoadProfileTask to pick its target screen.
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

class CheckPackageButtonListener implements View.OnClickListener {
	final MainDashboard dashboard;

	CheckPackageButtonListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {

		// While the country list is not loaded and country data comes from the download, a click only
		// reloads the list and does nothing else.
		if (Constants.countryDataMode == 1 && dashboard.isCountryDataLoaded() == false) {

			dashboard.loadCountryList();

		} else {

			// False makes LoadProfileTask open CheckSubscribed instead of ChangeProfile after a
			// successful load.
			dashboard.isChecking = false;
			// connectionState is not refreshed in this listener, so the branches below use
			// whatever value the dashboard last stored.
			if (dashboard.isStatusOk(dashboard.loginStatus)) {
				Intent intent = new Intent(dashboard, CheckSubscribed.class);
				intent.putExtra("checkMenu", "checkpackage");
				dashboard.startActivity(intent);
			} else if (dashboard.connectionState == (MainDashboard.STATE_OFFLINE)) {

				AlertDialogs.showLoginAlert(dashboard, dashboard.getResources()
						.getString(R.string.alert_noconnection));
			} else if (dashboard.connectionState == (MainDashboard.STATE_WIFI)) {
				// On Wi-Fi, login goes through OTP, with "checkpackage" recorded as the menu that
				// started it.
				Intent intent = new Intent(dashboard, LoginOtp.class);
				intent.putExtra("checkMenu", "checkpackage");
				dashboard.startActivity(intent);
			} else {
				// custom dialog
				final Dialog dialog = new Dialog(dashboard);
				// Any other connection state asks for confirmation in a dialog that touching
				// outside does not close.
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.argb(0, 0, 0, 0)));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_alert);

				TextView alertText = (TextView) dialog
						.findViewById(R.id.alertText);
				// The font is loaded from app assets on each click and applied to the message and
				// both buttons.
				Typeface font = Typeface.createFromAsset(dashboard.getAssets(),
						"db_helvethaicamon_x.ttf");
				alertText.setTypeface(font);
				alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dashboard
						.getResources()
						.getDimension(R.dimen.text_size_alert));
				alertText.setText(dashboard.getResources().getString(
						R.string.alert_text));

				Button acceptBtn = (Button) dialog
						.findViewById(R.id.acceptBtn);
				Button cancelBtn = (Button) dialog
						.findViewById(R.id.cancelBtn);
				acceptBtn.setTypeface(font);
				cancelBtn.setTypeface(font);
				// Accept dismisses this dialog and loads the profile; cancel only dismisses it.
				acceptBtn
						.setOnClickListener(new AcceptCheckPackageListener(
								this, dialog));
				cancelBtn.setOnClickListener(new CancelCheckPackageListener(this,
						dialog));
				dialog.show();
			}
		}
	}

}
