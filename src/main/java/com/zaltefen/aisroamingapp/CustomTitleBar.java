/*
 * Base activity that installs a custom title bar with a back button and a Thai/English switch,
 * applies the stored language choice to the app's resource configuration, and classifies the
 * current network connection. onCreate reads "isThai" from the "MyPref" preferences, seeding Thai
 * on first run, and sets the switch, the shared static language fields and AppState's language.
 * onResume registers a connectivity broadcast receiver and calls applyLanguage, which makes the
 * same locale choice and then asks the subclass to rebuild its views through refreshLayout.
 * onPause unregisters that receiver, so the two calls pair up across each resume/pause cycle.
 */
package com.zaltefen.aisroamingapp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Switch;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.utils.Language;

import java.util.Locale;

public abstract class CustomTitleBar extends Activity{

	// this is for language toggle
	Switch languageSwitch;
	ImageView backButton;
	boolean hasCustomTitle;
	
	// this is for Language
	protected static Language currentLanguage;
	/**
	 * Static, so the language flags are shared by every activity built on this class in the
	 * process.
	 */
	protected static Boolean isThai;
	protected String savedLanguage;

	// this is for connection
	protected static int STATE_ONLINE = 101;
	protected static int STATE_WIFI = 111;
	protected static int STATE_OFFLINE = 121;
	protected static int STATE_LOADING = 131;
	protected static int STATE_SUCCESS = 141;
	protected static int STATE_ERROR = 151;
	protected static int STATE_RETRY = 161;
	/**
	 * Mobile data wins over Wi-Fi: with both connected the result is STATE_ONLINE (101), not
	 * STATE_WIFI (111). A null NetworkInfo, as on a device without that radio, counts as
	 * disconnected.
	 */
	protected int getConnectionState(Context context){
		ConnectivityManager connMgr = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobile = false;
		boolean wifi = false;
		if (networkInfo != null) mobile = networkInfo.isConnected();
		if (wifiInfo != null) wifi = wifiInfo.isConnected();

		if (mobile) 
			return STATE_ONLINE;
		else if (wifi) 
			return STATE_WIFI;
		else 
			return STATE_OFFLINE;
	}

	// refresh layout affects by the language change
    abstract void refreshLayout();	
	
	// handle state changed listener
	abstract void onStateChanged(int stateChanged, int lastState);
	
	// handling connectivity change	
	private BroadcastReceiver receiver = null;
	/**
	 * Created once per activity instance and registered for CONNECTIVITY_ACTION in onResume.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);

	
	public void applyLanguage(){
		SharedPreferences Settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = Settings.edit();
		savedLanguage = Settings.getString("language", null);
		// The "language" key only marks that the first run has happened; its value is never read,
		// only whether it is null. The first run writes isThai=true, so the check below then takes
		// the Thai branch.
		if (savedLanguage == null){
			editor.putBoolean("isThai", true);
			editor.putString("language", "Has Value");
			editor.commit();
			currentLanguage = Language.TH;
			if (languageSwitch != null) languageSwitch.setChecked(Settings.getBoolean("isThai", true));

			Configuration config = new Configuration();
			config.locale = new Locale("th");
			getResources().updateConfiguration(config, null);
			
			refreshLayout();
		}
		
		
		Log.d("Test Bool", Boolean.toString(Settings.getBoolean("isThai", true)));
		
		// A missing "isThai" key defaults to Thai.
		if (Settings.getBoolean("isThai", true)){
			isThai = true;
			currentLanguage = Language.TH;
			if (languageSwitch != null) languageSwitch.setChecked(true);

			Configuration config = new Configuration();
			config.locale = new Locale("th");
			// Strings loaded after this call come from the chosen locale, which is why
			// refreshLayout follows it.
			getResources().updateConfiguration(config, null);
			
			refreshLayout();
		}else{
			isThai = false;
			currentLanguage = Language.EN;
			if (languageSwitch != null) languageSwitch.setChecked(false);

			Configuration config = new Configuration();
			config.locale = Locale.ENGLISH;
			getResources().updateConfiguration(config, null);	
			
			refreshLayout();
		}		
	}
	
	@Override
	public void onBackPressed() {		
		super.onBackPressed();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView. If the feature is refused, no title-bar views are
		// looked up and languageSwitch stays null, which is why applyLanguage checks it for null.
		hasCustomTitle = requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main_dashboard);
		if (hasCustomTitle) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_custombar);
			AppState.updateTabletLayout(getApplicationContext());
			// Phones are locked to portrait; tablets may rotate.
			if (!AppState.isTablet())
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			backButton = (ImageView) this.findViewById(R.id.btnBack);
			
			languageSwitch = (Switch) this.findViewById(R.id.switch1);
			SharedPreferences Settings = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			SharedPreferences.Editor editor = Settings.edit();				
			
			
	        // Only staged on the editor; it is written when this editor is committed, as the
	        // first-run block does.
	        editor.remove("isEnglish");
	        savedLanguage = Settings.getString("language", null);
	        if (savedLanguage == null){
	        	editor.putBoolean("isThai", true);
				editor.putString("language", "Has Value");
				editor.commit();
				languageSwitch.setChecked(Settings.getBoolean("isThai", true));
				isThai = true;
				currentLanguage = Language.TH;
	            Configuration config = new Configuration();				
				config.locale = new Locale("th");
				
				AppState.setLanguage("th");
				getResources().updateConfiguration(config, null);
	        }
			
			
	        if (Settings.getBoolean("isThai", true)){
	        	
	        	languageSwitch.setChecked(Settings.getBoolean("isThai", true));
	        	isThai = true;
	        	currentLanguage = Language.TH;
	            Configuration config = new Configuration();
				
				config.locale = new Locale("th");
				
				AppState.setLanguage("th");
				getResources().updateConfiguration(config, null);
	        }else{
	        	
	        	// This branch is reached only when "isThai" is stored as false, since a missing
	        	// key defaults to true above.
	        	languageSwitch.setChecked(Settings.getBoolean("isThai", false));
	        	isThai = false;
	        	currentLanguage = Language.EN;
	        	Configuration config = new Configuration();
	        	config.locale = Locale.ENGLISH;
	        	
	        	AppState.setLanguage("en");
	        	getResources().updateConfiguration(config, null);
	        }
	        
	        
	        Log.d("Test Bool", Boolean.toString(isThai));        	        
	        backButton.setOnClickListener(new CloseAnimationClickListener(this));        
	        // Both switch listeners receive the same editor, so they share its pending edits.
	        languageSwitch.setOnClickListener(new LanguageToggleClickListener(this,editor));	        
	        languageSwitch.setOnCheckedChangeListener(new LanguageCheckedChangeListener(this, editor));			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registerReceiver in onResume.
		unregisterReceiver(connectivityReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(connectivityReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));	
		// Runs on every resume, so a language change made on another screen takes effect on
		// return.
		applyLanguage();
	}
}
