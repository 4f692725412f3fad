/*
 * Shows a confirmation screen for a roaming package and starts the subscription when the user
 * confirms. onCreate reads the chosen package, customer type and date range from the launching
 * Intent, then calls showSummary. showSummary fills the rate, name, discount and validity views
 * and wires the Cancel, Edit and Confirm buttons to listener classes. startSubscription checks the
 * stored network type against the chosen customer type, then runs a background task behind a
 * progress dialog. The other methods cover saving login data, fetching line details over HTTP, and
 * moving to the next screen.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.PackageRequester;
import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.MessageDialog;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.model.ApiRequest;
import com.zaltefen.model.PackageInfo;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.http.ConfigFlags;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfirmSubscribe extends CustomTitleBar {
	/**
	 * Shows error text when showSummary throws.
	 */
	MessageDialog alertHelper = new MessageDialog();
	/**
	 * Set by showSummary and read by startSubscription, so showSummary must run before a
	 * subscription starts or the read of "nwtype" meets a null field.
	 */
	SharedPreferences prefs;
	String alertMessage;
	/**
	 * Latest value passed to onStateChanged; nothing in this class reads it.
	 */
	int connectionState = 0;
	/**
	 * Lets onCreate call super.onCreate only on the first pass, so refreshLayout can re-run
	 * onCreate without initialising the parent twice.
	 */
	boolean superOnCreateEnabled = true;
	/**
	 * Static, so the last "nwtype" read is shared by every instance and stays visible after this
	 * screen closes.
	 */
	public static String networkType;
	CustomerType sysType;
	ServiceType packageType;
	RoamingDetails packageData;
	PackageInfo subscribeData;
	String packageCode;
	Language lang;
	String countryCode, stateCode, dateTime, startDate, endDate, startTime,
			endTime;
	Date modifyStartDate, modifyEndDate;
	/**
	 * Display date and time strings for the range, read from the Intent in onCreate; showSummary
	 * uses them only when both StartDate and EndDate are non-empty.
	 */
	String modifyDstStartDate = "";
	String modifyDstStartTime = "";
	String modifyDstEndDate = "";
	String modifyDstEndTime = "";
	String modifyValiDay = "";

	/**
	 * Filled by fetchMsisdnInfo only when the reply status is "000", with the same keys that
	 * saveLoginData reads.
	 */
	HashMap responseMap;

	Button btnCancel, btnEdit, btnConfirm;
	TextView labelPackage, labelRate, labelNetwork, labelTaxCondition,
			labelHeader1, labelHeader2;
	/**
	 * Assigned only on tablets; showSummary changes layout2 only behind AppState.isTablet(), so
	 * phones never touch the null fields.
	 */
	LinearLayout layout1, layout2;

	/**
	 * The parameters hide the fields of the same names. The date labels read the modifyDst*
	 * fields, not the parameters. Any exception, such as a rate that is not a number, is caught
	 * and shown as an info message, and the buttons then stay unwired.
	 */
	private void showSummary(Language lang,
			ServiceType packageType,
			String packageCode,
			CustomerType sysType, String countryCode,
			String stateCode, String dateTime, String startDate, String endDate) {
		TextView amount_total = (TextView) findViewById(R.id.amount);
		TextView summaryCountry = (TextView) findViewById(R.id.detail);
		TextView amount_total1 = (TextView) findViewById(R.id.amount1);
		TextView summaryCountry1 = (TextView) findViewById(R.id.detail1);
		TextView detail_net = (TextView) findViewById(R.id.detail_net);
		TextView detail_net1 = (TextView) findViewById(R.id.detail_net1);
		// The shared-preferences field is set here, which is why startSubscription depends on this
		// method having run.
		prefs = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);
		LinearLayout loDateRange = (LinearLayout) findViewById(R.id.loDateRange);
		LinearLayout loDateRange2 = (LinearLayout) findViewById(R.id.loDateRange2);
		MyTextView txtStartDate = (MyTextView) findViewById(R.id.txtStartDate);
		MyTextView txtEndDate = (MyTextView) findViewById(R.id.txtEndDate);
		MyTextView txtThaiTime = (MyTextView) findViewById(R.id.txtThaiTime);

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		Button btnEdit = (Button) findViewById(R.id.btnEdit);
		Button btnConfirm = (Button) findViewById(R.id.btnConfirm);

		// packageName and summaryPackageDetail are built but not read later in this method.
		String packageName = AppUtils
				.buildXmlFileName(lang, sysType, packageType, countryCode);
		StringBuffer summaryPackageDetail = new StringBuffer();

		try {
			String thaiTimeText = getResources().getString(
					R.string.confirm_subscript_thaitime);

			if (lang == Language.EN) {
				txtThaiTime.setText(String.format(thaiTimeText,
						packageData.getExpire()));
			} else {
				txtThaiTime.setText(String.format(thaiTimeText,
						packageData.getExpireTh()));
			}

			// onCreate already turns missing dates into "", so these checks only matter for other
			// callers that pass null.
			if (startDate == null) {
				startDate = "";
			}

			if (endDate == null) {
				endDate = "";
			}

			// Three cases decide the date rows: both dates set shows the formatted start and end
			// with their times; only an end date shows the two fixed resource strings; otherwise
			// the range row is hidden. Tablets toggle layout2, phones swap loDateRange and
			// loDateRange2.
			if (!startDate.equalsIgnoreCase("")
					&& !endDate.equalsIgnoreCase("")) {
				String strStartDate = modifyDstStartDate;
				strStartDate = RoamingDateUtils
						.formatDisplayDate(this, strStartDate, lang);
				txtStartDate.setText(strStartDate + ", " + modifyDstStartTime);

				String strEndDate = modifyDstEndDate;
				strEndDate = RoamingDateUtils.formatDisplayDate(this,
						strEndDate, lang);
				txtEndDate.setText(strEndDate + ", " + modifyDstEndTime);

				if (AppState.isTablet()) {
					layout2.setVisibility(View.VISIBLE);
				} else {
					loDateRange.setVisibility(View.GONE);
					loDateRange2.setVisibility(View.VISIBLE);
				}
			} else if (startDate.equalsIgnoreCase("")
					&& !endDate.equalsIgnoreCase("")) {
				txtStartDate.setText(getResources().getString(
						R.string.confirm_subscript_startdate_im));
				txtEndDate.setText(getResources().getString(
						R.string.confirm_subscript_enddate_im));

				if (AppState.isTablet()) {
					layout2.setVisibility(View.VISIBLE);
				} else {
					loDateRange.setVisibility(View.GONE);
					loDateRange2.setVisibility(View.VISIBLE);
				}
			} else {
				if (AppState.isTablet()) {
					layout2.setVisibility(View.GONE);
				} else {
					loDateRange.setVisibility(View.VISIBLE);
					loDateRange2.setVisibility(View.GONE);
				}
			}

			// Runs after the date cases, so prepaid customers in prepaidDateMode 1 always get the
			// range hidden, whatever dates were passed.
			if ((sysType == CustomerType.PrePaid_2G || sysType == CustomerType.PrePaid_3G)
					&& ConfigFlags.prepaidDateMode == 1) {
				if (AppState.isTablet()) {
					layout2.setVisibility(View.GONE);
				} else {
					loDateRange.setVisibility(View.VISIBLE);
					loDateRange2.setVisibility(View.GONE);
				}
			}

			// Commas are removed before parsing, and DecimalFormat "#,###" drops the fraction with
			// half-even rounding; for example "2,500.75" becomes 2500.75 and shows as "2,501".
			double total_amount = (Double.parseDouble(packageData
					.getRate().replace(",", "")));
			DecimalFormat formatter = new DecimalFormat("#,###");
			String total = formatter.format(total_amount);

			String accessNum = packageData.getAccessNum();
			String packName = packageData.getPackageName();
			String favCountry = packageData.getFCode();
			String favCountryTwo = packageData.getFSubCode();
			String voucherName = packageData.getVoucherName();
			String lastUpdate = packageData.getLastUpdate();
			String countryEnName = AppUtils.getCountryName(this,
					Language.EN, countryCode);
			String country = packageData.getCountry();

			if (AppState.isTablet()) {
				amount_total.setText(total);
				// A non-empty discount is drawn after the package name in a different colour.
				// Tablets fill only the first set of views.
				if (!packageData.getDiscount().equalsIgnoreCase("")) {
					String text = packageData.getPackageName() + "@@"
							+ packageData.getDiscount() + "@@";
					SpannableStringBuilder builder = new SpannableStringBuilder();
					// split drops trailing empty strings, so "Name@@10% off@@" gives ["Name", "10%
					// off"] and outputs[1] is the discount. An element is coloured as a discount
					// when its text equals outputs[1], so a name identical to the discount would
					// get the discount colour too.
					String[] outputs = text.split("@@");
					SpannableString ss = null;

					for (int i = 0; i < outputs.length; i++) {
						if (outputs[i].equals(outputs[1])) {
							ss = new SpannableString(outputs[i]);
							ss.setSpan(
									new ForegroundColorSpan(
											getApplicationContext()
													.getResources()
													.getColor(
															R.color.textDiscount)),
									0, outputs[i].length(), 0);
							builder.append(ss);
							// The text is reset on each pass, so the view ends up with the full
							// builder after the last element.
							summaryCountry.setText(builder,
									TextView.BufferType.SPANNABLE);

						} else {
							ss = new SpannableString(outputs[i]);
							ss.setSpan(
									new ForegroundColorSpan(
											getApplicationContext()
													.getResources()
													.getColor(
															R.color.textHeader)),
									0, outputs[i].length(), 0);
							builder.append(ss);
							summaryCountry.setText(builder,
									TextView.BufferType.SPANNABLE);
						}
					}
				} else {
					summaryCountry.setText(packageData.getPackageName());
				}
				detail_net.setText(packageData.getValidity());
			} else {
				// Phones keep two copies of the amount, name and validity views, one in each
				// date-range layout, and both are filled with the same values.
				amount_total.setText(total);
				amount_total1.setText(total);

				if (!packageData.getDiscount().equalsIgnoreCase("")) {
					String text = packageData.getPackageName() + "@@"
							+ packageData.getDiscount() + "@@";
					SpannableStringBuilder builder = new SpannableStringBuilder();
					String[] outputs = text.split("@@");
					SpannableString ss = null;

					for (int i = 0; i < outputs.length; i++) {
						if (outputs[i].equals(outputs[1])) {
							ss = new SpannableString(outputs[i]);
							ss.setSpan(
									new ForegroundColorSpan(
											getApplicationContext()
													.getResources()
													.getColor(
															R.color.textDiscount)),
									0, outputs[i].length(), 0);
							builder.append(ss);
							summaryCountry.setText(builder,
									TextView.BufferType.SPANNABLE);
							summaryCountry1.setText(builder,
									TextView.BufferType.SPANNABLE);

						} else {
							ss = new SpannableString(outputs[i]);
							ss.setSpan(
									new ForegroundColorSpan(
											getApplicationContext()
													.getResources()
													.getColor(
															R.color.textHeader)),
									0, outputs[i].length(), 0);
							builder.append(ss);
							summaryCountry.setText(builder,
									TextView.BufferType.SPANNABLE);
							summaryCountry1.setText(builder,
									TextView.BufferType.SPANNABLE);
						}
					}
				} else {
					summaryCountry.setText(packageData.getPackageName());
					summaryCountry1.setText(packageData.getPackageName());
				}
				detail_net.setText(packageData.getValidity());
				detail_net1.setText(packageData.getValidity());
			}

			// The listeners are separate classes that get this activity. The Confirm listener also
			// gets the package and customer details gathered above for its call to
			// startSubscription.
			btnCancel.setOnClickListener(new ConfirmSubscribeCancelClickListener(this));

			btnEdit.setOnClickListener(new SecondaryActionClickListener(this));

			btnConfirm.setOnClickListener(new BuyPackClickListener(this,
					sysType, accessNum, packageCode, packName,
					favCountry, favCountryTwo, dateTime, voucherName, lang,
					country, countryEnName, countryCode, stateCode,
					lastUpdate));

		} catch (Exception e) {
			// Failures are logged and shown to the user, not rethrown, so the screen stays open in
			// whatever state it reached.
			e.printStackTrace();
			alertHelper.showMessage(this, "info",
					" Error : " + e.getMessage());
		}
	}

	/**
	 * Blocks 2G-style lines first. It then compares the line's network type with the chosen
	 * customer type: on a mismatch it shows a progress dialog and runs ResultDialogTask; on a
	 * match it runs a language-specific subscribe task. The choice of task follows the inherited
	 * currentLanguage, not the lang field.
	 */
	final void startSubscription(CustomerType sysType, String mode,
			String phoneNumber, String serviceAccNo, String packageCode, String packageName,
			String favCountry, String favCountryTwo, String dataString,
			String buyBy, String country, String msisdn,
			String oAccNo, String isAccNo) {
		// check customer type
		networkType = prefs.getString("nwtype", "");
		boolean isValidCustType = true;

		if (networkType != null) {
			// Any type starting with "2", or exactly "GSM" or "O2C", stops the flow with the 2G
			// message before the mapping below runs.
			if (networkType.startsWith("2") == true
					|| networkType.equals("GSM") == true
					|| networkType.equals("O2C") == true) {
				isValidCustType = false;
			}
		}

		if (isValidCustType == false) {
			show2gMessage();
			return;
		}

		String sysName = null;
		String sysAlertName = null;

		// Maps the network code to a CustomerType name and a display label, e.g. "3PE" gives
		// "PrePaid_3G". Codes not listed leave sysName null, which skips the mismatch alert and
		// goes straight to subscribing.
		if (networkType.equalsIgnoreCase("3PO")) {
			sysName = "PostPaid_3G";
			sysAlertName = getResources().getString(
					R.string.confirm_subscribe_custtype_3po);
		} else if (networkType.equalsIgnoreCase("3PE")) {
			sysName = "PrePaid_3G";
			sysAlertName = getResources().getString(
					R.string.confirm_subscribe_custtype_3pe);
		} else if (networkType.equalsIgnoreCase("2PO")
				|| networkType.equalsIgnoreCase("PO")
				|| networkType.equalsIgnoreCase("GSM")) {
			sysName = "PostPaid_2G";
			sysAlertName = getResources().getString(
					R.string.confirm_subscribe_custtype_2po);
		} else if (networkType.equalsIgnoreCase("2PE")
				|| networkType.equalsIgnoreCase("PE")
				|| networkType.equalsIgnoreCase("O2C")) {
			sysName = "PrePaid_2G";
			sysAlertName = getResources().getString(
					R.string.confirm_subscribe_custtype_2pe);
		}

		// The comparison ignores case and uses the enum's toString, so it relies on the
		// CustomerType names matching these strings.
		if (sysName != null && !sysName.equalsIgnoreCase(sysType.toString())) {
			// In the template, {0} is replaced with the label of the package's customer type, and
			// both {1} and {2} are replaced with the label of the line's own type.
			alertMessage = getResources().getString(
					R.string.confirm_subscript_alert_systype);

			if (sysType.toString().equalsIgnoreCase("PostPaid_3G")) {
				alertMessage = alertMessage.replace(
						"{0}",
						getResources().getString(
								R.string.confirm_subscribe_custtype_3po));
				alertMessage = alertMessage.replace("{1}", sysAlertName);
				alertMessage = alertMessage.replace("{2}", sysAlertName);
			} else if (sysType.toString().equalsIgnoreCase("PrePaid_3G")) {
				alertMessage = alertMessage.replace(
						"{0}",
						getResources().getString(
								R.string.confirm_subscribe_custtype_3pe));
				alertMessage = alertMessage.replace("{1}", sysAlertName);
				alertMessage = alertMessage.replace("{2}", sysAlertName);
			} else if (sysType.toString().equalsIgnoreCase("PostPaid_2G")) {
				alertMessage = alertMessage.replace(
						"{0}",
						getResources().getString(
								R.string.confirm_subscribe_custtype_2po));
				alertMessage = alertMessage.replace("{1}", sysAlertName);
				alertMessage = alertMessage.replace("{2}", sysAlertName);
			} else {
				alertMessage = alertMessage.replace(
						"{0}",
						getResources().getString(
								R.string.confirm_subscribe_custtype_2pe));
				alertMessage = alertMessage.replace("{1}", sysAlertName);
				alertMessage = alertMessage.replace("{2}", sysAlertName);
			}

			// Taps outside do not close the progress dialog. Its window is transparent and
			// untitled, and requestWindowFeature runs before setContentView, as Dialog requires.
			final Dialog progressDialog = new Dialog(ConfirmSubscribe.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.custom_process_dialog);
			final ProgressBar progressBar = (ProgressBar) progressDialog
					.findViewById(R.id.progressBar1);

			progressDialog.show();

			// ResultDialogTask gets the dialog and does its work off the UI thread.
			new Thread(new ResultDialogTask(this, progressDialog)).start();
		} else {
			// subscribeData is reset to a new object before each attempt.
			subscribeData = new PackageInfo();
			PackageRequester requester = new PackageRequester();
			if (currentLanguage == Language.EN) {
				final Dialog progressDialog = new Dialog(ConfirmSubscribe.this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.argb(0, 0, 0, 0)));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.custom_process_dialog);
				final ProgressBar progressBar = (ProgressBar) progressDialog
						.findViewById(R.id.progressBar1);

				progressDialog.show();

				// Every argument goes to the task together with the dialog, and the task runs on a
				// new thread. Thai and any language other than EN take the ThaiSubscribeTask
				// branch below.
				new Thread(new EnglishSubscribeTask(this, requester, sysType,
						mode, phoneNumber, serviceAccNo, packageCode, packageName,
						favCountry, favCountryTwo, dataString, buyBy,
						country, msisdn, oAccNo, isAccNo,
						progressDialog)).start();
			} else {
				final Dialog progressDialog = new Dialog(ConfirmSubscribe.this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.argb(0, 0, 0, 0)));
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.custom_process_dialog);
				final ProgressBar progressBar = (ProgressBar) progressDialog
						.findViewById(R.id.progressBar1);

				progressDialog.show();

				new Thread(new ThaiSubscribeTask(this, requester, sysType,
						mode, phoneNumber, serviceAccNo, packageCode, packageName,
						favCountry, favCountryTwo, dataString, buyBy,
						country, msisdn, oAccNo, isAccNo,
						progressDialog)).start();
			}

		}
	}

	/**
	 * Saves values only when STATUS is "000". A map with no STATUS or MSISDN entry throws
	 * NullPointerException. Fields are taken by the same keys that fetchMsisdnInfo puts into
	 * responseMap.
	 */
	void saveLoginData(HashMap hashDataParams) {
		if (((String) hashDataParams.get("STATUS")).equals("000")) {
			String msisdn = "";
			msisdn = (String) hashDataParams.get("MSISDN");

			// convert the 66 country prefix to a local leading zero
			if (msisdn.length() > 2) {
				if (msisdn.substring(0, 2).equalsIgnoreCase("66")) {
					msisdn = "0"
							+ msisdn.substring(2,
									msisdn.length());
				}
			}

			Context ctx = getApplicationContext();
			SharedPreferences prefs = ctx.getSharedPreferences("MyPref",
					MODE_PRIVATE);
			// commit writes synchronously, so the "nwtype" value is already stored when
			// startSubscription next reads it.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("status_login", (String) hashDataParams.get("STATUS"));
			editor.putString("mobileUser", msisdn);
			editor.putString("emailUser", (String) hashDataParams.get("EMAIL"));
			editor.putString("nwtype", (String) hashDataParams.get("NWTYPE"));
			editor.commit();
		}
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainDashboard in the task,
	 * so the dashboard shows without a duplicate copy.
	 */
	final void goToDashboard() {
		Intent intent = new Intent(this, MainDashboard.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Only postpaid types open another screen: phones go back to ChoosePackage with the country,
	 * customer and package type, and tablets go to ChooseDateTimeSubscribe with EXIT set. Every
	 * path then closes this activity.
	 */
	final void navigateAfterConfirm() {
		if (sysType == CustomerType.PostPaid_3G
				|| sysType == CustomerType.PostPaid_2G) {
			
			final Intent intent;
			if (!AppState.isTablet()) {
				intent = new Intent(this, ChoosePackage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("sendCountry", countryCode);
				intent.putExtra("sendCustomer", sysType);
				intent.putExtra("sendPackage", packageType);
			} else {
				intent = new Intent(this, ChooseDateTimeSubscribe.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EXIT", true);
			}
			
			startActivity(intent);
		}

		finish();
	}

	/**
	 * The "subscribe" extra tells LoginOtp which menu opened it.
	 */
	final void goToLoginOtp() {
		// Open the OTP login for the subscribe menu
		Intent myIntent = new Intent(this, LoginOtp.class);
		myIntent.putExtra("checkMenu", "subscribe");
		startActivity(myIntent);
	}

	/**
	 * Returns true straight away when AppState already has a tariff index above zero. Otherwise it
	 * posts to the line-lookup service and returns true only for an XML reply whose first matching
	 * element has STATUS "000". In that case responseMap holds the six fields that saveLoginData
	 * reads.
	 */
	final boolean fetchMsisdnInfo() {
		if (AppState.getTariffIndex() > 0) {
			return true;
		}
		
		boolean isSuccess = false;
		ServiceClient request = new ServiceClient();

		ApiRequest apiRequest = new ApiRequest(this);
		apiRequest.setUrl("https://ext-activities.example/services/msisdn/index.aspx");
		apiRequest.addParam("channel", "RoamingAPP");
		apiRequest.addParam("u", "YOUR_USERNAME");
		apiRequest.addParam("p", "YOUR_PASSWORD");

		try {
			// A failed request is only logged, and the method goes on to read whatever response
			// body the request holds.
			request.sendRequest(HttpMethod.POST, apiRequest);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(this.getClass().getName(), "error : " + e.getMessage());
		}

		// Per its name and result use, openHtmlLink returning true marks the reply as an HTML
		// page, and the method then returns false without parsing.
		boolean isLinkBroke = AppUtils.openHtmlLink(this,
				apiRequest.getResponseBody());

		if (!isLinkBroke) {
			String xml = apiRequest.getResponseBody();

			// The case-insensitive "<?xml" check keeps non-XML bodies away from the parser; these
			// also return false.
			if (xml.trim().toLowerCase().indexOf("<?xml") != -1) { // XML

				try {
					Log.d(getClass().getName(), "requestGetMobileWS : " + xml);

					Document doc = request.parseXml(xml);

					NodeList nl = doc.getElementsByTagName("AIS");
					Element e = (Element) nl.item(0);

					// Each lookup trims only the status, while the stored values are kept exactly
					// as returned.
					if (request.getElementText(e, "STATUS").trim()
							.equalsIgnoreCase("000")) {

						responseMap = new HashMap();

						responseMap.put("STATUS",
								request.getElementText(e, "STATUS"));
						responseMap.put("DETAIL",
								request.getElementText(e, "DETAIL"));
						responseMap.put("NWTYPE",
								request.getElementText(e, "NWTYPE"));
						responseMap.put("MSISDN",
								request.getElementText(e, "MSISDN"));
						responseMap.put("PORTALTID",
								request.getElementText(e, "PORTALTID"));
						responseMap.put("EMAIL",
								request.getElementText(e, "EMAIL"));
						isSuccess = true;
					} else {
						// Parse errors are swallowed, so a bad XML body gives false with
						// responseMap unchanged.
						isSuccess = false;
					}

				} catch (Exception e) {

				}
			}
		}

		return isSuccess;
	}

	/**
	 * Re-runs onCreate with no saved state, which inflates the layout again, re-reads the Intent
	 * and rebuilds the summary.
	 */
	@Override
	void refreshLayout() {
		superOnCreateEnabled = false;
		onCreate(null);
	}

	/**
	 * Only records the new state; lastState is ignored.
	 */
	@Override
	void onStateChanged(int stateChanged, int lastState) {
		connectionState = stateChanged;
	}

	/**
	 * initLoginAlertViews must run first because alertText, acceptButton and alertDialog are
	 * shared static fields that it sets up for this activity.
	 */
	public void show2gMessage() {
		String msg = getResources().getString(R.string.msg_check_2g_title);
		AlertDialogs.initLoginAlertViews(ConfirmSubscribe.this, "");
		AlertDialogs.alertText.setText(msg);
		AlertDialogs.acceptButton
				.setOnClickListener(new Dismiss2gAlertClickListener(this));
		AlertDialogs.alertDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// False on calls from refreshLayout, and also on any later direct call, since it is
		// cleared below.
		if (superOnCreateEnabled) {
			super.onCreate(savedInstanceState);
		}

		setContentView(R.layout.activity_confirm_subscribe);
		superOnCreateEnabled = false;

		// Creates a new Typeface from the bundled font on each call, including every refresh.
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"db_helvethaicamon_x.ttf");

		if (AppState.isTablet() == true) {
			layout1 = (LinearLayout) findViewById(R.id.layout_1);
			layout2 = (LinearLayout) findViewById(R.id.layout_2);
		}

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnEdit = (Button) findViewById(R.id.btnEdit);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		labelHeader1 = (TextView) findViewById(R.id.txtHeader1);
		labelHeader2 = (TextView) findViewById(R.id.txtHeader2);
		labelPackage = (TextView) findViewById(R.id.packageId);
		labelRate = (TextView) findViewById(R.id.rate);
		labelNetwork = (TextView) findViewById(R.id.network);
		labelTaxCondition = (TextView) findViewById(R.id.lblTaxCondition);

		labelRate.setText(getResources().getString(
				R.string.confirm_subscript_rate));
		labelNetwork.setText(getResources().getString(
				R.string.confirm_subscript_validity));
		labelPackage.setText(getResources().getString(
				R.string.confirm_subscript_package));
		labelTaxCondition.setText(getResources().getString(
				R.string.confirm_subscript_tax_cond));
		labelHeader1.setText(getResources().getString(
				R.string.confirm_subscript_header1));
		labelHeader2.setText(getResources().getString(
				R.string.confirm_subscript_header2));
		btnCancel.setText(getResources().getString(
				R.string.confirm_subscript_btn_cancel));
		btnEdit.setText(getResources().getString(
				R.string.confirm_subscript_btn_edit));
		btnConfirm.setText(getResources().getString(
				R.string.confirm_subscript_btn_confirm));

		btnCancel.setTypeface(tf);
		btnEdit.setTypeface(tf);
		btnConfirm.setTypeface(tf);

		ImageView back = (ImageView) findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);

		// The Intent must carry these extras; a missing PackageData makes later calls on
		// packageData throw, mostly inside showSummary's catch.
		Bundle e = this.getIntent().getExtras();
		sysType = (CustomerType) e.getSerializable("SysType");
		packageType = (ServiceType) e.getSerializable("PackageType");
		packageData = (RoamingDetails) e.getSerializable("PackageData");
		// packageCode comes from the package data and the customer type, not from an extra.
		packageCode = AppUtils.getSubscriberValue(packageData, sysType);
		lang = (Language) e.getSerializable("Lang");
		countryCode = e.getString("CountryCode");
		stateCode = e.getString("StateCode");
		dateTime = e.getString("dt") == null ? "" : e.getString("dt");
		startDate = e.getString("StartDate") == null ? "" : e
				.getString("StartDate");
		endDate = e.getString("EndDate") == null ? "" : e
				.getString("EndDate");
		startTime = e.getString("StartTime") == null ? "" : e
				.getString("StartTime");
		endTime = e.getString("EndTime") == null ? "" : e
				.getString("EndTime");
		modifyStartDate = (Date) e.getSerializable("modify_startDate");
        modifyEndDate = (Date) e.getSerializable("modify_endDate");

		// These may be null when not sent. showSummary only uses them when both dates are set, and
		// then it concatenates them as they are.
		modifyDstStartDate = e.getString("modify_dstStartDate");
		modifyDstStartTime = e.getString("modify_dstStartTime");
		modifyDstEndDate = e.getString("modify_dstEndDate");
		modifyDstEndTime = e.getString("modify_dstEndTime");
		modifyValiDay = e.getString("modify_valiDay");

        // When "dt" was sent at all, its value is replaced by modifyStartDate formatted as
        // ddMMyyHHmm plus "00", giving twelve characters. A null modifyStartDate throws inside the
        // try, and dateTime then keeps the raw "dt" value.
        if (!dateTime.equals("")) {
            try {
                dateTime = new SimpleDateFormat("ddMMyyHHmm").format(modifyStartDate);
                dateTime += "00";
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

		Log.d("", "test strDT:" + dateTime);

		// Passes the inherited currentLanguage, which may differ from the "Lang" extra stored in
		// lang.
		showSummary(currentLanguage, packageType, packageCode, sysType,
				countryCode, stateCode, dateTime, startDate, endDate);

	}
}
