/*
 * Login screen that takes a mobile number and password and also offers forgot-password and
 * mobile-number detection requests. Each request builds an ApiRequest with a command and service
 * credentials, posts it synchronously through ServiceClient, and, unless AppUtils opens the
 * response as an HTML link, parses the first AIS element of the XML reply into a string map.
 * Results are left in fields (loggedIn, forgotSuccess, email) and in the shared "MyPref"
 * preferences. onStateChanged records the connection state; when mobile data comes up it shows a
 * progress dialog while LoginDelayRunnable runs on a new thread. refreshLayout rebuilds the screen
 * by calling onCreate again, and the firstLaunch flag keeps the base-class setup from running
 * twice.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Login extends CustomTitleBar {
	
	/**
	 * msisdn and password are checked by validateInput and sent by login, forgotMsisdn is sent by
	 * requestForgotPassword, and checkMenu comes from the launching intent and decides the next
	 * screen.
	 */
	String msisdn, password, email, checkMenu, forgotMsisdn;
	boolean loggedIn, forgotSuccess;
	Bundle extras;
	/**
	 * Starts offline, so validateInput rejects a login until onStateChanged reports another state.
	 */
	int connectionState = Login.STATE_OFFLINE;
	boolean firstLaunch = true;	

	/**
	 * Modal alert with a transparent window background, so only the custom layout's own shape
	 * shows. An outside touch does not close it; LoginDismissListener does.
	 */
	void showAlert(String alertString)
	{		
		final Dialog dialog = new Dialog(Login.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
		// Must precede setContentView on the dialog.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_login);				
		TextView alertText = (TextView)dialog.findViewById(R.id.alertText_login);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		alertText.setTypeface(font);
		
		alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
		alertText.setText(alertString);		

		Button acceptBtn = (Button)dialog.findViewById(R.id.acceptBtn_login);		
		acceptBtn.setTypeface(font);
		acceptBtn.setOnClickListener(new LoginDismissListener(Login.this, dialog));		
		dialog.show();
	}

	/**
	 * True only when the first row's DETAIL is exactly "Success", case included.
	 */
	private boolean hasSuccessDetail(ArrayList data){		
		if (((HashMap<String, String>) data.get(0)).get("DETAIL").equals("Success")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Exceptions from sendRequest are only printed, and the method goes on with whatever response
	 * body the request holds.
	 */
	final void login(){
		ServiceClient servClient = new ServiceClient();
		ApiRequest apiRequest = new ApiRequest(this);

		apiRequest.addParam("cmd", "login");
		apiRequest.addParam("msisdn", msisdn);
		apiRequest.addParam("password", password);
		apiRequest.addParam("u", "YOUR_API_USERNAME");
		apiRequest.addParam("p", "YOUR_API_PASSWORD");		


		try {	

			servClient.sendRequest(HttpMethod.POST, apiRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// When the body is opened as an HTML link, the XML handling is skipped and loggedIn and
		// email keep their earlier values.
		if (!AppUtils.openHtmlLink(Login.this, apiRequest.getResponseBody()))
		{
			String xmlStr = apiRequest.getResponseBody();
			Log.d(getClass().getName(),"Pass? = " + loggedIn +"," + xmlStr);

			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			Document doc = servClient.parseXml(xmlStr);
			NodeList nl = doc.getElementsByTagName("AIS");				
			// Only the first AIS element is read.
			Element e = (Element) nl.item(0);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("STATUS", servClient.getElementText(e,"STATUS"));
			map.put("DETAIL", servClient.getElementText(e,"DETAIL"));
			map.put("NWTYPE", servClient.getElementText(e,"NWTYPE"));
			map.put("MSISDN", servClient.getElementText(e,"MSISDN"));
			map.put("PORTALID", servClient.getElementText(e,"PORTALID"));
			map.put("EMAIL", servClient.getElementText(e,"EMAIL"));

			data.add(map);

			email = data.get(0).get("EMAIL").toString();

			// Success is judged from DETAIL alone; STATUS is stored but not used for this
			// decision.
			loggedIn = this.hasSuccessDetail(data);

			SharedPreferences Settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			SharedPreferences.Editor editorSetting = Settings.edit();
			// Preferences are written whether or not the login succeeded, and any stored
			// "passwordUser" is removed rather than saved.
			editorSetting.putString("status_login", data.get(0).get("STATUS"));
			editorSetting.putString("mobileUser", msisdn);
			editorSetting.putString("emailUser", data.get(0).get("EMAIL"));
			editorSetting.remove("passwordUser");
			editorSetting.putString("nwtype", data.get(0).get("NWTYPE"));
			editorSetting.commit();			
		}			
	}

	private boolean isSuccess(String data){
		if (data.equals("Success")){
			return true;
		}else{
			return false;
		}		
	}

	/**
	 * Checks run in order and only the first failure is shown. For example, "081234567" (9 digits)
	 * passes the empty checks but fails the length-10 check, and a 5-character password fails the
	 * 6–15 range. Connectivity is checked last, and only STATE_OFFLINE blocks.
	 */
	final boolean validateInput(){
		boolean pass = false;
		if(msisdn.equalsIgnoreCase("")){
			showAlert(getResources().getString(R.string.login_alert_please_fillin_mobile));
		}
		else if(password.equalsIgnoreCase("")){
			showAlert(getResources().getString(R.string.login_alert_please_fillin_pass));
		}
		else if(msisdn.length() != 10){
			showAlert(getResources().getString(R.string.login_alert_error));
		}
		else if(password.length() < 6 || password.length() > 15){
			showAlert(getResources().getString(R.string.login_alert_password));				
		}else if(connectionState == Login.STATE_OFFLINE){
			showAlert(getResources().getString(R.string.alert_noconnection));
		}else{
			pass = true;
		}			
		return pass;
	}
	
	/**
	 * Sends only the number; the outcome goes to forgotSuccess and nothing is written to
	 * preferences.
	 */
	final void requestForgotPassword(){
		ServiceClient servClient = new ServiceClient();
		ApiRequest apiRequest = new ApiRequest(this);

		apiRequest.addParam("cmd", "forgot");
		apiRequest.addParam("msisdn", forgotMsisdn);
		apiRequest.addParam("u", "YOUR_API_USERNAME");
		apiRequest.addParam("p", "YOUR_API_PASSWORD");		

		try {	
			servClient.sendRequest(HttpMethod.POST, apiRequest);		
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!AppUtils.openHtmlLink(Login.this, apiRequest.getResponseBody()))
		{
			String xmlStr = apiRequest.getResponseBody();
			Log.d(getClass().getName(),"Pass? = " + loggedIn +"," + xmlStr);

			ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
			Document doc = servClient.parseXml(xmlStr);
			NodeList nl = doc.getElementsByTagName("AIS");				
			Element e = (Element) nl.item(0);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("STATUS", servClient.getElementText(e,"STATUS"));
			map.put("DETAIL", servClient.getElementText(e,"DETAIL"));
			map.put("NWTYPE", servClient.getElementText(e,"NWTYPE"));
			map.put("MSISDN", servClient.getElementText(e,"MSISDN"));
			map.put("PORTALID", servClient.getElementText(e,"PORTALID"));
			map.put("EMAIL", servClient.getElementText(e,"EMAIL"));

			data.add(map);
			Log.d(getClass().getName(), "test = " + data);

			forgotSuccess = this.isSuccess(data.get(0).get("DETAIL"));						
		}			

	}

	/**
	 * Uses its own endpoint and sends no number, so the service supplies the MSISDN in its reply.
	 */
	final void requestMobileNumber(){
		ServiceClient servClient = new ServiceClient();
		ApiRequest apiRequest = new ApiRequest(this);
		apiRequest.setUrl("https://services.example/services/msisdn/index.aspx");
		apiRequest.addParam("channel", "RoamingAPP");			
		apiRequest.addParam("u", "YOUR_API_USERNAME");
		apiRequest.addParam("p", "YOUR_API_PASSWORD");

		try {			

			servClient.sendRequest(HttpMethod.POST, apiRequest);		

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getClass().getName(), "error : "+e.getMessage()); 
		}

		if (!AppUtils.openHtmlLink(Login.this, apiRequest.getResponseBody()))
		{			
			String xml = apiRequest.getResponseBody();

			Log.d(getClass().getName(), "requestGetMobileWS : "+xml);

			Document doc = servClient.parseXml(xml);
			NodeList nl = doc.getElementsByTagName("AIS");	
			Element e = (Element) nl.item(0);

			HashMap<String, String> data = new HashMap<String, String>();
			data.put("STATUS", servClient.getElementText(e,"STATUS"));
			data.put("DETAIL", servClient.getElementText(e,"DETAIL"));
			data.put("NWTYPE", servClient.getElementText(e,"NWTYPE"));
			data.put("MSISDN", servClient.getElementText(e,"MSISDN"));
			data.put("PORTALTID", servClient.getElementText(e,"PORTALTID"));
			data.put("EMAIL", servClient.getElementText(e,"EMAIL"));

			// Only STATUS "000" continues; any other status leaves preferences and navigation
			// untouched.
			if (data.get("STATUS").equals("000"))
			{
				String mobile = data.get("MSISDN");

				// Converts a country-code prefix to a local number, e.g. "66812345678" becomes
				// "0812345678". The length test keeps substring(0, 2) in range.
				if (mobile.length() > 2 &&
						mobile.substring(0, 2).equalsIgnoreCase("66")) {					
					//remove first 2 digit
					mobile = "0" + mobile.substring(2,mobile.length());								

				}


				SharedPreferences Settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
				SharedPreferences.Editor editorSetting = Settings.edit();
				editorSetting.putString("status_login", data.get("STATUS"));
				editorSetting.putString("mobileUser", mobile);
				editorSetting.putString("emailUser", data.get("EMAIL"));						
				editorSetting.putString("nwtype", data.get("NWTYPE"));
				editorSetting.commit();


				// Reads back the email just committed. An empty email leads to Register and closes
				// this screen. Otherwise checkMenu picks the screen: "changeprofile" and
				// "checkpackage" keep Login on the back stack, and any other value goes to
				// ConfirmSubscribe and finishes.
				if (Settings.getString("emailUser", null).equalsIgnoreCase("")){
					startActivity(new Intent(Login.this, Register.class));
					this.finish();
				}else if (checkMenu.equalsIgnoreCase("changeprofile")){
					Intent changeIntent = new Intent(Login.this, ChangeProfile.class);
					startActivity(changeIntent);
				}else if (checkMenu.equalsIgnoreCase("checkpackage")){						
					Intent checkIntent = new Intent(Login.this, CheckSubscribed.class);
					startActivity(checkIntent);
				}else{										
					startActivity(new Intent(Login.this, ConfirmSubscribe.class));
					this.finish();
				}
			}//end if success
			
		}
	}
	@Override
	void refreshLayout() {
		firstLaunch = false;
		onCreate(null);		
	}
	@Override
	void onStateChanged(int stateChanged, int lastState) {
		connectionState = stateChanged;
		
		// Only mobile data (STATE_ONLINE) triggers this; Wi-Fi does not.
		if (connectionState == STATE_ONLINE){
			
			final Dialog dialog = new Dialog(Login.this);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0,0,0,0)));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_process_dialog);				
			ProgressBar temp = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			dialog.show();

			// The dialog is handed to the runnable, and the new thread keeps the wait off the UI
			// thread.
			Thread timer = new Thread(new LoginDelayRunnable(this, dialog));		
			timer.start();
		}		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On first creation the base class requests the custom title and sets its layout before
		// this setContentView replaces the content with the login layout.
		if (firstLaunch) super.onCreate(savedInstanceState);
		firstLaunch = false;
		setContentView(R.layout.activity_login);
		extras = getIntent().getExtras();
		// The launching intent must carry extras with "checkMenu"; the branches below and
		// requestMobileNumber compare against it.
		checkMenu = extras.getString("checkMenu");

		ImageView backImage = (ImageView)findViewById(R.id.btnBack);
		backImage.setVisibility(View.VISIBLE);		

		final EditText msisdnEditText = (EditText) findViewById(R.id.usernameTextField);
		final EditText passwordEditText = (EditText) findViewById(R.id.passwordTextField);
		// Shows the numeric keypad for the mobile number.
		msisdnEditText.setRawInputType(Configuration.KEYBOARD_12KEY);
		
		Typeface font = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		
		TextView header = (TextView)findViewById(R.id.header);
		TextView mobileText = (TextView)findViewById(R.id.mobileText);
		final Button registerBtn = (Button)findViewById(R.id.registerBtn);
		final Button imageButton = (Button)findViewById(R.id.imageButton1);
		final Button forgetBtn = (Button)findViewById(R.id.forgotBtn);
		final TextView detail = (TextView)findViewById(R.id.detail);
		TextView password = (TextView)findViewById(R.id.passwordText);

		header.setTypeface(font);
		mobileText.setTypeface(font);
		registerBtn.setTypeface(font);
		forgetBtn.setTypeface(font);
		password.setTypeface(font);
		msisdnEditText.setTypeface(font);
		passwordEditText.setTypeface(font);
		detail.setTypeface(font);					

		// "changeprofile" shows the profile text; any other menu value shows the
		// subscription-check text.
		if (checkMenu.equalsIgnoreCase("changeprofile"))
			detail.setText(getResources().getString(R.string.login_detail));
		else
			detail.setText(getResources().getString(R.string.login_detail_checksub));

		// getDimension already returns pixels scaled for the device, so the sizes are applied in
		// PX units to avoid scaling twice.
		detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		mobileText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		registerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		forgetBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		password.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));

		imageButton.setTypeface(font);
		// The click listener is given the two fields so it can read their values at click time.
		imageButton.setOnClickListener(new LoginClickListener(this,msisdnEditText,passwordEditText));
		forgetBtn.setOnClickListener(new ForgotPasswordClickListener(this));
		registerBtn.setOnClickListener(new LoginRegisterClickListener(this));		
	}

}
