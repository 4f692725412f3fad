/*
 * Runs a two-step phone login screen: the user enters a mobile number, a one-time code is
 * requested by SMS, and the code the user types is then confirmed with the same service. Each
 * service call is a blocking POST through ServiceClient. The XML reply is parsed into HashMaps of
 * element text, kept in the list fields. Results are written to SharedPreferences: "MobileOTP"
 * holds the last number asked for, and "MyPref" holds the logged-in user. The two ViewFlipper
 * pages are inflated from one layout by setupRequestView and setupOtpView, and the page on show is
 * rebuilt on each state change or refresh.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import co.th.mimotech.R;

import com.zaltefen.model.ApiRequest;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.controller.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STATE_ONLINE, STATE_OFFLINE and STATE_WIFI come from a supertype, and refreshLayout and
 * onStateChanged override hooks declared there.
 */
public class LoginOtp extends CustomTitleBar {

	EditText mobileField;
	ViewFlipper flipper;
	LinearLayout requestLayout;
	LinearLayout otpLayout;
	View requestView;
	View otpView;
	private Button loginButton;
	private Button requestButton;
	private Button newRequestButton;
	private SharedPreferences.Editor prefsEditor;
	
	/**
	 * Holds the top-level STATUS and DETAIL fields of the latest reply as a single map at index 0,
	 * which is where isSuccess and confirmOtp read them.
	 */
	ArrayList statusList = new ArrayList();
	/**
	 * Gets one map per direct "response" child of the reqOTP reply, and is cleared on each
	 * requestOtp call.
	 */
	ArrayList responseList = new ArrayList(); //requestOTP
	/**
	 * Gets one map per "response" child of each confirmOTP reply, and is not cleared in
	 * confirmOtp, so maps from successive confirmations build up.
	 */
	ArrayList confirmResponses = new ArrayList();
	ArrayList detailList = new ArrayList();
	ArrayList mobileResponses = new ArrayList();
	/**
	 * validateInput reads mobileNumber and otpNumber, so both must be non-null before it is
	 * called.
	 */
	String versionName, mobileNumber, otpNumber;

	/**
	 * canCreate starts true and is set false by onCreate, so only the first onCreate on an
	 * instance calls super.onCreate.
	 */
	boolean loginSuccess, canCreate = true;

	/**
	 * Static, so the last connection state is shared by every instance, including the one started
	 * by restartActivity.
	 */
	private static int state;
	int attemptLimit = 5;
	boolean canRetry = true;
	/**
	 * Incremented by confirmOtp whenever the reply STATUS is not "000".
	 */
	int failCount = 0;
	/**
	 * The number restored into the mobile field when the request page is rebuilt; empty means the
	 * first build falls back to the "MobileOTP" preference.
	 */
	String savedMobile = "";
	String savedOtp = "";
	String mobilePrefix;
	/**
	 * Set by onCreate so the first build of the request page takes its number from preferences,
	 * then cleared there.
	 */
	private boolean firstLoad = false;
	boolean isFirst;
	String checkMenu;
	Bundle extras;
	/**
	 * When true, pressing the button of the next dismissed showAlert dialog restarts this
	 * activity.
	 */
	boolean restartPending;

