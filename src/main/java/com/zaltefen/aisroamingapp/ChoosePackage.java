/*
 * Lists the roaming packages for the country, customer type and package type passed in the intent
 * extras. onCreate reads the extras, stores two codes in AppState and fills the labels, then acts
 * on the connection status. On a mobile connection it shows the cached list for the current
 * language, or an empty one, and shows the update button. On WIFI it loads in the background with
 * PackageLoadTask behind a progress dialog. With no connection it shows only the cache and hides
 * the button. refreshLayout and onStateChanged repeat this choice. The cache is a per-language XML
 * file in the app's file directory, and the last update time is kept in the "UpdateNodata"
 * preferences under the same file name.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.model.list.RoamingDetailsList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ChoosePackage extends CustomTitleBar {
	// local constants
	private static String WIFI_NETWORK = "WIFI";
	private static String NOT_CONNECTED_NETWORK = "NOT_CONNECT";
	private static String MOBILE_NETWORK = "MOBILE";

	private ListView packageList;

	// passed from previous form
	String countryCode;
	CustomerType customerType;
	ServiceType packageType;
	String countryName;
	String phoneNumber;
	boolean isNewSubscriber;


	Button updateButton;

	// package details
	RoamingDetailsList packageResponse;
	/**
	 * The first package of the list last shown; its user update time fills the status text.
	 */
	RoamingDetails selectedPackage;
	ServiceType selectedPackageType;

	// layout objects
	MyTextView countryText;
	MyTextView customerText;
	MyTextView packageText;
	MyTextView countryLabel;
	MyTextView customerTypeLabel;
	MyTextView packageTypeLabel;
	MyTextView headerLabel;
	MyTextView noDataText;
	TextView updateStatusText, lastUpdateLabel;
	HashMap cacheMap = new HashMap();
	ArrayList itemList = new ArrayList();
	private PackageListAdapter packageAdapter;
	/**
	 * Once true, fetchPackages does nothing, so only one background load and one progress dialog
	 * are started while it stays set.
	 */
	boolean isDialogShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_package);

		ImageView back = (ImageView) findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);

		// find views by id
		packageList = (ListView) findViewById(R.id.listId);

		// read intent extras
		readIntentExtras();

		// config some data from activity parameters
		initConfig();

		updateButton = (Button) findViewById(R.id.updateBtn);
		countryText = (MyTextView) findViewById(R.id.countryText);
		customerText = (MyTextView) findViewById(R.id.customerText);
		packageText = (MyTextView) findViewById(R.id.packageText);
		countryLabel = (MyTextView) findViewById(R.id.textView2);
		customerTypeLabel = (MyTextView) findViewById(R.id.textView3);
		packageTypeLabel = (MyTextView) findViewById(R.id.textView4);
		headerLabel = (MyTextView) findViewById(R.id.textView1);
		lastUpdateLabel = (TextView) findViewById(R.id.lbluserlastupdate);
		updateStatusText = (TextView) findViewById(R.id.userupdateText);
		countryLabel.setText(getResources().getString(R.string.choosepackage_country));
		customerTypeLabel.setText(getResources().getString(R.string.choosepackage_customertype));
		packageTypeLabel.setText(getResources().getString(R.string.choosepackage_packagetype));
		countryText.setText(AppUtils.getCountryName(this, currentLanguage, countryCode));
		customerText.setText(AppUtils.getCustomerTypeName(this, currentLanguage, customerType));
		lastUpdateLabel.setText(getResources().getString(R.string.choose_pack_tablet_update_date));
		packageText.setText(AppUtils.getPackageTypeName(this, currentLanguage, packageType));
		headerLabel.setText(getResources().getString(R.string.choosepackage_header));
		updateButton.setText(getResources().getString(R.string.btn_update));
		noDataText = (MyTextView)findViewById(R.id.txtShowDataNotFound);		
		noDataText.setText(getResources().getString(R.string.choosepackage_no_package) );

		// create object for cache
		PackageCacheController cache = new PackageCacheController();
		// Starts as an empty list so that, without a cache, showPackages shows the no-data text
		// instead of failing.
		packageResponse = new RoamingDetailsList();
		selectedPackage = new RoamingDetails();
		// create object for xml file name
		String xmlName = AppUtils.buildXmlFileName(currentLanguage, customerType, packageType, countryCode);
		// check network connection
		if (AppState.getConnectionStatus().equals(MOBILE_NETWORK)) //mobile n/w is enabled
		{
			// enable refresh button
			updateButton.setVisibility(View.VISIBLE);
			// check user have cache or not
			if (hasCachedData(currentLanguage, customerType, packageType)) {//has cache
				// On a mobile connection, only data already cached is shown; the update button
				// lets the user fetch new data.
				packageResponse = cache.loadPackages(this, xmlName, countryCode);			
				showPackages(packageResponse);
			} else {//not have cache
				showPackages(packageResponse);
			}
			// Set after showPackages, so the message fits whether or not a list is shown.
			if (isNewSubscriber) {
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			} else {
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
			}
		} else if (AppState.getConnectionStatus().equals(WIFI_NETWORK)) {
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			// On WIFI the list is always fetched again rather than read from the cache.
			fetchPackages(cache);
		} else {//not connected
			// Offline the update button is hidden, since it could not fetch.
			updateButton.setVisibility(View.GONE);			
			if(hasCachedData(currentLanguage, customerType, packageType)){
				packageResponse=cache.loadPackages(this, xmlName,countryCode);
				
				showPackages(packageResponse);
				}else {
					showPackages(packageResponse);
				}
		}

		// add click listener for update button
		updateButton.setOnClickListener(new PackageUpdateClickListener(this, cache));

	}
    //Method for showing the packages to the packagesList
	void showPackages(RoamingDetailsList items) {
		// Collapses any expanded row, because the adapter and its rows are about to be replaced.
		AppState.setRowExpanded(false);
		
		// show the list when there is at least one package
		if (items.getRoamingDetails().size() > 0) {
			noDataText.setVisibility(View.GONE);
			packageList.setVisibility(View.VISIBLE);
			selectedPackage = items.getRoamingDetails().get(0);
			if (!selectedPackage.getUserLastUpdate().equals(null) && !selectedPackage.getUserLastUpdate().equals("")) {
				updateStatusText.setText(RoamingDateUtils.formatDisplayDate(this, selectedPackage.getUserLastUpdate(), currentLanguage));
			
			} else {
				updateStatusText.setText("");
			}
			
			AppState.setRowExpanded(false);
			// The expansion state is reset again just before the new adapter is bound, so no row
			// starts expanded.
			AppState.setExpandedRow(-1);
			packageAdapter = new PackageListAdapter(this, phoneNumber, countryCode, customerType,
					packageType, items, currentLanguage,this);
			packageList.setAdapter(packageAdapter);
	
		} else { // no packages
			packageList.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
			// With no packages, the time comes from saveUpdateTime's record; an empty value leaves
			// the status text unchanged.
			String updateDate=getLastUpdate();
			if(!updateDate.equals("")){
				updateStatusText.setText(RoamingDateUtils.formatDisplayDate(this,updateDate , currentLanguage));
			}
			
				
		}
	}
	//loads the packages in the background behind a progress dialog
	void fetchPackages(PackageCacheController cache) {
		// The flag is set before the dialog is shown, so a second call made before loading ends
		// does nothing.
		if (!isDialogShown) {
			isDialogShown = true;
			if (isNewSubscriber) {
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			} else {
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
			}
			final Dialog dialogProcess = new Dialog(ChoosePackage.this);
			dialogProcess.setCanceledOnTouchOutside(false);
			dialogProcess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
			dialogProcess.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogProcess.setContentView(R.layout.custom_process_dialog);
			ProgressBar progressBar = (ProgressBar) dialogProcess.findViewById(R.id.progressBar1);
			dialogProcess.show();

			// The task gets the dialog and the cache so it can close the dialog and save the
			// results when done.
			new Thread(new PackageLoadTask(ChoosePackage.this, cache, dialogProcess)).start();
		}
	}

	// stores the current time as the last update for both languages
	public static void saveUpdateTime(CustomerType customerType, ServiceType packageType,
			String countryCode, Context base) {
		// The time is formatted in the default time zone as a 14-digit year-to-second string.
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale
				.getDefault());
		String updateTime = dateFormatter.format(c.getTime());
		SharedPreferences updatePrefs = base.getSharedPreferences("UpdateNodata", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = updatePrefs.edit();
		// The same time is stored under both the English and the Thai file name, so getLastUpdate
		// finds it in either language.
		String enXmlName = AppUtils.buildXmlFileName(Language.EN, customerType, packageType,
				countryCode);
		String thXmlName = AppUtils.buildXmlFileName(Language.TH, customerType, packageType,
				countryCode);
		edit.putString(enXmlName, updateTime);
		edit.putString(thXmlName, updateTime);
		// commit writes the preferences synchronously before returning.
		edit.commit();
	}

	/**
	 * for checking whether the current language has cached data
	 */
	private boolean hasCachedData(Language language, CustomerType cusTyp, ServiceType pkgTyp) {
		try {
			String enXmlName = AppUtils.buildXmlFileName(Language.EN, cusTyp, pkgTyp,
					countryCode);
			String thXmlName = AppUtils.buildXmlFileName(Language.TH, cusTyp, pkgTyp,
					countryCode);
			File file = this.getBaseContext().getFileStreamPath(enXmlName);
			File fileTH = this.getBaseContext().getFileStreamPath(thXmlName);

			boolean result = false;
			if (language == Language.EN && file.exists()) {
				result = true;
			}

			if (language == Language.TH && fileTH.exists()) {
				result = true;
			}

			return result;
		} catch (Exception e) {
			return false;
		}
	}

	private void readIntentExtras() {
		// read intent extras
		Bundle extras = getIntent().getExtras();
		countryCode = extras.getString("sendCountry");
		customerType = (CustomerType) extras.getSerializable("sendCustomer");
		packageType = (ServiceType) extras.getSerializable("sendPackage");
		phoneNumber="0800000000";
	}

	/**
	 * The codes AppState stores depend only on the customer type. For example, PrePaid_3G gives
	 * package code "1" and country code "1", and PostPaid_2G gives "0" and "0".
	 */
	private void initConfig() {
		// get country name from globals
		countryName = AppUtils.getCountryName(this, Language.EN, countryCode);
		selectedPackageType = packageType;

		// save package code
		if ((customerType == CustomerType.PostPaid_3G) || (customerType == CustomerType.PrePaid_3G)) {
			AppState.setPackageCode("1");
		} else {
			AppState.setPackageCode("0");
		}

		// save country code
		if ((customerType == CustomerType.PostPaid_3G) || (customerType == CustomerType.PostPaid_2G)) {
			AppState.setCountryCode("0");
		} else {
			AppState.setCountryCode("1");
		}

	}

	

	@Override
	void refreshLayout() {
		noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
		headerLabel.setText(getResources().getString(R.string.choosepackage_header));
		countryLabel.setText(getResources().getString(R.string.choosepackage_country));
		customerTypeLabel.setText(getResources().getString(R.string.choosepackage_customertype));
		lastUpdateLabel.setText(getResources().getString(R.string.choose_pack_tablet_update_date));
		packageTypeLabel.setText(getResources().getString(R.string.choosepackage_packagetype));
		countryText.setText(AppUtils.getCountryName(this, currentLanguage, countryCode));
		customerText.setText(AppUtils.getCustomerTypeName(this, currentLanguage, customerType));
		packageText.setText(AppUtils.getPackageTypeName(this, currentLanguage, packageType));
		updateButton.setText(getResources().getString(R.string.btn_update));
		
		
		// create object for cache
		PackageCacheController cache = new PackageCacheController();

		// Reset to empty so an offline reload without a cache shows nothing from the old language.
		packageResponse = new RoamingDetailsList();
		String xmlName = AppUtils.buildXmlFileName(currentLanguage, customerType, packageType,
				countryCode);
		RoamingDetails selectedPackage = new RoamingDetails();
		// check network connection
		if (AppState.getConnectionStatus().equals(MOBILE_NETWORK)) //mobile n/w is enabled
		{
			// enable refresh button
			updateButton.setVisibility(View.VISIBLE);
			// check user have cache or not
			if (hasCachedData(currentLanguage, customerType, packageType)) {//has cache
				packageResponse = cache.loadPackages(this, xmlName, countryCode);			
				showPackages(packageResponse);
			} else {//not have cache
				showPackages(packageResponse);
			}
			if (isNewSubscriber) {
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			} else {
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
			}
		} else if (AppState.getConnectionStatus().equals(WIFI_NETWORK)) {//WIFI IS ENABLED
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			fetchPackages(cache);
		} else {//not connected
			updateButton.setVisibility(View.GONE);
			
			if(hasCachedData(currentLanguage, customerType, packageType)){
				packageResponse=cache.loadPackages(this, xmlName,countryCode);
				
				showPackages(packageResponse);
				}else {
					showPackages(packageResponse);
				}
		if (isNewSubscriber) {
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			} else {
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
			}
		}
	}
	@Override
	void onStateChanged(int stateChanged, int lastState) {
		PackageCacheController cache = new PackageCacheController();
		RoamingDetailsList items= new RoamingDetailsList();
		String xmlName = AppUtils.buildXmlFileName(currentLanguage, customerType, packageType,
				countryCode);
		RoamingDetails selectedPackage = new RoamingDetails();
		
		if(countryName != null && packageType!=null && customerType != null){
			if (AppState.getConnectionStatus().equals(MOBILE_NETWORK)) //mobile n/w is enabled
			{
				// enable refresh button
				updateButton.setVisibility(View.VISIBLE);
				if (isNewSubscriber) {
					noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
				} else {
					noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
				}
				// check user have cache or not
				if (hasCachedData(currentLanguage, customerType, packageType)) {//has cache
				
					items = cache.loadPackages(this, xmlName, countryCode);
					showPackages(items);
				} else {
					showPackages(items);
				}
				
			} else if (AppState.getConnectionStatus().equals(WIFI_NETWORK)) {//WIFI IS ENABLED
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
				updateButton.setVisibility(View.GONE);
				fetchPackages(cache);
			} else {
				updateButton.setVisibility(View.GONE);		
				if(hasCachedData(currentLanguage, customerType, packageType)){
					items=cache.loadPackages(this, xmlName,countryCode);
				showPackages(items);
					}else {
						showPackages(items);
					}
				
				}
				
			}

		}
	
	/**
	 * Returns the time saved by saveUpdateTime for the current language's file name, or an empty
	 * string if none was saved or the language is neither EN nor TH.
	 */
	public String getLastUpdate(){
		
		SharedPreferences updatePrefs = getApplicationContext().getSharedPreferences("UpdateNodata",
				MODE_PRIVATE);
		String enCode = AppUtils.buildXmlFileName(Language.EN, customerType, packageType,
				countryCode);
		String thCode = AppUtils.buildXmlFileName(Language.TH, customerType, packageType,
				countryCode);
		String updDate="";
	if (currentLanguage == Language.EN) {
		updDate=updatePrefs.getString(enCode, "");
	}
	if (currentLanguage == Language.TH) {
		updDate=updatePrefs.getString(thCode, "");
	}
	return updDate;
		
	}
}
