/*
 * Shows the user's stored mobile number and email with a list of the roaming promotions they
 * subscribe to. onCreate builds the screen from the "MyPref" preferences, shows a transparent
 * progress dialog and hands it, with this activity, to a CheckSubscribedWorker on a new thread, so
 * the list fills in after onCreate returns. loadPromotions posts a "chkPack" request for the
 * stored number and turns each PROMOTION element of the XML reply into a map in loadedPackages.
 * refreshLayout re-reads every label in the current language and binds packages to the list.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CheckSubscribed extends CustomTitleBar{
	/**
	 * The list the adapter in refreshLayout binds to; the maps in it use the XML tag names as
	 * keys.
	 */
	ArrayList packages = new ArrayList<HashMap>();
	/**
	 * Filled by loadPromotions; it is a separate list from packages, so the one the adapter is
	 * bound to is not changed while parsing.
	 */
	ArrayList loadedPackages = new ArrayList<HashMap>();
	TextView mobileText,emailText, headerText,nonDataText,footerText,remainingLabel,noLabel,packageLabel,validityLabel;
	Typeface regularFont,boldFont;
	/**
	 * Makes super.onCreate run only on the first onCreate call on this instance; later calls only
	 * rebuild the content view and start a new load.
	 */
	boolean isFirstCreate = true;
	 // fetches the subscribed promotions and fills packages
	 final void loadPromotions(){
			ServiceClient webClient = new ServiceClient();
			HttpMethod method = HttpMethod.POST;
			SharedPreferences preference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			// The number saved under "mobileUser"; null if it was never stored.
			String mobileNo = preference.getString("mobileUser",null);
			ApiRequest request = new ApiRequest(this);
			request.addParam("cmd", "chkPack");
			request.addParam("msisdn", mobileNo);
			request.addParam("type", "D");
			request.addParam("u", "YOUR_API_USER");
			request.addParam("p", "YOUR_API_PASSWORD");
			// A failed send is logged and swallowed, so parsing still runs on whatever body the
			// request holds.
			try {
				webClient.sendRequest(method, request);
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("aaa",String.valueOf(e.getMessage()));
			}
			String responseItems = "";
			// When openHtmlLink returns true the body is not parsed: loadedPackages keeps its
			// previous contents and responseItems stays empty in the log.
			if(! AppUtils.openHtmlLink(this, request.getResponseBody())){
				responseItems = request.getResponseBody();				
				// A fresh list, swapped into packages on the UI thread by PackageListUpdater; this runs
				// only when the response is not handled as an HTML link.
				loadedPackages = new ArrayList<HashMap>();
				Document receivedXmlDoc = webClient.parseXml(responseItems);

				// Only direct children of the root element are scanned, so PROMOTION elements
				// nested deeper and whitespace text nodes are skipped.
				NodeList nodeList = receivedXmlDoc.getDocumentElement().getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
					Node node = nodeList.item(i);
					if (node.getNodeName().equals("PROMOTION")) {
						Element elm = (Element) node;
						// Holds the English and Thai form of the name, start, expiry and remaining
						// amount, keyed by their tag names, so the adapter can choose a language.
						HashMap promotions = new HashMap();
						promotions.put("NAME_EN", webClient.getElementText(elm, "NAME_EN"));						
						promotions.put("NAME_TH", webClient.getElementText(elm, "NAME_TH"));
						promotions.put("START", webClient.getElementText(elm, "START"));
						promotions.put("EXPIRE", webClient.getElementText(elm, "EXPIRE"));
						promotions.put("START_TH", webClient.getElementText(elm, "START_TH"));
						promotions.put("EXPIRE_TH", webClient.getElementText(elm, "EXPIRE_TH"));						
						promotions.put("REMAIN", webClient.getElementText(elm, "REMAIN"));
						promotions.put("REMAIN_TH", webClient.getElementText(elm, "REMAIN_TH"));
						loadedPackages.add(promotions);
					}
				}
			}
			Log.d(getClass().getName(), "responseItems = "+responseItems);
	 }
	 @Override
		void refreshLayout() {
		 noLabel.setText(getResources().getString(R.string.checkpackage_no));
		 packageLabel.setText(getResources().getString(R.string.checkpackage_package));
		 validityLabel.setText(getResources().getString(R.string.checkpackage_package_validity));
			nonDataText.setText(getResources().getString(R.string.checkpackage_package_nondata));
			footerText.setText(getResources().getString(R.string.checkpackage_footer));
			mobileText.setText(getResources().getString(R.string.checkpackage_mobileno));
			emailText.setText(getResources().getString(R.string.checkpackage_email));
			// Tablets get their own header and "remaining" strings.
			if(AppState.isTablet()){
				headerText.setText(getResources().getString(R.string.checkpackage_header_tablet));
			}else{
				headerText.setText(getResources().getString(R.string.checkpackage_header1));
			}
			if(AppState.isTablet()){
				remainingLabel.setText(getResources().getString(R.string.checkpackage_remaining_tablet));
			}else{
				remainingLabel.setText(getResources().getString(R.string.checkpackage_remaining));
			}
			// Thai text uses the regular face; any other language uses the bold face in bold
			// style.
			if (currentLanguage == Language.TH) {
				mobileText.setTypeface(regularFont,Typeface.NORMAL);
				emailText.setTypeface(regularFont,Typeface.NORMAL);
		        
			} else {
				mobileText.setTypeface(boldFont,Typeface.BOLD);
				emailText.setTypeface(boldFont,Typeface.BOLD);
			}			
			ListView lstPackage = (ListView)findViewById(R.id.listview_package);
			// The adapter reads packages, so whatever that list holds at this point is what is
			// shown.
			CheckPackageAdapter adapter = new CheckPackageAdapter(this, packages, this.isThai, this);
			lstPackage.setDivider(null);
			lstPackage.setAdapter(adapter);			
		}
		@Override
		void onStateChanged(int stateChanged, int lastState) {
			
		}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		regularFont =Typeface.createFromAsset(getAssets(), "HelvethaicaMon.ttf");
		boldFont =Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		// The fonts are loaded on every pass, since they are used by refreshLayout.
		if( isFirstCreate  ){
			super.onCreate(savedInstanceState);
		}
		isFirstCreate = false;
		this.setContentView(R.layout.activity_checksubscribed);
		nonDataText=(TextView)findViewById(R.id.nonData);
		footerText=(TextView)findViewById(R.id.txtFooter);
		remainingLabel=(TextView)findViewById(R.id.textView4);
		noLabel=(TextView)findViewById(R.id.textView1);
		packageLabel=(TextView)findViewById(R.id.txtStaticSelectDate);
		validityLabel=(TextView)findViewById(R.id.txtDynamicSelectDate);
		noLabel.setText(getResources().getString(R.string.checkpackage_no));
		packageLabel.setText(getResources().getString(R.string.checkpackage_package));
		validityLabel.setText(getResources().getString(R.string.checkpackage_package_validity));
		// The phone string is always set here; refreshLayout switches to the tablet variant.
		remainingLabel.setText(getResources().getString(R.string.checkpackage_remaining));
		nonDataText.setText(getResources().getString(R.string.checkpackage_package_nondata));
		 ImageView back=(ImageView)findViewById(R.id.btnBack);
		 back.setVisibility(View.VISIBLE);
			//for getting mobile no and email from preference
			SharedPreferences preference = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			String mobileNo = preference.getString("mobileUser",null);
			String emailid = preference.getString("emailUser",null);			
			mobileText =  (TextView)findViewById(R.id.mobiletext);
			emailText = (TextView)findViewById(R.id.emailtext);
			headerText = (TextView)findViewById(R.id.header1);			
			// On phones the header keeps the text from the layout.
			if(AppState.isTablet()){
				headerText.setText(getResources().getString(R.string.checkpackage_header_tablet));
			}
			TextView mobiletext_WS = (TextView)findViewById(R.id.mobiletextWS);
			TextView emailtext_WS = (TextView)findViewById(R.id.emailtextWS);			
			mobiletext_WS.setText(mobileNo);
			emailtext_WS.setText(emailid);
			 // The size is given in raw pixels because getDimension has already converted the
			 // dimen resource to pixels.
			 headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.text_size_header));
			back.setOnClickListener(new CheckSubscribedContinueListener(this));
			// progress dialog while loading
			final Dialog dialogProcess = new Dialog(CheckSubscribed.this);
			dialogProcess.setCanceledOnTouchOutside(false);
			dialogProcess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			dialogProcess.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogProcess.setContentView(R.layout.custom_process_dialog);
			ProgressBar progressBar = (ProgressBar)dialogProcess.findViewById(R.id.progressBar1);
			dialogProcess.show();
			// The worker gets the dialog so it can be closed when loading ends.
			new Thread(new CheckSubscribedWorker(CheckSubscribed.this,dialogProcess)).start();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			// Back returns to MainDashboard with CLEAR_TOP and finishes this screen; the event is
			// still passed on to super afterwards.
			case KeyEvent.KEYCODE_BACK:
				Intent i=new Intent(CheckSubscribed.this,MainDashboard.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}	
	
}