	/**
	 * Sends a reqOTP call asking for an SMS code with otpDigit 4 and TimeoutMIN 15. It then fills
	 * statusList and responseList and sets loginSuccess from the reply.
	 */
	final void requestOtp(final Context ctx, final String msisdn,
			final String transactionId, final String email) {

		ServiceClient client = new ServiceClient();

		ApiRequest request = new ApiRequest(ctx);
		request.addParam("cmd", "reqOTP");
		request.addParam("tid", transactionId);
		request.addParam("msisdn", msisdn);
		request.addParam("otpChannel", "sms");
		request.addParam("service", "AIS Roaming");
		request.addParam("accountType", "all");
		request.addParam("TimeoutMIN", "15");
		request.addParam("otpDigit", "4");
		
		request.addParam("u", "YOUR_USERNAME");
		request.addParam("p", "YOUR_PASSWORD");

		request.setContext(this);
		// A failed send is only printed, so the method goes on with whatever response body the
		// request holds.
		try {
			client.sendRequest(HttpMethod.POST, request);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The number is saved before the reply is checked, so a later rebuild of the request page
		// offers it even when the request failed; clear() first drops any other keys in this file.
		prefsEditor = getApplicationContext().getSharedPreferences(
				"MobileOTP", MODE_PRIVATE).edit();
		prefsEditor.clear();
		prefsEditor.putString("MobileNo", msisdn);
		prefsEditor.commit();

		// When openHtmlLink returns true the method returns at once, leaving the lists and
		// loginSuccess as the previous call left them.
		if (AppUtils.openHtmlLink(ctx, request.getResponseBody()))
			return;
		
		responseList.clear();
		statusList.clear();

		String xml = request.getResponseBody();

		// With no body, loginSuccess becomes false and both lists stay empty because they were
		// just cleared.
		if (xml == null) {
			loginSuccess = false;
		} else {

			Document doc = client.parseXml(xml);
			NodeList childNodes = doc.getDocumentElement()
					.getChildNodes();
			// Only the first element with this tag name is read for the status fields.
			Element e = (Element) doc.getElementsByTagName("AIS").item(0);
			HashMap map = new HashMap();
			map.put("STATUS", client.getElementText(e, "STATUS"));
			map.put("DETAIL", client.getElementText(e, "DETAIL"));
			map.put("DETAIL_TH", client.getElementText(e, "DETAIL_TH"));

			statusList.clear();
			statusList.add(map);
			// True only when DETAIL equals "Success" exactly, with the same case.
			loginSuccess = isSuccess(statusList);

			// Only direct children of the root element named "response" are collected; this list
			// stores the flag under SISSUCCES, while confirmOtp uses ISSUCCESS.
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node node = childNodes.item(i);
				if (node.getNodeName().equals("response")) {
					Element element = (Element) node;
					map = new HashMap();
					map.put("CODE", client.getElementText(element, "CODE"));
					map.put("DESCRIPTION",
							client.getElementText(element, "DESCRIPTION"));
					map.put("SISSUCCES",
							client.getElementText(element, "SISSUCCES"));
					map.put("OPERNAME",
							client.getElementText(element, "OPERNAME"));
					map.put("ORDERREF",
							client.getElementText(element, "ORDERREF"));
					map.put("PWD", client.getElementText(element, "PWD"));
					map.put("TRANSACTIONID",
							client.getElementText(element, "TRANSACTIONID"));

					responseList.add(map);
				}
			}

		}
	}
	
	/**
	 * Returns true only when the input of the given type passes every check, and shows an alert
	 * for the first check that fails. For example, "0812345678" passes when not offline, while
	 * "812345678" fails the length check. Any other inputType passes unchecked.
	 */
	boolean validateInput(String inputType){
		boolean pass = false;
		
		// mobilePrefix is computed before the type is known, so mobileNumber must be non-null even
		// when checking an OTP.
		if(!mobileNumber.equalsIgnoreCase("")){
			mobilePrefix = "";
			mobilePrefix = Character.toString(mobileNumber.charAt(0));
		}
		
		if(inputType.equals("mobile_number")){
			if(mobileNumber.equalsIgnoreCase("")){
				showAlert(getResources().getString(R.string.login_alert_otp_mobile_null));
			} else if(mobileNumber.length() != 10){
				showAlert(getResources().getString(R.string.login_alert_otp_mobile_error));
			} else if(!mobilePrefix.equals("0")){
				showAlert(getResources().getString(R.string.login_alert_otp_mobile_error));
			} else if(state == STATE_OFFLINE){
				showAlert(getResources().getString(R.string.alert_noconnection));
			} else{
				pass = true;
			}
		} else if(inputType.equals("otp_number")){
			if(otpNumber.equalsIgnoreCase("")){
				showAlert(getResources().getString(R.string.login_alert_please_fillin_otp));
			} else if(otpNumber.length() != 4){
				showAlert(getResources().getString(R.string.login_alert_otp_error));
			}else if(state == STATE_OFFLINE){
				showAlert(getResources().getString(R.string.alert_noconnection));
			} else {
				pass = true;
			}
		} else {
			pass = true;
		}
		
		return pass;
	}
	
