/*
 * Tablet screen where the user picks a roaming country, a customer type and a package type from
 * three spinners, and sees the matching roaming packages in a list. onCreate reads the name and
 * code arrays, trims the customer types by the "nwtype" value kept in SharedPreferences, and binds
 * each spinner. The spinner listeners copy the chosen codes into selectedCountryCode,
 * networkTypeCode and subscriberTypeCode and call updatePackageView. updatePackageView turns those
 * codes into CustomerType and ServiceType values and sets two AppState flags. Then, by AppState's
 * connection status, it either loads a cached package file or starts a background task behind a
 * wait dialog. refreshLayout reloads all text and spinners and resets three loaded flags, which
 * decide how the next spinner callback behaves.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.config.Constants;
import com.zaltefen.controller.AppState;
import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.controller.utils.TextViewEx;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.model.list.RoamingDetailsList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each name array feeds a spinner, and the code array at the same position gives the value the
 * listener stores, so each pair must keep the same length and order. The raw HashMap and ArrayList
 * types are why unchecked warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public class ChoosePackageTablet extends CustomTitleBar {

	// List of the packages for the selected country
	private ListView packageListView;
	// No Data Displays
	LinearLayout noDataLayout;
	
	//ui related
	TextView headerText, roamingCountryLabel,customerTypeLabel,packageTypeLabel;
	MyTextView updateDateText,countryNameText,roamingText,infoDateText,vatText,updateText,termText;
	MyTextView selectHeader, packageNameHeader, priceHeader, networkHeader;

	// To show data not found in case no packages are available
	MyTextView noDataText;
	/**
	 * Hidden by showPackages whether or not packages are found.
	 */
	LinearLayout conditionLayout;
	/**
	 * Parsed by setNetworkTypes from networkTypeCode, or from its shifted value; used for the
	 * cache file name, the AppState flags and the list adapter.
	 */
	CustomerType networkType;
	/**
	 * Parsed by setNetworkTypes from subscriberTypeCode.
	 */
	ServiceType subscriberType;
	
	Typeface typeface;
	
	// Spinners
	Spinner countrySpinner;
	Spinner customerSpinner;
	Spinner packageSpinner;
	
	// Holds the stored network type
	SharedPreferences preferences;
	
	// These are used to read the string arrays from the resources
	String[] countryNamesTh;
	String[] countryCodesTh;
	String[] customerTypeNamesTh;
	String[] customerTypeCodes;
	String[] packageTypeNamesTh;
	String[] packageTypeCodes;
	String[] countryNamesEn;
	String[] countryCodesEn;
	String[] customerTypeNamesEn;
	String[] packageTypeNamesEn;
	
	/**
	 * Reused by the three setup methods, so after setup it holds the package type adapter.
	 */
	ArrayAdapter spinnerAdapter;
	String lastSelection;
	
	private ChoosePackageAdapter packageAdapter;
	String lastPackageCode;
	String lastCustomerCode;
	/**
	 * Replaced with a new HashMap on every pass of the load loops, so each list entry is a
	 * distinct map.
	 */
	HashMap currentItem = new HashMap();
	
	/**
	 * Bold, justified views showing the saving package terms; refreshLayout re-sets only the two
	 * term views.
	 */
	private TextViewEx term1View, term2View, detail1View, detail2View;
	
	// Entries of the three spinners
	ArrayList<HashMap> countryEntriesTh = new ArrayList<HashMap>();
	ArrayList<HashMap> countryEntriesEn = new ArrayList<HashMap>();
	/**
	 * Each entry maps customername to customercode, built from the already filtered customer
	 * arrays.
	 */
	ArrayList customerEntries = new ArrayList();
	/**
	 * Each entry maps packagename to packagecode.
	 */
	ArrayList packageEntries = new ArrayList();
	
	/**
	 * Rebuilds the package area for the current three codes. A code that is null, empty or "0"
	 * counts as unset, which hides the result views and shows the no-data text. Otherwise the
	 * enums and AppState flags are refreshed before the list is loaded according to the connection
	 * mode. Called from the spinner listeners, refreshLayout and onStateChanged.
	 */
	final void updatePackageView() {
		
		// Looked up on each call; its visibility depends on the branch taken below.
		Button updateBtn = (Button) findViewById(R.id.updateBtn);

		boolean noCountry = false;
		boolean noService = false;
		boolean noNetworkType = false;

		if (this.selectedCountryCode == null
				|| this.selectedCountryCode.equalsIgnoreCase("")
				|| this.selectedCountryCode.equalsIgnoreCase("0")) {
			noCountry = true;
		}
		if (networkTypeCode == null || networkTypeCode.equalsIgnoreCase("")
				|| networkTypeCode.equalsIgnoreCase("0")) {
			noNetworkType = true;
		}
		if (subscriberTypeCode == null
				|| subscriberTypeCode.equalsIgnoreCase("")
				|| subscriberTypeCode.equalsIgnoreCase("0")) {
			noService = true;
		}
		// Returning here means no file name is ever built from an unset code; the update button is
		// removed as well.
		if (noCountry || noService || noNetworkType) {
			roamingText.setVisibility(View.INVISIBLE);
			updateText.setVisibility(View.INVISIBLE);
			updateDateText.setVisibility(View.INVISIBLE);
			countryNameText.setVisibility(View.INVISIBLE);
			packageListView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
			updateBtn.setVisibility(View.GONE);
			return;
		}

		String storedNetworkType = preferences.getString("nwtype", "");
		// Only 3PO, 3PE or an empty or missing stored type keep the spinner code unchanged. Any
		// other stored type shifts the code up by two, so "1" becomes "3". The shifted value is used
		// for the cache file name only; networkTypeCode keeps the spinner's code.
		if (storedNetworkType.equalsIgnoreCase("3PO")
				|| storedNetworkType.equalsIgnoreCase("3PE")
				|| storedNetworkType.equalsIgnoreCase("")) {
			setNetworkTypes(networkTypeCode, subscriberTypeCode);
			updateNetworkFlags();
		} else {
			// Other network types use the customer type code shifted by two
			int shiftedCode = Integer.parseInt(networkTypeCode.trim()) + 2;
			setNetworkTypes(Integer.toString(shiftedCode), subscriberTypeCode);
			updateNetworkFlags();
		}
		
		// Empty list given to showPackages when no cache file exists, which sends it down its
		// no-data branch.
		final RoamingDetailsList packageList = new RoamingDetailsList();
		// One controller serves the cache load here and is also handed to the click listener or
		// the background task.
		final PackageCacheController pc = new PackageCacheController();

		// Built after setNetworkTypes, so the name reflects the shifted customer type for 2G
		// stored types.
		final String fileName = AppUtils
				.buildXmlFileName(currentLanguage, networkType, subscriberType,
						selectedCountryCode);
		// The portal id and English country name are captured now, so the click listener and task
		// use this call's values.
		final String tempPortalId = AppState.getPortalId();
		final String tempCountryName = AppUtils.getCountryName(
				ChoosePackageTablet.this, Language.EN, selectedCountryCode);

		// The listener is set in every branch, but the button is visible only in the MOBILE
		// branch.
		updateBtn.setOnClickListener(new PackageConfirmClickListener(this, pc, fileName, tempPortalId, tempCountryName));

		/* LOAD DATA ON MOBILE */
		if (AppState.getConnectionStatus().equals("MOBILE")) {

			updateBtn.setVisibility(View.VISIBLE);

			// noPackageAtStart picks which no-data message shows if the list comes back empty.
			if(noPackageAtStart)
			{
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
			}
			else
			{
				noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
			}
			
			// Load packages from file, if available
			if (hasCachedFile(currentLanguage, networkType,
					subscriberType, selectedCountryCode)) {
				showPackages(pc.loadPackages(ChoosePackageTablet.this,
						fileName, selectedCountryCode),
						tempPortalId);
			} else {
				// No cached packages
				showPackages(packageList, tempPortalId);
			}
		}

		/* LOAD DATA ON WIFI */
		else if (AppState.getConnectionStatus().equals("WIFI")) {
			updateBtn.setVisibility(View.GONE);
			
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package));

			// The dialog is built here and handed to PackageSubscribeTask, which runs on a new
			// thread off the UI thread.
			final Dialog waitLoadDialog = new Dialog(ChoosePackageTablet.this);
			waitLoadDialog
					.setCanceledOnTouchOutside(false);
			// A fully transparent window background, so only the custom layout is seen.
			waitLoadDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.argb(0, 0, 0, 0)));
			// requestWindowFeature must come before setContentView; Android throws if a feature is
			// requested after content is added.
			waitLoadDialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
			waitLoadDialog
					.setContentView(R.layout.custom_process_dialog);

			// Shown before the thread starts so it is up while the task runs.
			waitLoadDialog.show();

			new Thread(new PackageSubscribeTask(this, pc, tempCountryName, fileName, waitLoadDialog, tempPortalId)).start();
		}

		else {
			// Any other connection status only reads the cache and never offers an update.
			updateBtn.setVisibility(View.GONE);

			if (hasCachedFile(currentLanguage, networkType,
					subscriberType, selectedCountryCode)) {
				// Same name as fileName, rebuilt here.
				showPackages(pc.loadPackages(ChoosePackageTablet.this,
						AppUtils.buildXmlFileName(currentLanguage, networkType,
								subscriberType, selectedCountryCode),
						selectedCountryCode), tempPortalId);
			} else {
				showPackages(packageList, tempPortalId);
			}
		}

	}
	
	/**
	 * Builds both language file names but tests only the one matching language, looking it up in
	 * the app's private files directory through getFileStreamPath. A language other than EN or TH
	 * gives false. On any exception the result is false, because hasFileEn can only become true
	 * after every call that could throw has already run.
	 */
	private boolean hasCachedFile(Language language, CustomerType customerType,
			ServiceType subscriberType, String countryCode) {
		boolean hasFileEn = false, hasFileTh = false;
		try {
			String fileNameEn = AppUtils.buildXmlFileName(Language.EN,
					customerType, subscriberType, countryCode);
			String fileNameTh = AppUtils.buildXmlFileName(Language.TH,
					customerType, subscriberType, countryCode);

			File fileEn = getBaseContext().getFileStreamPath(fileNameEn);
			File fileTh = getBaseContext().getFileStreamPath(fileNameTh);
			
			if (language == Language.EN && fileEn.exists()) {
				hasFileEn = true;
			}
			if (language == Language.TH && fileTh.exists()) {
				hasFileTh = true;
			}

		} catch (Exception e) {
			return hasFileEn;
		}

		return hasFileEn || hasFileTh;
	}
	
	/**
	 * Takes the country arrays from MainDashboard.countryData when Constants.countryDataMode is 1,
	 * and from string resources otherwise. It then appends one countryname/countrycode map per
	 * position to each entry list. Both loops run over the Thai code array's length, so the
	 * English arrays need at least that many entries.
	 */
	private void loadCountries() {
		ArrayList countryCodesArrayListTh = new ArrayList();
		ArrayList countryNamesArrayListTh = new ArrayList();
		ArrayList countryNamesArrayListEn = new ArrayList();
		ArrayList countryCodesArrayListEn = new ArrayList();

		if (Constants.countryDataMode == 1)
		{
			countryNamesTh = (String[]) MainDashboard.countryData.get("countrynameth");
			countryCodesTh = (String[]) MainDashboard.countryData.get("countrycodeth");
		}
		else
		{
			countryNamesTh = getResources().getStringArray(R.array.countrynameth);
			countryCodesTh = getResources().getStringArray(R.array.countrycodeth);
		}

		if (Constants.countryDataMode == 1)
		{
			countryNamesEn = (String[]) MainDashboard.countryData.get("countryNameEN");
			countryCodesEn = (String[]) MainDashboard.countryData.get("countryCodesEN");
		}
		else
		{
			countryNamesEn = getResources().getStringArray(R.array.countryNameEN);
			countryCodesEn = getResources().getStringArray(R.array.countryCodesEN);
		}

		// Add the names and codes to the ArrayLists
		for (int i = 0; i < countryCodesTh.length; i++) {
			currentItem = new HashMap();
			countryNamesArrayListTh.add(countryNamesTh[i]);
			countryCodesArrayListTh.add(countryCodesTh[i]);
			currentItem.put("countryname", countryNamesArrayListTh.get(i));
			currentItem.put("countrycode", countryCodesArrayListTh.get(i));
			countryEntriesTh.add(currentItem);
		}

		// Add the names and codes to the ArrayLists
		for (int i = 0; i < countryCodesTh.length; i++) {
			currentItem = new HashMap();
			countryNamesArrayListEn.add(countryNamesEn[i]);
			countryCodesArrayListEn.add(countryCodesEn[i]);
			currentItem.put("countryname", countryNamesArrayListEn.get(i));
			currentItem.put("countrycode", countryCodesArrayListEn.get(i));
			countryEntriesEn.add(currentItem);
		}
	}
	
	/**
	 * Country spinner position kept as a string and parsed by refreshLayout; findCountryIndex
	 * leaves it unchanged when no code matches.
	 */
	String countryIndex = "0";

	/**
	 * Searches the entry list for the active language and stores the first position whose
	 * countrycode equals the given code, case-sensitive. Example: with codes ["0","x","y"] and
	 * "y", countryIndex becomes "2".
	 */
	private void findCountryIndex(String countryCode) 
	{
		if (isThai) {
			for (int i = 0; i < countryEntriesTh.size(); i++) {
				HashMap entry = countryEntriesTh.get(i);
				if (countryCode.equals(entry.get("countrycode")))
				{
					countryIndex = Integer.toString(i);
					break;
				}
			}
		} 
		else 
		{
			for (int i = 0; i < countryEntriesEn.size(); i++) {
				HashMap entry = countryEntriesEn.get(i);
				if (countryCode.equals(entry.get("countrycode"))) {
					countryIndex = Integer.toString(i);
					break;
				}

			}
		}
	}

	/**
	 * Customer spinner position as a string; set from the intent extra, by filterByCustomerType,
	 * by the listener, or in refreshLayout.
	 */
	String customerIndex = "0";

	/**
	 * Re-reads all three customer arrays from resources on every call, so filtering always starts
	 * from the full lists. The filter runs before the entries and spinner are built, so positions
	 * line up with the trimmed codes.
	 */
	private void loadCustomerTypes() {
		ArrayList customerTypeArrayListTh = new ArrayList();
		ArrayList customerCodeArrayList = new ArrayList();

		String storedNetworkType = preferences.getString("nwtype", "");
		customerTypeNamesTh = getResources().getStringArray(
				R.array.customerTypeTH);
		customerTypeCodes = getResources().getStringArray(
				R.array.customerTypeCode);

		customerTypeNamesEn = getResources().getStringArray(
				R.array.customerTypeEN);

		// With no stored type (empty or missing) every customer type is offered.
		if (!storedNetworkType.equals(""))
			filterByCustomerType(storedNetworkType);

		for (int i = 0; i < customerTypeCodes.length; i++) {
			currentItem = new HashMap();
			customerTypeArrayListTh.add(customerTypeNamesTh[i]);
			customerCodeArrayList.add(customerTypeCodes[i]);
			currentItem.put("customername", customerTypeArrayListTh.get(i));
			currentItem.put("customercode", customerCodeArrayList.get(i));
			customerEntries.add(currentItem);
		}
	}

	private void loadPackageTypes() {
		ArrayList packageTypeArrayTh = new ArrayList();
		ArrayList packageCodesArr = new ArrayList();

		packageTypeNamesTh = getResources().getStringArray(
				R.array.packageTypeTH);
		packageTypeCodes = getResources().getStringArray(
				R.array.packageTypeCode);
		packageTypeNamesEn = getResources().getStringArray(
				R.array.packageTypeEN);

		for (int i = 0; i < packageTypeCodes.length; i++) {
			currentItem = new HashMap();
			packageTypeArrayTh.add(packageTypeNamesTh[i]);
			packageCodesArr.add(packageTypeCodes[i]);
			currentItem.put("packagename", packageTypeArrayTh.get(i));
			currentItem.put("packagecode", packageCodesArr.get(i));
			packageEntries.add(currentItem);
		}

		Log.d(this.getClass().getName(), "package = " + packageEntries);
	}

	/**
	 * Removes two entries from the name and code arrays, chosen by the stored network type, and
	 * sets customerIndex to the entry to preselect. The removals rely on the resource arrays
	 * having enough entries: removing index 3 twice drops the original items 3 and 4, and removing
	 * index 1 twice drops the original items 1 and 2. The codes always keep "0", "1" and "2": for
	 * the 2G names (GSM Postpaid, One-2-Call!) updatePackageView shifts them by two, to "3" and
	 * "4". For 3PO and O2C the last matching name becomes the index. For the other branches the
	 * last non-matching name becomes the index.
	 */
	private void filterByCustomerType(String storedNetworkType) {
		List customerTypeArrayListTh = new ArrayList();
		List customerTypeArrayListEn = new ArrayList();
		List customerCodeList = new ArrayList();

		// Copied into resizable lists so entries can be removed by index.
		Collections.addAll(customerTypeArrayListTh, customerTypeNamesTh);
		Collections.addAll(customerTypeArrayListEn, customerTypeNamesEn);
		Collections.addAll(customerCodeList, customerTypeCodes);

		if (storedNetworkType.trim().toUpperCase().equalsIgnoreCase("3PO")) {
			customerTypeArrayListTh.remove(3);
			customerTypeArrayListTh.remove(3);

			customerTypeArrayListEn.remove(3);
			customerTypeArrayListEn.remove(3);

			customerCodeList.remove(3);
			customerCodeList.remove(3);

			// Later matches overwrite earlier ones; with no match, customerIndex keeps its
			// previous value.
			for (int i = 0; i < customerTypeArrayListEn.size(); i++) {
				if (((String) customerTypeArrayListEn.get(i)).replace(" ", "")
						.toUpperCase().equalsIgnoreCase("AIS3GPOSTPAID")) {
					customerIndex = Integer.toString(i);
				}
			}
		} else if (storedNetworkType.trim().toUpperCase().equalsIgnoreCase("3PE")) {

			customerTypeArrayListTh.remove(3);
			customerTypeArrayListTh.remove(3);

			customerTypeArrayListEn.remove(3);
			customerTypeArrayListEn.remove(3);

			customerCodeList.remove(3);
			customerCodeList.remove(3);

			for (int i = 0; i < customerTypeArrayListEn.size(); i++) {
				if (!((String) customerTypeArrayListEn.get(i)).replace(" ", "")
						.toUpperCase().equalsIgnoreCase("AIS3GPOSTPAID")) {
					customerIndex = Integer.toString(i);
				}

			}
		} else if (storedNetworkType.trim().toUpperCase().equalsIgnoreCase("O2C")) {

			customerTypeArrayListTh.remove(1);
			customerTypeArrayListTh.remove(1);

			customerTypeArrayListEn.remove(1);
			customerTypeArrayListEn.remove(1);

			// Codes drop items 3 and 4 here too, while names drop items 1 and 2, so the names now
			// at positions 1 and 2 pair with codes "1" and "2".
			customerCodeList.remove(3);
			customerCodeList.remove(3);

			for (int i = 0; i < customerTypeArrayListEn.size(); i++) {
				// Spaces are stripped and the comparison ignores case, so the name matches in any
				// letter case.
				if (((String) customerTypeArrayListEn.get(i)).replace(" ", "")
						.toUpperCase().equalsIgnoreCase("One-2-Call!")) {
					customerIndex = Integer.toString(i);
				}
			}
		} else {

			customerTypeArrayListTh.remove(1);
			customerTypeArrayListTh.remove(1);

			customerTypeArrayListEn.remove(1);
			customerTypeArrayListEn.remove(1);

			customerCodeList.remove(3);
			customerCodeList.remove(3);

			for (int i = 0; i < customerTypeArrayListEn.size(); i++) {
				if (!((String) customerTypeArrayListEn.get(i)).replace(" ", "")
						.toUpperCase().equalsIgnoreCase("One-2-Call!")) {
					customerIndex = Integer.toString(i);
				}

			}
		}

		// The trimmed lists replace the arrays that setupCustomerSpinner and
		// CustomerSpinnerListener index by position.
		customerTypeNamesTh = (String[]) customerTypeArrayListTh
				.toArray(new String[customerTypeArrayListTh.size()]);
		customerTypeCodes = (String[]) customerCodeList
				.toArray(new String[customerCodeList.size()]);
		customerTypeNamesEn = (String[]) customerTypeArrayListEn
				.toArray(new String[customerTypeArrayListEn.size()]);
	}

	/**
	 * Binds the customer names for the active language. The listener maps a position back through
	 * customerTypeCodes, which filterByCustomerType shortens by the same count as the names.
	 */
	private void setupCustomerSpinner() {

		preferences.getString("nwtype", null);

		if (isThai)
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypeNamesTh);
		else
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypeNamesEn);
		
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		customerSpinner.setAdapter(spinnerAdapter);
		customerSpinner.setOnItemSelectedListener(new CustomerSpinnerListener());

	}
	
	/**
	 * Setting an adapter makes the spinner report an initial selection, which
	 * CountrySpinnerListener handles through countryLoaded.
	 */
	private void setupCountrySpinner() 
	{
		// Show spinner country
		if (isThai)
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryNamesTh);
		else
			spinnerAdapter = new ArrayAdapter<String>(this,  R.layout.spinner_item, countryNamesEn);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countrySpinner.setAdapter(spinnerAdapter);
		countrySpinner.setOnItemSelectedListener(new CountrySpinnerListener());
	}

	/**
	 * Looks the spinner up by id again instead of using packageSpinner; both come from
	 * R.id.packageBtn.
	 */
	private void setupPackageSpinner() 
	{
		Spinner packageTypeSpinner = (Spinner) findViewById(R.id.packageBtn);
		// Show spinner package type
		if (isThai)
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, packageTypeNamesTh);
		else
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, packageTypeNamesEn);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		packageTypeSpinner.setAdapter(spinnerAdapter);
		packageTypeSpinner.setOnItemSelectedListener(new SpinnerItemListener(packageTypeSpinner));		
	}

	/**
	 * Writes two AppState flags from networkType. Package code is "1" for either 3G type and "0"
	 * otherwise; country code is "0" for either postpaid type and "1" otherwise. Example:
	 * PrePaid_3G gives package "1" and country "1", while PostPaid_2G gives "0" and "0". Must run
	 * after setNetworkTypes, the order updatePackageView keeps.
	 */
	private void updateNetworkFlags() {
		if (networkType == CustomerType.PostPaid_3G
				|| networkType == CustomerType.PrePaid_3G)
			AppState.setPackageCode("1");
		else
			AppState.setPackageCode("0");

		if (networkType == CustomerType.PostPaid_3G
				|| networkType == CustomerType.PostPaid_2G)
			AppState.setCountryCode("0");
		else
			AppState.setCountryCode("1");
	}

	
	
	/**
	 * Turns the string codes into enums through AppUtils; updatePackageView passes the shifted
	 * customer code for 2G stored types.
	 */
	public void setNetworkTypes(String network, String type) {
		this.networkType = AppUtils.parseCustomerType(network);
		this.subscriberType = AppUtils.parseServiceType(type);
	}
	
	
	/**
	 * Defaults to false; selects the no-data message in updatePackageView and
	 * loadPackagesInBackground.
	 */
	boolean noPackageAtStart;
	
	/**
	 * Binds views, loads the arrays and spinners, then reads the CountryCode and CustomerInd
	 * extras. Both extras are dereferenced, so the intent must carry them; an empty value keeps
	 * the default index. No selection is applied here, because countryIndex and customerIndex are
	 * applied by refreshLayout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choosepakage_tablet);
		// Loaded from assets and applied bold to the term views.
		typeface = Typeface.createFromAsset(getAssets(),
				"db_helvethaicamon_x.ttf");

		noDataLayout = (LinearLayout) findViewById(R.id.loNoData);

		packageListView = (ListView) findViewById(R.id.ListTablet);
		conditionLayout = (LinearLayout) findViewById(R.id.linear_condition);
		
		term1View = (TextViewEx)findViewById(R.id.textView7);
		term2View = (TextViewEx)findViewById(R.id.textView10);
		detail1View = (TextViewEx)findViewById(R.id.txt_detail1);
		detail2View = (TextViewEx)findViewById(R.id.txt_detail2);	
		infoDateText = (MyTextView) findViewById(R.id.textview_infor_date);
		vatText = (MyTextView) findViewById(R.id.textview_vat);
		termText = (MyTextView) findViewById(R.id.textView6);
		
		term1View.setTypeface(typeface, Typeface.BOLD);
		term2View.setTypeface(typeface, Typeface.BOLD);
		detail1View.setTypeface(typeface, Typeface.BOLD);
		detail2View.setTypeface(typeface, Typeface.BOLD);
		
		term1View
				.setTextJustified(getResources().getString(R.string.detailterm1Savingpackage),
						true, "TH");
		term2View
				.setTextJustified(getResources().getString(R.string.detailterm2Savingpackage),
						true, "TH");
		
		detail1View.setTextJustified(getResources().getString(R.string.detailterm1Savingpackage), true, "TH");
		detail2View.setTextJustified(getResources().getString(R.string.detailterm2Savingpackage), true, "TH");
		
		// The information date string is formatted with an empty argument.
		infoDateText.setText(String.format(getResources().getString(R.string.choose_pack_tablet_package_information_date),""));
		
		headerText = (TextView) findViewById(R.id.textView1);
		roamingCountryLabel = (TextView) findViewById(R.id.textView2);
		customerTypeLabel = (TextView) findViewById(R.id.textView3);
		packageTypeLabel = (TextView) findViewById(R.id.textView4);
		
		updateDateText = (MyTextView) findViewById(R.id.txtUserUpdateDate);
		countryNameText = (MyTextView) findViewById(R.id.txtCountryName);
		roamingText = (MyTextView) findViewById(R.id.txtShowRoaming);
		updateText = (MyTextView) findViewById(R.id.txtUserUpdateText);
		selectHeader = (MyTextView) findViewById(R.id.txtSelHeader);
		packageNameHeader = (MyTextView) findViewById(R.id.txtPackageNameHeader);
		priceHeader = (MyTextView) findViewById(R.id.txtPriceHeader);
		networkHeader = (MyTextView) findViewById(R.id.txtNetworkHeader);
		noDataText = (MyTextView) findViewById(R.id.txtShowDataNotFound);
		
		headerText.setText(getResources().getString(
				R.string.headerSavingpackage));
		roamingCountryLabel.setText(getResources().getString(
				R.string.roamingCountry));
		customerTypeLabel.setText(getResources().getString(
				R.string.customerType));
		packageTypeLabel
				.setText(getResources().getString(R.string.packageType));

		updateText
				.setText(getResources().getString(
						R.string.choose_pack_tablet_update_date));

		roamingText
				.setText(getResources().getString(
						R.string.choose_pack_tablet_package_roaming_text));
		
		customerSpinner = (Spinner) findViewById(R.id.customerBtn);
		countrySpinner = (Spinner) findViewById(R.id.countryBtn);
		packageSpinner = (Spinner) findViewById(R.id.packageBtn);

		// Same preference file that holds "nwtype"; it must be assigned before loadCustomerTypes
		// reads it.
		preferences = getApplicationContext().getSharedPreferences("MyPref",
				MODE_PRIVATE);
		
		ImageView back = (ImageView) findViewById(R.id.btnBack);
		back.setVisibility(View.VISIBLE);
		
		loadCountries();
		loadCustomerTypes();
		loadPackageTypes();

		setupCountrySpinner();
		setupCustomerSpinner();
		setupPackageSpinner();
		
		Bundle extras = getIntent().getExtras();

		String countryCode = extras.getString("CountryCode");
		String customerInd = extras.getString("CustomerInd");

		if (!countryCode.equalsIgnoreCase("")) {

			findCountryIndex(countryCode);
		}

		if (!customerInd.equalsIgnoreCase("")) {
			customerIndex = customerInd;
		
		}
		
		// Kept so refreshLayout can recompute the customer index against the current spinner size.
		initialCustomerInd = customerInd;
	}

	String initialCustomerInd = "";
	
	/**
	 * Re-applies all text for the current language, rebuilds the arrays and spinners, and restores
	 * the selections.
	 */
	@Override
	void refreshLayout() 
	{
		headerText.setText(getResources().getString(R.string.headerSavingpackage));
		roamingCountryLabel.setText(getResources().getString(R.string.roamingCountry));
		customerTypeLabel.setText(getResources().getString(R.string.customerType));
		packageTypeLabel.setText(getResources().getString(R.string.packageType));

		headerText.setText(getResources().getString(R.string.headerSavingpackage));
		roamingCountryLabel.setText(getResources().getString(R.string.roamingCountry));
		customerTypeLabel.setText(getResources().getString(R.string.customerType));
		packageTypeLabel.setText(getResources().getString(R.string.packageType));
		selectHeader.setText(getResources().getString(R.string.choose_pack_tablet_sel));
		packageNameHeader.setText(getResources().getString(R.string.choose_pack_tablet_package_name));
		priceHeader.setText(getResources().getString(R.string.choose_pack_tablet_price));
		networkHeader.setText(getResources().getString(R.string.choose_pack_tablet_country_and_network));
		
		vatText.setText(getResources().getString(R.string.choose_pack_tablet_package_mixvat));	
		
		infoDateText.setText(String.format(getResources().getString(R.string.choose_pack_tablet_package_information_date),""));
		termText.setText(getResources().getString(R.string.termTxtSavingpackage));
		final Button updateBtn = (Button) findViewById(R.id.updateBtn);
		
		updateBtn.setText(getResources().getString(R.string.btn_update));
		noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
		term1View.setTypeface(typeface, Typeface.BOLD);
		term2View.setTypeface(typeface, Typeface.BOLD);
		
		term1View.setTextJustified(getResources().getString(R.string.detailterm1Savingpackage),true, "TH");
		term2View.setTextJustified(getResources().getString(R.string.detailterm2Savingpackage),true, "TH");
		
		updateText.setText(getResources().getString(R.string.choose_pack_tablet_update_date));
		roamingText.setText(getResources().getString(R.string.choose_pack_tablet_package_roaming_text));
		
		// After this reset, the country listener's next callback only records the code, the
		// customer listener's next callback lowers its code by one, and the package listener's
		// next callback reloads.
		countryLoaded = false;
		customerLoaded = false;
		packageLoaded = false;
		
		loadCountries();
		loadCustomerTypes();
		loadPackageTypes();

		setupCountrySpinner();
		setupCustomerSpinner();
		setupPackageSpinner();
		
		// Finds the last selected country's position in the rebuilt list for the current language.
		findCountryIndex(selectedCountryCode);
		
		// Keep the initial customer index within the customer spinner's range
		if (!initialCustomerInd.equalsIgnoreCase("")) {

			// Modulo by the adapter count keeps the index in range: "4" with three entries gives 4
			// % 3 = "1". A value of "0" stays "0", and a non-numeric value makes parseInt throw.
			if(Integer.parseInt(initialCustomerInd) != 0)
			{
				customerIndex = String.valueOf(Integer
						.parseInt(initialCustomerInd)
						% customerSpinner.getAdapter().getCount());
			}
			else
			{
				customerIndex = "0";
			}
		}
		
		countrySpinner.setSelection(Integer.parseInt(countryIndex));
		customerSpinner.setSelection(Integer.parseInt(customerIndex));
		packageSpinner.setSelection(Integer.parseInt(packageIndex));

		// Reloads once directly, whatever the listener flags decide.
		updatePackageView();
	}	

	@Override
	void onStateChanged(int stateChanged, int lastState) 
	{
		// Any state change reloads the list with the current codes; both arguments are ignored.
		updatePackageView();
	}
	
	/**
	 * These codes start as "0", which updatePackageView treats as unset, so nothing loads until
	 * all three are chosen.
	 */
	String selectedCountryCode = "0";
	String networkTypeCode = "0";
	String subscriberTypeCode = "0";
	/**
	 * All three start true: the first country and customer callbacks after onCreate take their
	 * normal paths, and the first package callback does not reload.
	 */
	boolean countryLoaded = true;
	boolean customerLoaded = true;
	boolean packageLoaded = true;
	String packageIndex = "0";
	
	/**
	 * Fills the list and header texts from a package list. A non-empty list gets a new
	 * ChoosePackageAdapter and hides the no-data views; an empty list hides the list and shows
	 * them. Either way the result texts are made visible at the end, undoing updatePackageView's
	 * early-return hiding.
	 */
	void showPackages(RoamingDetailsList packageDetailList,
			String portalId) {

		RoamingDetails details = null;

		// The update date comes from the user's last update of the first entry only.
		if (packageDetailList.getRoamingDetails().size() > 0) {

			packageAdapter = new ChoosePackageAdapter(ChoosePackageTablet.this,
					portalId, selectedCountryCode, networkType, subscriberType,
					packageDetailList, currentLanguage);
			packageListView.setAdapter(packageAdapter);
			details = new RoamingDetails();
			details = packageDetailList.getRoamingDetails().get(0);

			/* Update date */
			updateDateText.setText(RoamingDateUtils.formatDisplayDate(
					ChoosePackageTablet.this, details.getUserLastUpdate(),
					currentLanguage));

			countryNameText
					.setText(AppUtils.getCountryName(ChoosePackageTablet.this,
							currentLanguage, selectedCountryCode));

			packageListView.setVisibility(View.VISIBLE);
			noDataText.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);
			conditionLayout.setVisibility(View.GONE);

		} else {

			// With no packages, the current time is formatted in the same yyyyMMddHHmmss pattern
			// that formatDisplayDate receives for the user's last update.
			String currDate = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());

			updateDateText.setText(RoamingDateUtils
					.formatDisplayDate(ChoosePackageTablet.this, currDate,
							currentLanguage));
			countryNameText
					.setText(AppUtils.getCountryName(ChoosePackageTablet.this,
							currentLanguage, selectedCountryCode));

			packageListView.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			conditionLayout.setVisibility(View.GONE);

		}

		// loading finished
		roamingText.setVisibility(View.VISIBLE);
		updateText.setVisibility(View.VISIBLE);
		updateDateText.setVisibility(View.VISIBLE);
		countryNameText.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the no-data message, shows a wait dialog and starts PackageQueryTask on a new thread
	 * with the controller, portal id, dialog and currentPackageCode.
	 */
	void loadPackagesInBackground(final PackageCacheController pc,
			final String searchType, final String currentPackageCode, final String portalId) {
		
		if(noPackageAtStart)
		{
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package));
		}
		else
		{
			noDataText.setText(getResources().getString(R.string.choosepackage_no_package_start));
		}

		final Dialog waitLoadDialog = new Dialog(ChoosePackageTablet.this);
		waitLoadDialog.setCanceledOnTouchOutside(false);
		waitLoadDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		waitLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		waitLoadDialog.setContentView(R.layout.custom_process_dialog);

		ProgressBar progressBar = (ProgressBar) waitLoadDialog
				.findViewById(R.id.progressBar1);
		waitLoadDialog.show();
		
		// Started after show, so the dialog is up while the query runs.
		new Thread(new PackageQueryTask(ChoosePackageTablet.this, pc, portalId, waitLoadDialog, currentPackageCode)).start();

	}

	// Listener for the customer type spinner
	private class CustomerSpinnerListener implements OnItemSelectedListener {

		/**
		 * Maps the position to customerTypeCodes. On the first callback after refreshLayout resets
		 * customerLoaded, the code is lowered by one, or set to "0" at position 0; "0" then makes
		 * updatePackageView show the no-data state. Example: code "2" at position 2 becomes "1".
		 * Every callback ends by reloading.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			customerIndex = String.valueOf(position);

			int customerCode;
			networkTypeCode = customerTypeCodes[Integer.parseInt(customerIndex)];

			if (!customerLoaded)
			{
				customerCode = Integer.parseInt(networkTypeCode);

				// Get the index for selected item's position
				int selectedPosition = ((Spinner) parent).getSelectedItemPosition();

				if (selectedPosition == 0) {

					networkTypeCode = "0";

				} else {

					networkTypeCode = Integer.toString(customerCode - 1);

				}
			}

			if (!customerLoaded)
				customerLoaded = true;
			
			updatePackageView();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	// Listener for country spinner
	private class CountrySpinnerListener implements OnItemSelectedListener {

		/**
		 * Maps the position to the code array for the active language. The first callback after
		 * countryLoaded is reset only stores the code. Later callbacks reload only when the code
		 * is longer than one character, so a one-character code such as "0" does not trigger a
		 * load.
		 */
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// The spinner shows names, so take the code at the same position
			if (isThai)
				selectedCountryCode = countryCodesTh[position];
			else
				selectedCountryCode = countryCodesEn[position];

			if (!countryLoaded)
				countryLoaded = true;
			else if (selectedCountryCode.length() > 1) 
					updatePackageView();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	// Listener for the package type spinner
	private class SpinnerItemListener implements OnItemSelectedListener {

		Spinner packageSpinner;

		public SpinnerItemListener(Spinner packageSpinner) {
			this.packageSpinner = packageSpinner;
		}

		/**
		 * Stores the position and code, and reloads only when packageLoaded is false. It then
		 * clears the flag, so every later selection reloads. Because the field starts true, the
		 * callback that follows onCreate does not reload.
		 */
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Get the index for selected item's position
			packageIndex = Integer.toString(position);
			subscriberTypeCode = packageTypeCodes[position];

			if (!packageLoaded)
			{
				updatePackageView();
			
			}

			packageLoaded = false;

		}

		public void onNothingSelected(AdapterView<?> parent) {
		}

	}
}
