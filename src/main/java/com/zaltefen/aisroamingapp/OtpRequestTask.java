/*
 * AsyncTask that asks for an OTP for LoginOtp's mobileNumber: onPreExecute shows a spinner dialog
 * on the UI thread, doInBackground calls requestOtp, and onPostExecute reacts to the outcome
 * before cancelling the spinner. The untyped overrides only forward to sendRequest and
 * handleResult, casting to Void. A failed request shows the first statusList entry's detail text;
 * a successful one, unless requestType is "newRequest", builds the OTP view if needed and slides
 * the flipper to its other page.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.ProgressBar;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.Language;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class OtpRequestTask extends AsyncTask {
	final LoginOtp otp;

	/**
	 * "newRequest" keeps the flipper where it is on success; any other value, such as "Request",
	 * moves it.
	 */
	String requestType;

	Dialog progressDialog;

	public OtpRequestTask(LoginOtp otp, String requestType) {
		this.otp = otp;
		this.requestType = requestType;
	}

	protected Void sendRequest(Void[] reqs) {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		String stringDate = dateFormat.format(date);
		Random random = new Random();
		// nextInt(999999) yields 0 to 999998 and is appended without padding, so the 14-digit
		// timestamp is followed by 1 to 6 digits and the id's length varies.
		int randomInt = random.nextInt(999999);

		// request number: current timestamp followed by a random number
		this.otp.requestOtp(this.otp,
				this.otp.mobileNumber,
				new StringBuilder(String.valueOf(stringDate.toString()))
						.append(randomInt).toString(), "test@mail.example");

		return null;
	}

	protected void handleResult(Void result) {
		super.onPostExecute(result);
		// loginSuccess decides the branch: false shows the server's message, true advances the
		// page.
		if (!this.otp.loginSuccess) {
			if (LoginOtp.currentLanguage == Language.TH) {
				// Both branches skip the alert when statusList is empty.
				if (this.otp.statusList.size() != 0) {
					// In Thai, DETAIL_TH is preferred and DETAIL is the fallback when DETAIL_TH is
					// empty.
					if (!((HashMap) this.otp.statusList.get(0)).get("DETAIL_TH")
							.toString().equals("")) {
						this.otp.showAlert(((HashMap) this.otp.statusList
								.get(0)).get("DETAIL_TH").toString());
					} else {
						this.otp.showAlert(((HashMap) this.otp.statusList
								.get(0)).get("DETAIL").toString());
					}
				}
			} else if (this.otp.statusList.size() != 0) {
				this.otp.showAlert(((HashMap) this.otp.statusList.get(0))
						.get("DETAIL").toString());
			}
		} else {
			if (!this.requestType.equals("newRequest")) {
				// The OTP view is built only once: when the first page is showing and otpLayout
				// has no children yet.
				if ((this.otp.flipper.getDisplayedChild() == 0)
						&& (this.otp.otpLayout.getChildCount() == 0)) {
					this.otp.setupOtpView();
				}
				this.otp.flipper.setInAnimation(
						this.otp.getApplicationContext(),
						R.drawable.in_from_right);
				this.otp.flipper.setOutAnimation(
						this.otp.getApplicationContext(),
						R.drawable.out_to_left);
				this.otp.flipper.showPrevious();
			}
		}
		// The spinner is cancelled on both the success and failure paths, if it is still showing.
		if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
			this.progressDialog.cancel();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Void) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.progressDialog = new Dialog(this.otp);
		this.progressDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.progressDialog.setContentView(R.layout.custom_process_dialog);
		ProgressBar bar = (ProgressBar) this.progressDialog
				.findViewById(R.id.progressBar1);
		this.progressDialog.show();
	}
}