	private boolean isSuccess(ArrayList aisStatus) {   	
		// Reads only the first map, so the list must hold at least one entry.
		HashMap aisHashMap = (HashMap) aisStatus.get(0);
		String aisDetail = (String) aisHashMap.get("DETAIL");
		return aisDetail.equals("Success");
	}

	/**
	 * Must run after setContentView so findViewById finds the flipper; only the request page is
	 * built here.
	 */
	private void bindViews() {
		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		requestLayout = (LinearLayout) findViewById(R.id.linear_view1);
		otpLayout = (LinearLayout) findViewById(R.id.linear_view2);

		setupRequestView();
	}

	/**
	 * Sends a confirmOTP call with the entered code as the password parameter. It fills statusList
	 * and confirmResponses, then saves the user on success.
	 */
	final void confirmOtp(Context ctx, String msisdn, String transactionId, String otp) {

		ServiceClient client = new ServiceClient();

		ApiRequest request = new ApiRequest(ctx);
		request.addParam("cmd", "confirmOTP");
		request.addParam("tid", transactionId);
		request.addParam("msisdn", msisdn);
		request.addParam("password", otp);
		request.addParam("u", "YOUR_USERNAME");
		request.addParam("p", "YOUR_PASSWORD");

		
		try {
			client.sendRequest(HttpMethod.POST, request);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (AppUtils.openHtmlLink(ctx, request.getResponseBody()))
			return;

		statusList.clear();

		Document doc = client.parseXml(request.getResponseBody());
		NodeList childNodes = doc.getDocumentElement()
				.getChildNodes();
		Element e = (Element) doc.getElementsByTagName("AIS").item(0);
		HashMap map = new HashMap();
		map.put("STATUS", client.getElementText(e, "STATUS"));
		map.put("DETAIL", client.getElementText(e, "DETAIL"));
		map.put("DETAIL_TH", client.getElementText(e, "DETAIL_TH"));
		map.put("NWTYPE", client.getElementText(e, "NWTYPE"));
		map.put("EMAIL", client.getElementText(e, "EMAIL"));		
		
		statusList.add(map);
		// loginSuccess follows DETAIL, while the save below is decided by STATUS.
		loginSuccess = isSuccess(statusList);

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeName().equals("response")) {
				Element element = (Element) node;
				map = new HashMap();
				map.put("CODE", client.getElementText(element, "CODE"));
				map.put("DESCRIPTION",
						client.getElementText(element, "DESCRIPTION"));
				map.put("ISSUCCESS",
						client.getElementText(element, "ISSUCCESS"));
				map.put("OPERNAME",
						client.getElementText(element, "OPERNAME"));
				map.put("ORDERREF",
						client.getElementText(element, "ORDERREF"));
				map.put("PWD", client.getElementText(element, "PWD"));
				map.put("TRANSACTIONID",
						client.getElementText(element, "TRANSACTIONID"));

				confirmResponses.add(map);
			}
		}
		
		HashMap statusMap = (HashMap) statusList.get(0);
		String aisStatus = (String) statusMap.get("STATUS");
		String aisMobile = msisdn;
		String aisEmail = (String) statusMap.get("EMAIL");
		String aisNWTYPE = (String) statusMap.get("NWTYPE");
			
