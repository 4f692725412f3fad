/*
 * An Android screen where a signed-in user changes the account password or email, or asks for a
 * password reset, through one web service. onCreate inflates the layout, applies one asset font to
 * the labels, fills in the mobile number and email saved in the "MyPref" preferences, hides the
 * change panels, and wires each button to a listener object that is given this activity. Each
 * request posts form parameters through ServiceClient. When AppUtils.openHtmlLink does not take
 * the reply body, the code parses the AIS element of the XML reply and shows a custom dialog whose
 * button listener decides what happens next. The two validate methods show their own alert and
 * return false when input fails a check, and the firstCreate flag lets refreshLayout re-run
 * onCreate without repeating the superclass setup.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extends CustomTitleBar, which supplies the refreshLayout and onStateChanged hooks overridden
 * below and the backButton field assigned in onCreate.
 */
public class ChangeProfile extends CustomTitleBar {

	/**
	 * Guards super.onCreate: it is true only until the first onCreate run, so a later
	 * onCreate(null) from refreshLayout rebuilds the views without calling the superclass creation
	 * again.
	 */
	boolean firstCreate = true;

	/**
	 * Posts a cmd=forgot request for the given msisdn and reports the result in a dialog. Unlike
	 * the change methods, it decides on the DETAIL text rather than STATUS, and only a DETAIL of
	 * exactly "Success" takes the success branch.
	 */
	void requestForgotPassword( String username ) {
		ServiceClient sc = new ServiceClient();
		
		ApiRequest req = new  ApiRequest(ChangeProfile.this);
		// cmd selects the service action, msisdn carries the number the reset is for, and u and p
		// are the fixed API account sent with every request on this screen.
		req.addParam("cmd", "forgot");
		req.addParam("msisdn", username);
		req.addParam("u", "YOUR_API_USER");
		req.addParam("p", "YOUR_API_PASSWORD");
		// Exceptions from sendRequest are printed and swallowed, so the method always goes on to
		// the response handling below.
		try {
			sc.sendRequest(HttpMethod.POST, req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A failed send leaves no response body; ServiceClient has then already told the user, so
		// nothing is parsed.
		boolean htmlLinkOpened = AppUtils.openHtmlLink(this, req.getResponseBody());
				
		// The reply is parsed only when openHtmlLink did not take the body and a body exists;
		// otherwise the method ends without showing a dialog here.
		if (!htmlLinkOpened && req.getResponseBody() != null) {
			String  response = req.getResponseBody();
			
			
			// A one-element list of maps; only index 0 is read back.
			List<HashMap<String,String>> maplist = new ArrayList<HashMap<String,String>>();
			Document xmldoc = sc.parseXml(response);
			
			// The reply's fields are read from the first AIS element, and getElementText pulls
			// each child's text by tag name.
			Element dataEle = (Element)xmldoc.getElementsByTagName("AIS").item(0);

			HashMap<String,String> map = new HashMap<String,String>();

			map.put("STATUS", sc.getElementText(dataEle,"STATUS"));
			map.put("DETAIL", sc.getElementText(dataEle,"DETAIL"));
			map.put("NWTYPE", sc.getElementText(dataEle,"NWTYPE"));
			map.put("MSISDN", sc.getElementText(dataEle,"MSISDN"));
			map.put("PORTALID", sc.getElementText(dataEle,"PORTALID"));
			
			map.put("EMAIL", sc.getElementText(dataEle,"EMAIL"));
		
			
			maplist.add(map); //เพิ่มข้อมูลลงใน list
			String detail = maplist.get(0).get("DETAIL"); //ตัวแปรสำหรับดู Error
			
			// Logs the whole parsed map, including MSISDN and EMAIL, under this class's name.
			Log.d(this.getClass().getName(),"test = " + maplist);
			
			boolean isLoginSuccess = isSuccess(detail);
			if ( isLoginSuccess ) {
				// Success dialog: a transparent window background so only the custom layout's own
				// shape shows, no title bar, and touches outside the dialog do not close it.
				Dialog dlg = new Dialog(ChangeProfile.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				// requestWindowFeature has to come before setContentView, because Android rejects
				// window features requested after content is added.
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dlg.setContentView(R.layout.custom_alert_forgotpass_success);
				
				// customize message
				TextView tv = (TextView)dlg.findViewById(R.id.alertText);
				// The font file is loaded from assets for each dialog, and it is the same file
				// used for the labels built in onCreate.
				tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
				// COMPLEX_UNIT_PX is used because getDimension already returns the dimension
				// converted to pixels; giving that value as sp would scale it a second time.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
				tv.setText(getResources().getString(R.string.login_success_forgotpass));
				
				// customize accept button
				Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn);
					

				
				// The success button gets ProfileSuccessDismissListener, which is given both this
				// activity and the dialog.
				acceptBtn.setOnClickListener(new ProfileSuccessDismissListener(ChangeProfile.this,dlg));

				dlg.show();

				
			}
			else {
				// The failure branch reuses the success layout and its ids; only the message
				// string and the button listener differ.
				Dialog dlg = new Dialog(ChangeProfile.this);
				dlg.setCanceledOnTouchOutside(false);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dlg.setContentView(R.layout.custom_alert_forgotpass_success);
				
				// customize message
				TextView tv = (TextView)dlg.findViewById(R.id.alertText);
				tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
				tv.setText(getResources().getString(R.string.login_error_forgotpass));
				
					// customize accept button
				Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn);
				// The failure button uses CloseDialogListener in place of
				// ProfileSuccessDismissListener.
				acceptBtn.setOnClickListener(new CloseDialogListener(ChangeProfile.this,dlg));
					
				dlg.show();
			}
			
		}
	}

	

	
	
	// Shows a progress dialog and runs the request on a background thread
	final void showProgressAndRun(final boolean isChangePass, final String username, final String oldPass, final String password, final String password_c, final String portalId, final String email)
	{
		// The progress dialog is shown before the worker thread starts, so it is already on screen
		// while ProgressRunnable runs. The runnable receives the dialog along with isChangePass
		// and every form value.
		final Dialog dlg = new Dialog(ChangeProfile.this);
		
		dlg.setCanceledOnTouchOutside(false);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dlg.setContentView(R.layout.custom_process_dialog);

		ProgressBar progressBar = (ProgressBar) dlg.findViewById(R.id.progressBar1);
		
		dlg.show();
		
		// The work runs on a new plain Thread, off the UI thread, and Android requires any view or
		// dialog change made from there to be posted back to the UI thread.
		Thread t = new Thread(new ProgressRunnable(ChangeProfile.this, dlg, isChangePass,username,oldPass,password,password_c,portalId,email));
		t.start();

	}
	

	
	// checks the password fields and shows an alert when they are invalid
	final boolean validatePasswordChange(String oldPassword, String newPassword, String conNewPassword) {
		// get saved password
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		String oldPassword_save = pref.getString("passwordUser", null);

		// The checks run in a fixed order and the first one that fails picks the message: old
		// empty, new empty, confirm empty, any length outside 6 to 15, then a mismatch. For
		// example, old "secret1" with new and confirm both "abc" fails on length (3 < 6) before
		// the two are compared.
		String messageAlert = "";
		boolean isSuccess = false;
		
		// equalsIgnoreCase("") is true only for an empty string, so a field made of spaces passes
		// the empty checks.
		if ( oldPassword.equalsIgnoreCase("") ) {
			messageAlert = getResources().getString(R.string.change_profile_fill_in_pass);
		}
		else if( newPassword.equalsIgnoreCase("") ) {
			messageAlert = getResources().getString(R.string.change_profile_fill_in_newpass);
		}
		else if( conNewPassword.equalsIgnoreCase("") ) {
			messageAlert = getResources().getString(R.string.change_profile_fill_in_con_newpass);
		}
		else if( oldPassword.length() < 6 || oldPassword.length() > 15 || newPassword.length() < 6 || newPassword.length() > 15 || conNewPassword.length() < 6 || conNewPassword.length() > 15 ) {
			messageAlert = getResources().getString(R.string.change_profile_morethan_lessthan);
		}
		else if( !newPassword.equals(conNewPassword) ) {
			messageAlert = getResources().getString(R.string.change_profile_error_newpassword);
		}
		else {
			isSuccess = true;
			messageAlert = "";
		}
		
		// Only the failure path shows a dialog; on success the caller gets true and this method
		// touches no UI.
		if ( !isSuccess ) {
			// Built like the other alerts, but with the custom_alert_login layout and its ids
			// alertText_login and acceptBtn_login.
			Dialog dlg = new Dialog(ChangeProfile.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dlg.setContentView(R.layout.custom_alert_login);
			
			// customize message
			TextView tv = (TextView)dlg.findViewById(R.id.alertText_login);
			tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
			tv.setText(messageAlert);
			
			// customize accept button
			Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn_login);

			acceptBtn.setOnClickListener(new PasswordAlertDismissListener(ChangeProfile.this,dlg));		
			
			dlg.show();
		}
		
		return isSuccess;
	}
	
	// checks for "Success"
	private boolean isSuccess(String str) {
		// An exact, case-sensitive comparison, so "success" or "Success " with a trailing space
		// counts as failure.
		if ( str.equals("Success") ) {
			return true;
		}
		else {
			return false;
		}
	}
	
	// checks the email fields and shows an alert when they are invalid
	final boolean validateEmailChange(String email, String conEmail, String password) {
		// get saved password
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		String oldPassword_save = pref.getString("passwordUser", null);
		// The first failing check wins, in this order: password empty, new email empty, confirm
		// empty, either address failing the pattern, the two addresses differing, then password
		// length.
		String messageAlert = "";
		boolean isSuccess = false;
		
		if ( password.equalsIgnoreCase("") ) {
			messageAlert = getResources().getString(R.string.change_profile_fill_in_pass);
		}
		else if ( email.equalsIgnoreCase("") ) {
			messageAlert = getResources().getString(R.string.change_profile_fill_in_new_email);
		}
		else if ( conEmail.equalsIgnoreCase("") ) {
			messageAlert = getResources().getString(R.string.change_profile_fill_in_con_new_email);
		}
		else if ( !(email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) || !(conEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) ) {
			messageAlert = getResources().getString(R.string.change_profile_error_emailpattern);
		}
		else if( !email.equals(conEmail) ) {
			messageAlert = getResources().getString(R.string.change_profile_error_confirmemail);
		}
		else if( password.length() < 6 || password.length() > 15 ) {
			messageAlert = getResources().getString(R.string.change_profile_morethan_lessthan);
		}
		else {
			isSuccess = true;
			messageAlert = "";
		}
		
		if ( !isSuccess ) {
			Dialog dlg = new Dialog(ChangeProfile.this);
			
			dlg.setCanceledOnTouchOutside(false);
			dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dlg.setContentView(R.layout.custom_alert_login);
			
			// customize message
			TextView tv = (TextView)dlg.findViewById(R.id.alertText_login);
			tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
			tv.setText(messageAlert);
			
			// customize accept button
			Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn_login);
			acceptBtn.setOnClickListener(new ChangeProfileDismissListener(ChangeProfile.this,dlg));

						
			dlg.show();
		}
		
		return isSuccess;
	}
	
