/*
 * Runs on the UI thread after OtpVerifyRunnable has called confirmOtp, and acts on the first entry
 * of LoginOtp's statusList. STATUS "000" means success: with loginSuccess set, checkMenu picks
 * ChangeProfile, CheckSubscribed, or finishing the screen for "subscribe". Any other status shows
 * the entry's detail text, preferring DETAIL_TH in Thai when it is not empty. When failCount is 3
 * the flipper goes back to the previous page with failCount reset to 0; for OTP_008 the same
 * happens once the alert's button is pressed.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.Language;

import java.util.HashMap;

class OtpResultRunnable implements Runnable {
	final OtpVerifyRunnable owner;

	OtpResultRunnable(OtpVerifyRunnable otpVerifyRunnable) {
		this.owner = otpVerifyRunnable;
	}

	public void run() {
		// statusList must hold at least one entry with a STATUS value when this runs.
		if (((HashMap) owner.owner.otp.statusList.get(0)).get("STATUS")
				.toString().equals("000")) {
			// An unrecognised checkMenu value, or loginSuccess false, does nothing on success.
			if ((owner.owner.otp.loginSuccess)
					&& (owner.owner.otp.checkMenu.equals("changeprofile"))) {
				Intent changeprofileIntent = new Intent(owner.owner.otp,
						ChangeProfile.class);
				owner.owner.otp.startActivity(changeprofileIntent);
			} else if ((owner.owner.otp.loginSuccess)
					&& (owner.owner.otp.checkMenu.equals("checkpackage"))) {
				Intent checkpackageIntent = new Intent(owner.owner.otp,
						CheckSubscribed.class);
				owner.owner.otp.startActivity(checkpackageIntent);
			} else if ((owner.owner.otp.loginSuccess)
					&& (owner.owner.otp.checkMenu.equals("subscribe"))) {
				owner.owner.otp.finish();
			}
		} else {
			Dialog alertDialog;
			Button acceptBtn;
			// Only a count of exactly 3 takes this branch; 2 or 4 falls through to the ordinary
			// alerts below.
			if (owner.owner.otp.failCount == 3) {
				if (LoginOtp.currentLanguage == Language.TH) {
					if (!((HashMap) owner.owner.otp.statusList.get(0)).get(
							"DETAIL_TH").toString().equals(""))
						owner.owner.otp.showAlert(((HashMap) owner.owner.otp.statusList
								.get(0)).get("DETAIL_TH").toString());
					else
						owner.owner.otp.showAlert(((HashMap) owner.owner.otp.statusList
								.get(0)).get("DETAIL").toString());
				} else {
					owner.owner.otp.showAlert(((HashMap) owner.owner.otp.statusList
							.get(0)).get("DETAIL").toString());
				}
				// Unlike the OTP_008 case, the page change here happens right away instead of on
				// the alert's button.
				owner.owner.otp.flipper.setInAnimation(
						owner.owner.otp.getApplicationContext(),
						R.drawable.in_from_right);
				owner.owner.otp.flipper.setOutAnimation(
						owner.owner.otp.getApplicationContext(),
						R.drawable.out_to_left);
				owner.owner.otp.flipper.showPrevious();
				owner.owner.otp.failCount = 0;

			} else {
				// OTP_008 gets its own alert so its button can run OtpErrorDismissListener, which
				// performs the page change and failCount reset.
				if (((HashMap) owner.owner.otp.statusList.get(0)).get("STATUS")
						.toString().equals("OTP_008")) {
					String msg;
					if (LoginOtp.currentLanguage == Language.TH) {
						if (!((HashMap) owner.owner.otp.statusList.get(0)).get(
								"DETAIL_TH").toString().equals(""))
							msg = ((HashMap) owner.owner.otp.statusList.get(0))
									.get("DETAIL_TH").toString();
						else
							msg = ((HashMap) owner.owner.otp.statusList.get(0))
									.get("DETAIL").toString();
					} else {
						msg = ((HashMap) owner.owner.otp.statusList.get(0))
								.get("DETAIL").toString();
					}
					alertDialog = new Dialog(owner.owner.otp);
					// Outside touches are ignored, so the page change happens only through the
					// button.
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.argb(0, 0, 0, 0)));
					alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertDialog.setContentView(R.layout.custom_alert_login);
					TextView alertText = (TextView) alertDialog
							.findViewById(R.id.alertText_login);
					Typeface font = Typeface.createFromAsset(
							owner.owner.otp.getAssets(),
							"db_helvethaicamon_x.ttf");
					alertText.setTypeface(font);
					// Pixels, matching the pixel value from getDimension.
					alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.owner.otp.getResources()
							.getDimension(R.dimen.text_size_alert));
					alertText.setText(msg);
					acceptBtn = (Button) alertDialog
							.findViewById(R.id.acceptBtn_login);
					acceptBtn.setTypeface(font);
					acceptBtn.setOnClickListener(new OtpErrorDismissListener(this, 
							alertDialog));
					alertDialog.show();
				} else {
					// Other failures just show the message and leave the flipper and failCount
					// unchanged.
					if (LoginOtp.currentLanguage == Language.TH) {
						if (!((HashMap) owner.owner.otp.statusList.get(0)).get(
								"DETAIL_TH").toString().equals(""))
							owner.owner.otp.showAlert(((HashMap) owner.owner.otp.statusList
									.get(0)).get("DETAIL_TH").toString());
						else
							owner.owner.otp.showAlert(((HashMap) owner.owner.otp.statusList
									.get(0)).get("DETAIL").toString());
					} else {
						owner.owner.otp.showAlert(((HashMap) owner.owner.otp.statusList
								.get(0)).get("DETAIL").toString());
					}
				}
			}
		}
	}
}