		// STATUS "000" means success: the status, number, email and network type are saved to
		// "MyPref". Any other status only increments failCount.
		if (aisStatus.equals("000")) {
			SharedPreferences userPref = getApplicationContext()
					.getSharedPreferences("MyPref", MODE_PRIVATE);
			SharedPreferences.Editor editor = userPref.edit();
			editor.putString("status_login", aisStatus);
			editor.putString("mobileUser", aisMobile);
			editor.putString("emailUser", aisEmail);
			editor.putString("nwtype", aisNWTYPE);
			editor.commit();			
		} else {
			failCount++;
		}		
	}

	/**
	 * Builds a new dialog each call, which touching outside does not dismiss; the transparent
	 * window background lets the custom layout draw its own frame.
	 */
	final void showAlert(String msg) {
		final Dialog dialog = new Dialog(this);
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));

		// requestWindowFeature must come before setContentView, or Android rejects the feature
		// request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_alert_login);

		TextView alertText = (TextView) dialog.findViewById(R.id.alertText_login);
		Typeface font = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		alertText.setTypeface(font);
		alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.text_size_alert));
		alertText.setText(msg);

		Button acceptBtn = (Button) dialog.findViewById(R.id.acceptBtn_login);
		
		acceptBtn.setTypeface(font);
		acceptBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				// restartPending is read when the button is pressed, not when the dialog is shown.
				if(restartPending){
					restartActivity();
				}

			}

		});

		dialog.show();

	}

	/**
	 * Inflates a fresh request page into requestLayout, so callers empty that layout first, as
	 * refreshLayout does, or pages stack. The button fields are reassigned to this page's buttons,
	 * so they always refer to whichever page was built last.
	 */
	private void setupRequestView() {
		requestView = getLayoutInflater().inflate(
				R.layout.activity_login_otp, null);

		mobileField = (EditText) requestView
				.findViewById(R.id.userTextField);
		mobileField.setRawInputType(Configuration.KEYBOARD_12KEY);
		mobileField
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());

		Typeface font = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		TextView header = (TextView) requestView.findViewById(R.id.header);
		TextView detail = (TextView) requestView.findViewById(R.id.detail);
		TextView fieldText = (TextView) requestView
				.findViewById(R.id.fieldText);

		loginButton = (Button) requestView.findViewById(R.id.loginBtn);
		requestButton = (Button) requestView.findViewById(R.id.requestBtn);

		newRequestButton = (Button) requestView
				.findViewById(R.id.newrequestBtn);

		loginButton.setTypeface(font);
		requestButton.setTypeface(font);
		header.setTypeface(font);
		fieldText.setTypeface(font);
		mobileField.setTypeface(font);
		detail.setTypeface(font);

		newRequestButton.setVisibility(View.GONE);
		loginButton.setVisibility(Button.GONE);

		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.text_size));
		fieldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size));
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size_header));
		
		// The detail text depends on state and checkMenu: "subscribe" gives the buy-pack text, and
		// "changeprofile" or any other value gives the check-pack text. WiFi uses the plain
		// strings and every other state the _mobile ones. checkMenu must be non-null.
		if(state == STATE_WIFI){
			if(checkMenu.equals("changeprofile")){
				detail.setText(getResources().getString(R.string.login_otp_requestdetail_checkpack));
			} else if(checkMenu.equals("subscribe")){
				detail.setText(getResources().getString(R.string.login_otp_requestdetail_buypack));
			} else {
				detail.setText(getResources().getString(R.string.login_otp_requestdetail_checkpack));
			}
		} else {
			if(checkMenu.equals("changeprofile")){
				detail.setText(getResources().getString(R.string.login_otp_requestdetail_checkpack_mobile));
			} else if(checkMenu.equals("subscribe")){
				detail.setText(getResources().getString(R.string.login_otp_requestdetail_buypack_mobile));
			} else {
				detail.setText(getResources().getString(R.string.login_otp_requestdetail_checkpack_mobile));
			}
		}
						
		SharedPreferences sharedPref = getApplicationContext()
				.getSharedPreferences("MobileOTP", MODE_PRIVATE);
		prefsEditor = sharedPref.edit();

		// If savedMobile is empty and a number is stored, the first build copies the stored number
		// into the field and savedMobile, and later builds use savedMobile. A non-empty
		// savedMobile always wins.
		if (savedMobile.equalsIgnoreCase("")) {
			String mobile = sharedPref.getString("MobileNo", null);

			if (mobile != null || !sharedPref.getString("MobileNo", "").equals("")) {
				if(firstLoad){
					mobileField.setText(sharedPref.getString("MobileNo", ""));
					// Places the cursor after the restored digits.
					mobileField.setSelection(mobileField.getText().toString()
							.length());
					savedMobile = sharedPref.getString("MobileNo", "");
					firstLoad = false;
				} else {
					mobileField.setText(savedMobile);
					mobileField.setSelection(mobileField.getText().toString()
							.length());
				}

			}
		} else{
			mobileField.setText(savedMobile);
			mobileField.setSelection(mobileField.getText().toString()
					.length());
		}
		

		requestButton.setOnClickListener(new OtpRequestClickListener(this));

		mobileField.addTextChangedListener(new MobileTextWatcher(this));

		requestLayout.addView(requestView);
	}

	/**
	 * Reuses the request layout for the code page: the field is masked and limited to four
	 * characters, the request button is hidden and the new-request button shown. Like
	 * setupRequestView, it appends to otpLayout, so that layout must be emptied first.
	 */
	final void setupOtpView() {
		otpView = getLayoutInflater().inflate(
				R.layout.activity_login_otp, null);

		EditText otpField = (EditText) otpView
				.findViewById(R.id.userTextField);
		otpField.setRawInputType(Configuration.KEYBOARD_12KEY);
		otpField
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
		// Replaces any input filters the layout set on this field.
		otpField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		
		
		
		Typeface font = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		TextView header = (TextView) otpView.findViewById(R.id.header);
		TextView detail = (TextView) otpView.findViewById(R.id.detail);
		TextView fieldText = (TextView) otpView.findViewById(R.id.fieldText);

		loginButton = (Button) otpView.findViewById(R.id.loginBtn);
		requestButton = (Button) otpView.findViewById(R.id.requestBtn);
		newRequestButton = (Button) otpView.findViewById(R.id.newrequestBtn);

		requestButton.setVisibility(Button.GONE);
		newRequestButton.setVisibility(Button.VISIBLE);

		loginButton.setTypeface(font);
		requestButton.setTypeface(font);
		newRequestButton.setTypeface(font);
		header.setTypeface(font);
		fieldText.setTypeface(font);
		otpField.setTypeface(font);
		detail.setTypeface(font);
		

		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.text_size));
		fieldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size));
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size_header));

		detail.setText(R.string.login_otp_submitdetail);
		fieldText.setText(R.string.login_otp);

		newRequestButton.setOnClickListener(new OtpBackClickListener(this, otpField));

		// Restores a code typed before the page was rebuilt.
		if (!savedOtp.equalsIgnoreCase("")) {
			otpField.setText(savedOtp);
		}

		otpField.addTextChangedListener(new OtpTextWatcher(this));

		loginButton.setOnClickListener(new OtpSubmitClickListener(this, otpField));

		otpLayout.addView(otpView);
	}

	/**
	 * Asks the fixed service for the number of the current connection, with no user input. On
	 * STATUS "000" it stores the user and leaves according to checkMenu; any other reply restarts
	 * the activity.
	 */
	final void requestMobileNumber() {
		
		String url = "https://services.example/services/msisdn/index.aspx";
		
		ServiceClient client = new ServiceClient();

		ApiRequest request = new ApiRequest(this);
		request.setUrl(url);
		request.addParam("channel", "RoamingAPP");
		request.addParam("u", "YOUR_USERNAME");
		request.addParam("p", "YOUR_PASSWORD");

		try {
			client.sendRequest(HttpMethod.POST, request);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getName(), "error : " + e.getMessage());
		}

		if (AppUtils.openHtmlLink(this, request.getResponseBody()))
			return;
		
		String xml = request.getResponseBody();
		
		// The body counts as XML if "<?xml" appears anywhere in it after lowercasing and trimming,
		// not only at the start.
		if(xml.toLowerCase().trim().indexOf("<?xml") == -1){
			restartActivity();
		} else {
			Log.d(getClass().getName(), "requestGetMobileWS : " + xml);
			Document doc = client.parseXml(xml);
			Element e = (Element) doc.getElementsByTagName("AIS").item(0);
			HashMap map = new HashMap();
			map.put("STATUS", client.getElementText(e, "STATUS"));
			map.put("DETAIL", client.getElementText(e, "DETAIL"));
			map.put("NWTYPE", client.getElementText(e, "NWTYPE"));
			map.put("MSISDN", client.getElementText(e, "MSISDN"));
			map.put("PORTALTID", client.getElementText(e, "PORTALTID"));
			map.put("EMAIL", client.getElementText(e, "EMAIL"));
				
			if(((String)map.get("STATUS")).equals("000")){
				String mobileNumber = (String) map.get("MSISDN");
				// convert the international 66 prefix to a local leading 0
				String newNumber = mobileNumber;
				// Numbers of two characters or fewer are kept as they are; for example,
				// "66812345678" becomes "0812345678" and "0812345678" stays unchanged.
				if(mobileNumber.length() > 2){
					if(mobileNumber.substring(0,2).equalsIgnoreCase("66")){
						newNumber = "0"+mobileNumber.substring(2, mobileNumber.length());
					} else {
						newNumber = mobileNumber;
					}
					
				}		
				
				SharedPreferences userPref = getApplicationContext()
						.getSharedPreferences("MyPref", MODE_PRIVATE);
				SharedPreferences.Editor editor = userPref.edit();
				editor.putString("status_login", (String)map.get("STATUS"));
				editor.putString("mobileUser", newNumber);
				editor.putString("emailUser", (String)map.get("EMAIL"));
				editor.putString("nwtype", (String)map.get("NWTYPE"));
				editor.commit();
				
				// checkMenu is matched here ignoring case: "changeprofile" opens ChangeProfile and
				// "checkpackage" opens CheckSubscribed, both leaving this activity open, while any
				// other value finishes it.
				if(checkMenu.equalsIgnoreCase("changeprofile")){
					Intent intent = new Intent(this, ChangeProfile.class);				
					startActivity(intent);	
					
				} else if(checkMenu.equalsIgnoreCase("checkpackage")){
					Intent intent = new Intent(this, CheckSubscribed.class);				
					startActivity(intent);					
					
				} else {
					finish();
				}				
								
			} else {
				restartActivity();
			}			
		}		
	}
	
	/**
	 * Starts a new instance carrying only checkMenu, so isfirst defaults to false there, then
	 * finishes this one and clears restartPending.
	 */
	private void restartActivity(){
		Intent intent = new Intent(this, LoginOtp.class);
		intent.putExtra("checkMenu", checkMenu);
		startActivity(intent);
		finish();
		restartPending = false;
	}

	/**
	 * Rebuilds only the page on show, removing its old views first so copies do not stack.
	 */
	@Override
	void refreshLayout() {
		if (flipper.getDisplayedChild() == 0) {
			requestLayout.removeAllViews();
			setupRequestView();
		} else {
			otpLayout.removeAllViews();
			setupOtpView();
		}
	}

	@Override
	void onStateChanged(int stateChanged, int lastState) {
		// The static state is updated before the rebuild below, so validation and the detail text
		// see the new value.
		state = stateChanged;
		if (state == STATE_ONLINE) {

			// Going online shows a progress dialog and hands it to OtpDelayRunnable on a new
			// thread; the page rebuild below runs at once without waiting for that thread.
			final Dialog dialog = new Dialog(this);

			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.custom_process_dialog);

			ProgressBar progressBar = (ProgressBar) dialog
					.findViewById(R.id.progressBar1);
			dialog.show();

			new Thread(new OtpDelayRunnable(this, dialog)).start();
		}

		if (flipper.getDisplayedChild() == 0) {
			requestLayout.removeAllViews();
			setupRequestView();
		} else {
			otpLayout.removeAllViews();
			setupOtpView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// A repeat onCreate on the same instance skips super.onCreate and only logs.
		if(canCreate){
			super.onCreate(savedInstanceState);
		} else {
			Log.e("", "oncreate");
		}

		// Makes the request page built by bindViews take its number from preferences.
		firstLoad = true;
		try {
			versionName = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		isFirst = getIntent().getBooleanExtra("isfirst", false);
		
		canCreate = false;
		
		// The content view must be set before bindViews looks up the flipper and layouts.
		setContentView(R.layout.activity_main_otp);
		
		extras = getIntent().getExtras();
		
		// The launching intent must carry extras with a checkMenu string, since the request page
		// compares it with no null check.
		checkMenu = extras.getString("checkMenu");
		
		isFirst = getIntent().getBooleanExtra("isfirst", false);

		bindViews();
	}
	
}