	/**
	 * Sends cmd=upProfile with the saved "mobileUser" value as msisdn, oldPass as oldpass and
	 * newPass as password, then shows a dialog chosen by the reply's STATUS code.
	 */
	final void changePassword( String oldPass, String newPass, String conNewPass ) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		// The editor is created here and is not committed in this method; on success it is handed
		// to ClearPreferencesListener.
		Editor editor = pref.edit();
		
		String oldPassword_save = pref.getString("passwordUser", null);
		String emailChange_save = pref.getString("emailUser", null);
		String mobileNo_save = pref.getString("mobileUser", null);
		// call web services
		String username = mobileNo_save;
		String password = newPass;
		
		ServiceClient serviceClient = new ServiceClient();
		
		ApiRequest req = new  ApiRequest(ChangeProfile.this);
		req.addParam("cmd", "upProfile");
		req.addParam("msisdn", username);
		req.addParam("oldpass", oldPass);
		req.addParam("password", password);
		req.addParam("u", "YOUR_API_USER");
		req.addParam("p", "YOUR_API_PASSWORD");
		// As in requestForgotPassword, a send exception is printed and execution continues to the
		// response check.
		try {
			serviceClient.sendRequest(HttpMethod.POST, req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean htmlLinkOpened = AppUtils.openHtmlLink(this, req.getResponseBody());
				
		if (!htmlLinkOpened && req.getResponseBody() != null) {
			String  response = req.getResponseBody();
			
			
			List<HashMap<String,String>> maplist = new ArrayList<HashMap<String,String>>();
			Document xmldoc = serviceClient.parseXml(response);
			
			Element dataEle = (Element)xmldoc.getElementsByTagName("AIS").item(0);
			
			HashMap<String,String> map = new HashMap<String,String>();
			
			map.put("STATUS", serviceClient.getElementText(dataEle,"STATUS"));
			map.put("DETAIL", serviceClient.getElementText(dataEle,"DETAIL"));
			map.put("MSISDN", serviceClient.getElementText(dataEle,"MSISDN"));		
			map.put("PORTALID", serviceClient.getElementText(dataEle,"PORTALID"));
			
			
			
			maplist.add(map); //เพิ่มข้อมูลลงใน list
			
			Log.d("error pass", response);
			
			// STATUS "000" is success. Any other code takes the failure dialog; for example, a
			// reply with STATUS 020 skips this branch and gets the old-password message below.
			if( maplist.get(0).get("STATUS").equals("000") ) {
				Dialog dlg = new Dialog(ChangeProfile.this);
				
				dlg.setCanceledOnTouchOutside(false);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dlg.setContentView(R.layout.custom_alert_login);
				
				// customize message
				TextView tv = (TextView)dlg.findViewById(R.id.alertText_login);
				tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
				tv.setText(getResources().getString(R.string.change_profile_success_newpassword));
				
				// customize accept button
				Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn_login);
				
				dlg.setCanceledOnTouchOutside(false);
				// ClearPreferencesListener is given the preferences editor together with the
				// dialog; this method itself writes nothing to MyPref.
				acceptBtn.setOnClickListener(new ClearPreferencesListener(ChangeProfile.this,editor,dlg));
				
				dlg.show();
			}
			else {
				Dialog dlg = new Dialog(ChangeProfile.this);
				
			    dlg.setCanceledOnTouchOutside(false);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dlg.setContentView(R.layout.custom_alert_login);
				
				// customize message
				TextView tv = (TextView)dlg.findViewById(R.id.alertText_login);
				tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
				
				// "020" gets the old-password-invalid text, and every other non-"000" code gets
				// the generic new-password error.
				if ( maplist.get(0).get("STATUS").equals("020") ) {
					tv.setText(getResources().getString(R.string.change_profile_old_password_invalid));					
				}
				else {
					tv.setText(getResources().getString(R.string.change_profile_bug_newpassword));
				}
				// customize accept button
				Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn_login);

				
				acceptBtn.setOnClickListener(new ProfileDismissListener (ChangeProfile.this,dlg));
			
				dlg.show();
			}
			
		}
	}
	
	/**
	 * Follows the same request flow as changePassword, but the new address goes in the email
	 * parameter and the typed password is sent as oldpass.
	 */
	final void changeEmail( String email, String conEmail, String password ) {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		Editor editor = pref.edit();
		
		String oldPassword_save = pref.getString("passwordUser", null);
		String mobileNo_save = pref.getString("mobileUser", null);
		String username = mobileNo_save;
		String newEmail = email;
		// call web services
		String oldPassword = password;
		
		ServiceClient serviceClient = new ServiceClient();
		
		ApiRequest req = new  ApiRequest(ChangeProfile.this);
		req.addParam("cmd", "upProfile");
		req.addParam("msisdn", username);
		req.addParam("oldpass", oldPassword);
		req.addParam("email", newEmail);
		req.addParam("u", "YOUR_API_USER");
		req.addParam("p", "YOUR_API_PASSWORD");
		try {
			serviceClient.sendRequest(HttpMethod.POST, req);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		boolean htmlLinkOpened = AppUtils.openHtmlLink(this, req.getResponseBody());
				
		if (!htmlLinkOpened && req.getResponseBody() != null) {
			String  response = req.getResponseBody();
			
			
			List<HashMap<String,String>> maplist = new ArrayList<HashMap<String,String>>();
			Document xmldoc = serviceClient.parseXml(response);
			
			Element dataEle = (Element)xmldoc.getElementsByTagName("AIS").item(0);
			
			HashMap<String,String> map = new HashMap<String,String>();
			
			map.put("STATUS", serviceClient.getElementText(dataEle,"STATUS"));
			map.put("DETAIL", serviceClient.getElementText(dataEle,"DETAIL"));
			map.put("MSISDN", serviceClient.getElementText(dataEle,"MSISDN"));
			map.put("PORTALID", serviceClient.getElementText(dataEle,"PORTALID"));
			
			
			
			maplist.add(map); //เพิ่มข้อมูลลงใน list
			
			Log.d("errorpass_email", response);
			
			// Only "000" counts as success. Unlike changePassword, every other STATUS, including
			// "020", shows the old-password-invalid message.
			if( maplist.get(0).get("STATUS").equals("000") ) {
				Dialog dlg = new Dialog(ChangeProfile.this);
				
				dlg.setCanceledOnTouchOutside(false);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dlg.setContentView(R.layout.custom_alert_login);
				
				// customize message
				TextView tv = (TextView)dlg.findViewById(R.id.alertText_login);
				tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
				tv.setText(getResources().getString(R.string.change_profile_success_newemail));
				
				// customize accept button
				Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn_login);
				
				dlg.setCanceledOnTouchOutside(false);
				// LogoutClickListener gets the preferences editor and the dialog; as in
				// changePassword, nothing is written to MyPref here.
				acceptBtn.setOnClickListener(new LogoutClickListener(ChangeProfile.this,editor,dlg));
				
				dlg.show();
			}
			else {
				Dialog dlg = new Dialog(ChangeProfile.this);


			    dlg.setCanceledOnTouchOutside(false);
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				dlg.setContentView(R.layout.custom_alert_login);
				
				// customize message
				TextView tv = (TextView)dlg.findViewById(R.id.alertText_login);
				tv.setTypeface(Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_alert));
				
				tv.setText(getResources().getString(R.string.change_profile_old_password_invalid));
				
				Button acceptBtn = (Button)dlg.findViewById(R.id.acceptBtn_login);
		
				acceptBtn.setOnClickListener(new DismissDialogListener(ChangeProfile.this,dlg));
						
				dlg.show();
			}
			
		}
	}
	
	/**
	 * Clears firstCreate before calling onCreate(null) so the superclass creation is skipped; the
	 * layout is then re-inflated and every view, font and listener is set up again.
	 */
	@Override
	void refreshLayout() {
		firstCreate = false;
		onCreate(null);
	}

	/**
	 * Left empty: this screen takes no action on state changes.
	 */
	@Override
	void onStateChanged(int stateChanged, int lastState) {
	}

	
    /**
     * Each call re-inflates activity_changeprofile, looks up every view again and reattaches the
     * listeners, which is what lets refreshLayout rebuild the screen by calling this method
     * directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	if ( firstCreate ) {
    		super.onCreate(savedInstanceState);
    	}
		// Cleared after the first run so a later call from refreshLayout skips super.onCreate.
		firstCreate = false;
        setContentView(R.layout.activity_changeprofile);
        
        ImageView menuBackBtn = (ImageView)findViewById(R.id.btnBack);
        menuBackBtn.setVisibility(View.VISIBLE);
        
        TextView header = (TextView)findViewById(R.id.header);
        TextView mobileNo = (TextView)findViewById(R.id.mobileNo);
        TextView mobileNoWS = (TextView)findViewById(R.id.mobileNoWS);
        TextView email = (TextView)findViewById(R.id.email);
        TextView emailWS = (TextView)findViewById(R.id.emailWS);
        TextView passOld = (TextView)findViewById(R.id.passTxt);
        TextView passNew = (TextView)findViewById(R.id.passTxtNew);
        TextView passConNew = (TextView)findViewById(R.id.conPassTxtNew);
        
        // for Email Setting
        TextView mobileNoEmail = (TextView)findViewById(R.id.mobileNoEmail);
        TextView mobileNoWSEmail = (TextView)findViewById(R.id.mobileNoWSEmail);
        TextView emailEmail = (TextView)findViewById(R.id.emailEmail);
        TextView emailWSEmail = (TextView)findViewById(R.id.emailWSEmail);
        TextView passOldEmail = (TextView)findViewById(R.id.passTxtEmail);
        TextView emailNew = (TextView)findViewById(R.id.emailTxtNew);
        TextView conEmailNew = (TextView)findViewById(R.id.conEmailTxtNew);
        EditText editPassEmail = (EditText)findViewById(R.id.editPassEmail);
        EditText editEmailNew = (EditText)findViewById(R.id.editEmailNew);
        EditText coneditEmailNew = (EditText)findViewById(R.id.coneditEmailNew);
        Button acceptBtnEmail = (Button)findViewById(R.id.acceptBtnEmail);
        Button cancelBtnEmail = (Button)findViewById(R.id.cancelBtnEmail);
        
        TextView headerFooter = (TextView)findViewById(R.id.headerfooter);
        TextView detailFooter = (TextView)findViewById(R.id.detailfooter);
        Button forgotPass = (Button)findViewById(R.id.forgotPass);
        Button changePass = (Button)findViewById(R.id.changePassBtn);
        Button changeEmail = (Button)findViewById(R.id.changeEmailBtn);
        Button acceptBtn = (Button)findViewById(R.id.acceptBtn);
        Button cancelBtn = (Button)findViewById(R.id.cancelBtn);
        EditText editPass = (EditText)findViewById(R.id.editPass);
        EditText editPassNew = (EditText)findViewById(R.id.editPassNew);
        EditText editConPassNew = (EditText)findViewById(R.id.editConPassNew);
        
        // One Typeface instance is shared by all the views here. Sizes come from dimension
        // resources in pixels: text_size for labels and buttons, edittext_size for input fields,
        // and text_size_header for the header.
        Typeface type = Typeface.createFromAsset(getAssets(),"db_helvethaicamon_x.ttf"); 
        header.setTypeface(type);
        header.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_header));
        
        mobileNo.setTypeface(type);
        mobileNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

        mobileNoWS.setTypeface(type);
        mobileNoWS.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        email.setTypeface(type);
        email.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));

        passOld.setTypeface(type);
        passOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        passNew.setTypeface(type);
        passNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        passConNew.setTypeface(type);
        passConNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        
        headerFooter.setTypeface(type);
        headerFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        detailFooter.setTypeface(type);
        detailFooter.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        forgotPass.setTypeface(type);
        forgotPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        changePass.setTypeface(type);
        changePass.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        changeEmail.setTypeface(type);
        changeEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        acceptBtn.setTypeface(type);
        acceptBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        cancelBtn.setTypeface(type);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        
        editPass.setTypeface(type);
        editPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_size));
        editConPassNew.setTypeface(type);
        editConPassNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_size));
        editPassNew.setTypeface(type);
        editPassNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_size));
        
        emailWS.setTypeface(type);
        emailWS.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        
        // For Email Setting
        mobileNoEmail.setTypeface(type);
        mobileNoEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));       
        mobileNoWSEmail.setTypeface(type);
        mobileNoWSEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        emailEmail.setTypeface(type);
        emailEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        emailWSEmail.setTypeface(type);
        emailWSEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        passOldEmail.setTypeface(type);
        passOldEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        emailNew.setTypeface(type);
        emailNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        conEmailNew.setTypeface(type);
        conEmailNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        editPassEmail.setTypeface(type);
        editPassEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_size));
        editEmailNew.setTypeface(type);
        editEmailNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_size));
        coneditEmailNew.setTypeface(type);
        coneditEmailNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.edittext_size));
        acceptBtnEmail.setTypeface(type);
        acceptBtnEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        cancelBtnEmail.setTypeface(type);
        cancelBtnEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        
        // Get saved mobileNo and email
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // If a key was never saved, getString returns null and the matching labels receive null.
        String mobileNoUser = pref.getString("mobileUser", null);
        String emailUser = pref.getString("emailUser", null);
        // nwtype is read only for the debug log below and does not affect the layout.
        String nwtypeUser = pref.getString("nwtype", null);
	    Log.d("Nwtype", "String Nwtype = "+nwtypeUser);
        mobileNoWSEmail.setText(mobileNoUser);
        emailWSEmail.setText(emailUser);
        mobileNoWS.setText(mobileNoUser);
        emailWS.setText(emailUser);
        
        LinearLayout changeEmailLay = (LinearLayout)findViewById(R.id.changeEmail);
        LinearLayout changePassLay = (LinearLayout)findViewById(R.id.changePass);
        LinearLayout showfooter = (LinearLayout)findViewById(R.id.footer);
    
        TextView mobileNumber = (TextView)findViewById(R.id.mobileNumber);
        TextView mobileNumberWS = (TextView)findViewById(R.id.mobileNumberWS);
        
        mobileNumber.setTypeface(type);
        mobileNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        
        mobileNumberWS.setTypeface(type);
        mobileNumberWS.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        
        mobileNumberWS.setText(mobileNoUser);
        
        // hide the change buttons and their panels
        changePass.setVisibility(Button.GONE);
        changeEmail.setVisibility(Button.GONE);
        changeEmailLay.setVisibility(LinearLayout.GONE);
        changePassLay.setVisibility(LinearLayout.GONE);
        // GONE also removes these views from the layout space, unlike INVISIBLE.
        showfooter.setVisibility(LinearLayout.GONE);
        passOld.setVisibility(TextView.GONE);
        passNew.setVisibility(TextView.GONE);
        passConNew.setVisibility(TextView.GONE);
        editPass.setVisibility(EditText.GONE);
        editPassNew.setVisibility(EditText.GONE);
        editConPassNew.setVisibility(EditText.GONE);
        email.setVisibility(TextView.GONE);
        emailWS.setVisibility(TextView.GONE);
        acceptBtn.setVisibility(Button.GONE);
        cancelBtn.setVisibility(Button.GONE);
        
        
        // won't show up keyboard automatically
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // backButton is inherited from CustomTitleBar and is bound to the same btnBack view made
        // visible above.
        backButton = (ImageView)findViewById(R.id.btnBack);
        // event listeners
        backButton.setOnClickListener(new OpenDashboardClickListener(ChangeProfile.this));
        // Each listener receives this activity plus the views it works with; the two tab listeners
        // both get the password and email tab buttons.
        changePass.setOnClickListener(new PasswordTabClickListener(ChangeProfile.this,changePass,changeEmail));
        changeEmail.setOnClickListener(new EmailTabClickListener(ChangeProfile.this,changePass,changeEmail));
        acceptBtn.setOnClickListener(new ChangePasswordClickListener(ChangeProfile.this,editPass,editPassNew,editConPassNew));
        cancelBtn.setOnClickListener(new ReturnDashboardListener(ChangeProfile.this));
        
        // The fields are passed in the same order that validateEmailChange and changeEmail take
        // them: new email, confirmation, then password.
        acceptBtnEmail.setOnClickListener(new ChangeEmailClickListener (ChangeProfile.this,editEmailNew,coneditEmailNew,editPassEmail));
        cancelBtnEmail.setOnClickListener(new OpenDashboardListener (ChangeProfile.this));
        
        forgotPass.setOnClickListener(new ForgotPasswordListener(ChangeProfile.this));
        
    }



	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// The back key opens MainDashboard. FLAG_ACTIVITY_CLEAR_TOP closes the activities above an
		// existing MainDashboard in the task, and finish() removes this screen.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent = new Intent(ChangeProfile.this,MainDashboard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		
		// The key event still reaches super.onKeyDown, including the back key after finish() has
		// been called.
		return super.onKeyDown(keyCode, event);
	}
}
