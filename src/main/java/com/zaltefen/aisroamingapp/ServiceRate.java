/*
 * Shows roaming service rates for one country and one customer plan. onCreate reads the stored
 * plan type from the "MyPref" preferences, maps it to networkTypeCode, builds the country and
 * customer lists, and attaches listeners to both spinners. The current countryCode and
 * networkTypeCode choose the tariff file name in setTariffFileName. loadTariffFromCache reads that
 * file through TariffRepository and passes its rows to showRateData, while startUpdateDialog runs
 * RateLoadTask on a worker thread behind a progress dialog. refreshLayout rebuilds the adapters
 * and labels for the current isThai flag, and the connectivity receiver is registered only between
 * onResume and onPause.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.config.Constants;
import com.zaltefen.controller.AppState;
import com.zaltefen.controller.TariffRepository;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.model.RoamingResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Most fields are package-private, and the activity passes itself to each helper it creates
 * (receiver, listeners, RateLoadTask), so those helpers share this state with the activity.
 */
public class ServiceRate extends CustomTitleBar {
	ArrayAdapter spinnerAdapter;
	String countryName;

	/**
	 * Plan type string from preferences, compared case-insensitively; it is "" when the "nwtype"
	 * key is absent.
	 */
	String networkType = "";
	/**
	 * Each holds "0" or "1" and is set only by updateNetworkFlags from networkTypeCode.
	 */
	String prepaidFlag, postpaidFlag;

	/**
	 * Built by setTariffFileName from countryCode and networkTypeCode; it stays null until that
	 * method matches a code from "1" to "4".
	 */
	String tariffFileName;
	String[] countryNamesTh;
	String[] countryCodesTh;
	String[] customerTypesTh;
	String[] customerTypeCodes;
	String[] countryCodesEn;
	String[] countryNamesEn;
	String[] customerTypesEn;
	String[] customerTypesEn3G;
	String[] customerTypesEn2G;

	String[] customerTypesTh3G;
	String[] customerTypesTh2G;
	String[] customerTypeCodes3G;
	/**
	 * "0" means the stored plan type matched none of "3PO", "3PE", "GSM" or "O2C"; otherwise it
	 * holds "1" to "4" as mapped in onCreate.
	 */
	String networkTypeCode = "0";
	ArrayList cachedRates = new ArrayList<HashMap<String, String>>();
	/**
	 * One map per English country, with the keys "countryname" and "countrycode", filled in
	 * loadCountryLists and searched by resolveCountryName and refreshLayout.
	 */
	ArrayList<HashMap<String, String>> countryListEn = new ArrayList<HashMap<String, String>>();

	/**
	 * When this is null, "" or "0", refreshLayout selects the first country instead of searching
	 * for countryCode.
	 */
	String savedCountryCode = "0";

	String countryCode;
	String rawCountryName;
	String customerTypeName, customerTypeIndex;

	/**
	 * Boxed flags written by onStateChanged; at most one of the two is true after each call.
	 */
	Boolean mobileConnected = false;
	Boolean wifiConnected = false;

	/* label field */
	TextView headerLabel;
	TextView countryLabel;
	TextView customerTypeLabel;
	TextView tableHeaderLabel;
	TextView inlandLabel;
	TextView callBackThaiLabel;
	TextView callOtherLabel;
	TextView answerLabel;
	TextView smsLabel;
	TextView dataLabel;
	TextView rateDataLabel;
	TextView minDataLabel;
	TextView footerView;
	Button savingPackageButton;

	/**
	 * Receives this activity. onResume registers it for connectivity broadcasts and onPause
	 * unregisters it, so it listens only while the activity is resumed.
	 */
	private BroadcastReceiver connectivityReceiver = new ServiceRateNetworkStateReceiver(this);

	/**
	 * Derives both flags from networkTypeCode. Traced: "1" gives postpaid "1" and prepaid "0"; "2"
	 * gives "1" and "1"; "3" gives "0" and "0"; "4" or "0" gives postpaid "0" and prepaid "1".
	 */
	final void updateNetworkFlags() {
		if (networkTypeCode.equals("1") || networkTypeCode.equals("2")) {
			postpaidFlag = "1";
		} else {
			postpaidFlag = "0";
		}

		if (networkTypeCode.equals("1") || networkTypeCode.equals("3")) {
			prepaidFlag = "0";
		} else {
			prepaidFlag = "1";
		}
	}

	/**
	 * Shows a blocking progress dialog and runs RateLoadTask on a new thread, so the download does
	 * not run on the UI thread. RateLoadTask receives the dialog and the empty response and list.
	 */
	final void startUpdateDialog() {
		// Refreshes tariffFileName and postpaidTariffName for the current countryCode and plan
		// before the task is built, so the task starts with names that match the current
		// selection.
		setTariffFileName(countryCode);
		TariffRepository fileRepo;
		RoamingResponse response;
		ArrayList<HashMap<String, String>> updateList;
		fileRepo = new TariffRepository();
		response = new RoamingResponse();
		updateList = new ArrayList<HashMap<String, String>>();
		Dialog dialog = new Dialog(this);

		// Tapping outside the dialog does not dismiss it, so it stays up until RateLoadTask closes
		// it.
		dialog.setCanceledOnTouchOutside(false);
		// A fully transparent window background, so only the dialog layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_process_dialog);
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar1);
		// The dialog is shown before the thread starts, so it is already on screen when the task
		// runs.
		dialog.show();
		Runnable runnableImpl = new RateLoadTask(this, response, fileRepo, updateList, dialog);
		Thread updateThread = new Thread(runnableImpl);
		updateThread.start();
	}

	/**
	 * Appends a plan-specific suffix to the country code and stores the same name in both fields.
	 * Traced: code "XX" with networkTypeCode "2" gives "XX_prepaid3gtariff.xml". With
	 * networkTypeCode "0", no branch matches and both fields keep their earlier values, which are
	 * null on first use.
	 */
	private void setTariffFileName(String code) {
		if (networkTypeCode.equals("1")) {
			tariffFileName = new String(code + "_postpaid3gtariff.xml");
			postpaidTariffName = new String(code + "_postpaid3gtariff.xml");
		}

		if (networkTypeCode.equals("2")) {
			tariffFileName = new String(code + "_prepaid3gtariff.xml");
			postpaidTariffName = new String(code + "_prepaid3gtariff.xml");
		}

		if (networkTypeCode.equals("3")) {
			tariffFileName = new String(code + "_postpaidtariff.xml");
			postpaidTariffName = new String(code + "_postpaidtariff.xml");
		}

		if (networkTypeCode.equals("4")) {
			tariffFileName = new String(code + "_prepaidtariff.xml");
			postpaidTariffName = new String(code + "_prepaidtariff.xml");
		}
	}

	/**
	 * Shows the rates for the current selection from the local tariff file only, without any
	 * network access.
	 */
	final void loadTariffFromCache() {
		setTariffFileName(countryCode);
		ArrayList countryNameList;
		TariffRepository fileRepo;
		RoamingResponse response;
		countryNameList = new ArrayList();
		fileRepo = new TariffRepository();
		response = new RoamingResponse();

		// getFileStreamPath resolves the name inside the app's private files directory. Checking
		// that the file exists first means that a country or plan that was never downloaded takes
		// the dash branch and the repository is not asked to read it.
		if (getBaseContext().getFileStreamPath(tariffFileName).exists()) {
			fileRepo.loadTariff(this, tariffFileName, response);
			showRateData(response.getRoamingList());
		} else {
			// Unlike the empty-list path in showRateData, this branch changes only text and leaves
			// the visibility of every view unchanged.
			TextView callIn = (TextView) findViewById(R.id.callIn);
			TextView callBack = (TextView) findViewById(R.id.callBack);
			TextView callOther = (TextView) findViewById(R.id.callOther);
			TextView answer = (TextView) findViewById(R.id.answer);
			TextView sms = (TextView) findViewById(R.id.sms);
			TextView baht = (TextView) findViewById(R.id.baht_kb);
			TextView dataBlock = (TextView) findViewById(R.id.min_kb);
			TextView dataon = (TextView) findViewById(R.id.dateOnData);
			TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate_ServiceRate);

			sms.setText("-");
			baht.setText("-");
			dataBlock.setText("-");
			callIn.setText("-");
			callBack.setText("-");
			callOther.setText("-");
			answer.setText("-");
			//to show lastupdate non data
			lastUpdate.setText(getResources().getString(R.string.servicerate_user_lastupdate_nondata));
			dataon.setText(getResources().getString(R.string.servicerate_data_lastupdate_nondata));
		}
	}

	ArrayList cachedNames = new ArrayList();
	ArrayList cachedCodes = new ArrayList();
	ArrayList cachedTypes = new ArrayList();
	ArrayList cachedTypeNames = new ArrayList();

	HashMap countryMap = new HashMap();
	ArrayList<HashMap<String, String>> countryList = new ArrayList<HashMap<String, String>>();
	ArrayList customerList = new ArrayList();

	String postpaidTariffName, unusedR, unusedS;

	@Override
	void onStateChanged(int stateChanged, int lastState) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo ni_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		boolean isMobileConnected = false;
		boolean isWifiConnected = false;

		// getNetworkInfo returns null for a network type the device lacks, so a null result counts
		// as disconnected.
		if (ni_mobile != null)
			isMobileConnected = ni_mobile.isConnected();
		if (ni_wifi != null)
			isWifiConnected = ni_wifi.isConnected();

		if (isMobileConnected) {
			mobileConnected = true;
			wifiConnected = false;

		} else if (isWifiConnected) {
			mobileConnected = false;
			wifiConnected = true;

		} else if (!isMobileConnected && !isWifiConnected) {
			mobileConnected = false;
			wifiConnected = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws, so the two calls must stay balanced.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * onCreate checks this flag to decide whether to call super.onCreate, then sets it back to
	 * true. A false value therefore skips the superclass call exactly once.
	 */
	boolean callSuperCreate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		if (callSuperCreate) {
			super.onCreate(savedInstanceState);
		}
		callSuperCreate = true;
		// The layout must be set before any of the findViewById calls below, or they return null.
		setContentView(R.layout.activity_service_rate);

		headerLabel = (TextView) findViewById(R.id.textView1);
		countryLabel = (TextView) findViewById(R.id.textView2);
		customerTypeLabel = (TextView) findViewById(R.id.textView3);
		tableHeaderLabel = (TextView) findViewById(R.id.textView4);
		inlandLabel = (TextView) findViewById(R.id.textView5);
		callBackThaiLabel = (TextView) findViewById(R.id.textView6);
		callOtherLabel = (TextView) findViewById(R.id.textView7);
		answerLabel = (TextView) findViewById(R.id.textView8);
		smsLabel = (TextView) findViewById(R.id.textView9);
		dataLabel = (TextView) findViewById(R.id.textView10);
		rateDataLabel = (TextView) findViewById(R.id.textView11);
		minDataLabel = (TextView) findViewById(R.id.textView12);
		footerView = (TextView) findViewById(R.id.textView13);

		// MODE_PRIVATE preferences named "MyPref", shared with any other code in the app that
		// opens the same name.
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// The stored plan type selects networkTypeCode below and the customer list in
		// setupCustomerSpinner. A missing "nwtype" key reads as "".
		networkType = prefs.getString("nwtype", "");

		// On tablets, the saving-package button gets its font and the tablet caption here. The
		// later reassignment of savingPackageButton refers to the same view and does not change
		// this text.
		if (AppState.isTablet() == true) {
			TextView savingPackCaption = (TextView) findViewById(R.id.textSavingPack);
			savingPackCaption.setText(getResources().getString(R.string.servicerate_btn));
			savingPackageButton = (Button) findViewById(R.id.savingpackageBtn);
			Typeface typefaceBtn = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
			savingPackageButton.setTypeface(typefaceBtn);
			savingPackageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
			savingPackageButton.setText(getResources().getString(R.string.servicerate_btn_tablet));
		}

		// Maps the plan string to networkTypeCode, for example "GSM" to "3". Any other value,
		// including "", "PO" and "PE", leaves the default "0".
		if (networkType.equalsIgnoreCase("3PO")) {
			networkTypeCode = "1";
		} else if (networkType.equalsIgnoreCase("3PE")) {
			networkTypeCode = "2";
		} else if (networkType.equalsIgnoreCase("GSM")) {
			networkTypeCode = "3";
		} else if (networkType.equalsIgnoreCase("O2C")) {
			networkTypeCode = "4";
		}

		ImageView btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);

		// The two load calls must run before the spinner setup, because the adapters are built
		// from the arrays they fill. Otherwise, ArrayAdapter would receive null arrays.
		loadCountryLists();

		loadCustomerLists();

		setupCountrySpinner();

		setupCustomerSpinner();

		Button btn = (Button) findViewById(R.id.btnUpdate);
		// The update button's listener receives this activity.
		btn.setOnClickListener(new UpdateAlertClickListener(this));

		savingPackageButton = (Button) findViewById(R.id.savingpackageBtn);
		// set font
		Typeface typefaceBtn = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
		savingPackageButton.setTypeface(typefaceBtn);
		savingPackageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
		
		savingPackageButton.setOnClickListener(new ServiceRateNextClickListener(this));

	}

	/**
	 * Sets countryName for the current countryCode. In English mode it copies rawCountryName. In
	 * Thai mode it looks up the English name for countryCode in countryListEn, so the result is
	 * the English name in both cases. If no code matches, countryName keeps its previous value.
	 * Thai mode needs countryCode to be non-null.
	 */
	final void resolveCountryName() {
		if (!isThai) {
			countryName = rawCountryName;
		}

		if (isThai) {
			for (int i = 0; i < countryListEn.size(); i++) {
				if (countryCode.equals(countryListEn.get(i).get("countrycode"))) {
					countryName = countryListEn.get(i).get("countryname");
					break;
				}
			}
		}
		Log.d(this.getClass().getName(), "chk param country " + countryName);
	}

	/**
	 * Loads the Thai and English country names and codes, either from MainDashboard.countryData
	 * when Constants.countryDataMode is 1 or from the bundled resource arrays. Each name and code pair
	 * is then turned into a map in countryList or countryListEn.
	 */
	private void loadCountryLists() {
		ArrayList tempCountryCode;
		ArrayList tempCountryName;

		tempCountryCode = new ArrayList();
		tempCountryName = new ArrayList();

		// In mode 1 the arrays come from MainDashboard.countryData, cast directly to String[]. A
		// missing key yields null, and the loops below then fail on its length.
		if (Constants.countryDataMode == 1) {
			countryNamesTh = (String[]) MainDashboard.countryData.get("countrynameth");
			countryCodesTh = (String[]) MainDashboard.countryData.get("countrycodeth");
		} else {
			countryNamesTh = getResources().getStringArray(R.array.countrynameth);
			countryCodesTh = getResources().getStringArray(R.array.countrycodeth);
		}

		ArrayList tempCountryCodeEN;
		ArrayList tempCountryNameEN;

		tempCountryCodeEN = new ArrayList();
		tempCountryNameEN = new ArrayList();

		if (Constants.countryDataMode == 1) {
			countryNamesEn = (String[]) MainDashboard.countryData.get("countryNameEN");
			countryCodesEn = (String[]) MainDashboard.countryData.get("countryCodesEN");
		} else {
			countryNamesEn = getResources().getStringArray(R.array.countryNameEN);
			countryCodesEn = getResources().getStringArray(R.array.countryCodesEN);
		}

		// The loop runs over the code array, so the name array must be at least as long. Index i
		// in the names pairs with index i in the codes.
		for (int i = 0; i < countryCodesEn.length; i++) {
			HashMap<String, String> countryListENMap = new HashMap<String, String>();
			tempCountryNameEN.add(countryNamesEn[i]);

			tempCountryCodeEN.add(countryCodesEn[i]);

			// The temporary lists grow by one element per pass, so get(i) returns the element
			// added in this pass, which is countryNamesEn[i].
			countryListENMap.put("countryname", (String) tempCountryNameEN.get(i));
			countryListENMap.put("countrycode", (String) tempCountryCodeEN.get(i));
			countryListEn.add(countryListENMap);
		}

		// add Thai countries
		for (int i = 0; i < countryCodesTh.length; i++) {

			// A fresh map on each pass keeps the countryList entries from sharing one object. The
			// countryMap field is left pointing at the last entry.
			countryMap = new HashMap();
			tempCountryName.add(countryNamesTh[i]);
			tempCountryCode.add(countryCodesTh[i]);
			countryMap.put("countryname", (String) tempCountryName.get(i));
			countryMap.put("countrycode", (String) tempCountryCode.get(i));
			countryList.add(countryMap);

		}
	}

	/**
	 * Builds customerList from the parallel Thai customer type names and codes. The other
	 * customer arrays are kept only for the spinner adapters.
	 */
	private void loadCustomerLists() {

		customerTypesTh = getResources().getStringArray(R.array.customerTypeTH);
		customerTypeCodes = getResources().getStringArray(R.array.customerTypeCode);
		customerTypesEn = getResources().getStringArray(R.array.customerTypeEN);
		customerTypesEn3G = getResources().getStringArray(R.array.customerTypeEN3G);

		customerTypesEn2G = getResources().getStringArray(R.array.customerTypeEN2G);

		customerTypesTh3G = getResources().getStringArray(R.array.customerTypeTH3G);
		customerTypesTh2G = getResources().getStringArray(R.array.customerTypeTH2G);

		customerTypeCodes3G = getResources().getStringArray(R.array.customerTypeCode3G);

		ArrayList tempCustomerCode = new ArrayList();
		ArrayList tempCustomerName = new ArrayList();

		// Iterates over the code array, so customerTypeTH needs at least as many entries as
		// customerTypeCode. The countryMap field is reused as the scratch map, and each pass
		// overwrites it.
		for (int i = 0; i < customerTypeCodes.length; i++) {

			countryMap = new HashMap();
			tempCustomerName.add(customerTypesTh[i]);
			tempCustomerCode.add(customerTypeCodes[i]);
			countryMap.put("customername", (String) tempCustomerName.get(i));
			countryMap.put("customercode", (String) tempCustomerCode.get(i));
			customerList.add(countryMap);
		}

	}

	/**
	 * Fills the rate table from the first row of rateList only; any further rows are ignored. An
	 * empty list takes the dash branch. Each row is a map keyed by the column names read below.
	 */
	void showRateData(ArrayList rateList) {
		ArrayList<HashMap<String, String>> rates = new ArrayList<HashMap<String, String>>();
		TextView incoming = (TextView) findViewById(R.id.callIn);
		TextView callback = (TextView) findViewById(R.id.callBack);
		TextView callother = (TextView) findViewById(R.id.callOther);
		TextView answer = (TextView) findViewById(R.id.answer);
		TextView sms = (TextView) findViewById(R.id.sms);
		TextView baht = (TextView) findViewById(R.id.baht_kb);
		TextView dataBlock = (TextView) findViewById(R.id.min_kb);
		TextView nonrate = (TextView) findViewById(R.id.non_rate_data);
		TextView nonbest = (TextView) findViewById(R.id.non_largeData);
		TextView dataon = (TextView) findViewById(R.id.dateOnData);
		TextView lastUpdate = (TextView) findViewById(R.id.lastUpdate_ServiceRate);

		// Copies the raw list into a typed list, so each element must be a HashMap<String,
		// String>, or the cast fails later when a value is read.
		for (int i = 0; i < rateList.size(); i++) {
			rates.add((HashMap<String, String>) rateList.get(i));
		}

		if (rates.size() != 0) {
			sms.setVisibility(View.VISIBLE);
			baht.setVisibility(View.VISIBLE);
			dataBlock.setVisibility(View.VISIBLE);
			nonbest.setVisibility(View.GONE);

			incoming.setVisibility(View.VISIBLE);
			callback.setVisibility(View.VISIBLE);
			callother.setVisibility(View.VISIBLE);
			answer.setVisibility(View.VISIBLE);
			nonrate.setVisibility(View.GONE);
			Log.d(this.getClass().getName(), "please Selectitem" + rates);
			incoming.setText(rates.get(0).get("localcall"));
			callback.setText(rates.get(0).get("calltothai"));
			callother.setText(rates.get(0).get("calltoother"));
			answer.setText(rates.get(0).get("recievecall"));
			sms.setText(rates.get(0).get("sms"));
			baht.setText(rates.get(0).get("data"));
			dataBlock.setText(rates.get(0).get("datablock"));

			// "lastupdate" is split by fixed positions in the pattern YYYYMMDDhhmm. A value
			// shorter than 12 characters throws StringIndexOutOfBoundsException, because this
			// value has no empty check.
			String SYear = rates.get(0).get("lastupdate").substring(0, 4);
			String SMonth = rates.get(0).get("lastupdate").substring(4, 6);
			String SDay = rates.get(0).get("lastupdate").substring(6, 8);
			String SHour = rates.get(0).get("lastupdate").substring(8, 10);
			String SMin = rates.get(0).get("lastupdate").substring(10, 12);

			String UYear;
			// An empty "userlastupdate" yields empty parts instead of an exception. A row without
			// that key returns null, and the equals call then throws.
			if (rates.get(0).get("userlastupdate").equals("")) {
				UYear = "";
			} else {
				UYear = rates.get(0).get("userlastupdate").substring(0, 4);
			}

			String UMonth;
			if (rates.get(0).get("userlastupdate").equals("")) {
				UMonth = "";
			} else {

				UMonth = rates.get(0).get("userlastupdate").substring(4, 6);
			}

			String UDay;
			if (rates.get(0).get("userlastupdate").equals("")) {
				UDay = "";
			} else {

				UDay = rates.get(0).get("userlastupdate").substring(6, 8);
			}

			String UHour;
			if (rates.get(0).get("userlastupdate").equals("")) {
				UHour = "";
			} else {

				UHour = rates.get(0).get("userlastupdate").substring(8, 10);
			}

			String UMin;
			if (rates.get(0).get("userlastupdate").equals("")) {
				UMin = "";
			} else {
				UMin = rates.get(0).get("userlastupdate").substring(10, 12);
			}

			// The Thai and English paths differ only in the Language value passed to the
			// formatter.
			if (isThai == true) {
				if (!(UMonth.equals(""))) {
					if (UMonth.equals("01")) {

					} else if (UMonth.equals("02")) {

					} else if (UMonth.equals("03")) {

					} else if (UMonth.equals("04")) {

					} else if (UMonth.equals("05")) {

					} else if (UMonth.equals("06")) {

					} else if (UMonth.equals("07")) {

					} else if (UMonth.equals("08")) {

					} else if (UMonth.equals("09")) {

					} else if (UMonth.equals("10")) {

					} else if (UMonth.equals("11")) {

					} else if (UMonth.equals("12")) {

					}

				}
				if (SMonth.equals("01")) {

				} else if (SMonth.equals("02")) {

				} else if (SMonth.equals("03")) {

				} else if (SMonth.equals("04")) {

				} else if (SMonth.equals("05")) {

				} else if (SMonth.equals("06")) {

				} else if (SMonth.equals("07")) {

				} else if (SMonth.equals("08")) {

				} else if (SMonth.equals("09")) {

				} else if (SMonth.equals("10")) {

				} else if (SMonth.equals("11")) {

				} else if (SMonth.equals("12")) {

				}

				String servicerate_data_lastupdate_txt = getResources()
						.getString(R.string.servicerate_data_lastupdate);

				// The displayed dates come from the raw 12-character strings passed to
				// RoamingDateUtils.formatDisplayDate and inserted into the format resources, not
				// from the split parts.
				lastUpdate.setText(String.format(getResources().getString(R.string.servicerate_user_lastupdate),
						RoamingDateUtils.formatDisplayDate(this, rates.get(0).get("userlastupdate"),
								Language.TH)));
				dataon.setText(String.format(
						servicerate_data_lastupdate_txt,
						RoamingDateUtils.formatDisplayDate(this, rates.get(0).get("lastupdate"),
								Language.TH)));

			} else {

				if (!(UMonth.equals(""))) {
					if (UMonth.equals("01")) {

					} else if (UMonth.equals("02")) {

					} else if (UMonth.equals("03")) {

					} else if (UMonth.equals("04")) {

					} else if (UMonth.equals("05")) {

					} else if (UMonth.equals("06")) {

					} else if (UMonth.equals("07")) {

					} else if (UMonth.equals("08")) {

					} else if (UMonth.equals("09")) {

					} else if (UMonth.equals("10")) {

					} else if (UMonth.equals("11")) {

					} else if (UMonth.equals("12")) {

					}

				}
				if (SMonth.equals("01")) {

				} else if (SMonth.equals("02")) {

				} else if (SMonth.equals("03")) {

				} else if (SMonth.equals("04")) {

				} else if (SMonth.equals("05")) {

				} else if (SMonth.equals("06")) {

				} else if (SMonth.equals("07")) {

				} else if (SMonth.equals("08")) {

				} else if (SMonth.equals("09")) {

				} else if (SMonth.equals("10")) {

				} else if (SMonth.equals("11")) {

				} else if (SMonth.equals("12")) {

				}

				String servicerate_data_lastupdate_txt = getResources()
						.getString(R.string.servicerate_data_lastupdate);

				lastUpdate.setText(String.format(getResources().getString(R.string.servicerate_user_lastupdate),
						RoamingDateUtils.formatDisplayDate(this, rates.get(0).get("userlastupdate"),
								Language.EN)));
				dataon.setText(String.format(servicerate_data_lastupdate_txt,
						RoamingDateUtils.formatDisplayDate(this, rates.get(0).get("lastupdate"), Language.EN)));
			}

			int uDay_i;
			int sDay_i;
			try {

				sDay_i = Integer.parseInt(UDay);
				uDay_i = Integer.parseInt(SDay);
				String sDay_toS = String.valueOf(sDay_i);
				String uDay_toS = String.valueOf(uDay_i);

			} catch (Exception e) {

			}

			return;
		} else {
			// Empty list: every rate cell shows "-" and both dates show the no-data strings.
			// Visibility is left as it was.
			sms.setText("-");
			baht.setText("-");
			dataBlock.setText("-");
			incoming.setText("-");
			callback.setText("-");
			callother.setText("-");
			answer.setText("-");

			lastUpdate.setText(getResources().getString(R.string.servicerate_user_lastupdate_nondata));
			dataon.setText(getResources().getString(R.string.servicerate_data_lastupdate_nondata));
		}
	}

	/**
	 * Builds the country adapter from the Thai or English name array according to isThai. Spinner
	 * positions therefore follow the array order, which is also the order of countryList and
	 * countryListEn.
	 */
	private void setupCountrySpinner() {

		Button Updatebtn = (Button) findViewById(R.id.btnUpdate);
		TextView textVoiceIn = (TextView) findViewById(R.id.callIn);
		TextView textVoiceCallback = (TextView) findViewById(R.id.callBack);
		TextView textVoiceOther = (TextView) findViewById(R.id.callOther);
		TextView textVoiceAnswer = (TextView) findViewById(R.id.answer);
		TextView textNonrate = (TextView) findViewById(R.id.non_rate_data);
		TextView textNonlarge = (TextView) findViewById(R.id.non_largeData);
		TextView textSms = (TextView) findViewById(R.id.sms);
		TextView textData = (TextView) findViewById(R.id.baht_kb);
		TextView textCountMin = (TextView) findViewById(R.id.min_kb);
		TextView textDatashow = (TextView) findViewById(R.id.dateOnData);
		TextView textLastupdate = (TextView) findViewById(R.id.lastUpdate_ServiceRate);

		/* country dropdown */
		Spinner countryBtn = (Spinner) findViewById(R.id.countryBtn);

		if (isThai) {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryNamesTh);
		} else {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryNamesEn);
		}

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countryBtn.setAdapter(spinnerAdapter);
		// The listener gets the spinner and the same set of result views that setupCustomerSpinner
		// passes to its own listener, so either spinner can refresh the same table.
		countryBtn.setOnItemSelectedListener(new ServiceRateCountryListener(this, countryBtn, textVoiceIn, textVoiceCallback,
				textVoiceOther, textVoiceAnswer, textNonrate, textSms, textData, textCountMin, textNonlarge,
				Updatebtn, textLastupdate, textDatashow));

	}

	private void setupCustomerSpinner() {

		Button Updatebtn = (Button) findViewById(R.id.btnUpdate);
		TextView textVoiceIn = (TextView) findViewById(R.id.callIn);
		TextView textVoiceCallback = (TextView) findViewById(R.id.callBack);
		TextView textVoiceOther = (TextView) findViewById(R.id.callOther);
		TextView textVoiceAnswer = (TextView) findViewById(R.id.answer);
		TextView textNonrate = (TextView) findViewById(R.id.non_rate_data);
		TextView textNonlarge = (TextView) findViewById(R.id.non_largeData);
		TextView textSms = (TextView) findViewById(R.id.sms);
		TextView textData = (TextView) findViewById(R.id.baht_kb);
		TextView textCountMin = (TextView) findViewById(R.id.min_kb);
		TextView textDatashow = (TextView) findViewById(R.id.dateOnData);
		TextView textLastupdate = (TextView) findViewById(R.id.lastUpdate_ServiceRate);

		/* customer dropdown */
		Spinner customerBtn = (Spinner) findViewById(R.id.customerBtn);

		// Chooses the customer list: "3PO" or "3PE" select the 3G arrays, "PO", "PE", "GSM" or
		// "O2C" select the 2G arrays, and anything else, including "", selects the full arrays.
		if (networkType.equalsIgnoreCase("3PO") || networkType.equalsIgnoreCase("3PE")) {

			if (isThai) {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesTh3G);
			} else {

				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesEn3G);
			}
		} else if (networkType.equalsIgnoreCase("PO") || networkType.equalsIgnoreCase("PE")
				|| networkType.equalsIgnoreCase("GSM") || networkType.equalsIgnoreCase("O2C")) {

			if (isThai) {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesTh2G);
			} else {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesEn2G);
			}
		} else {
			if (isThai) {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesTh);
			} else {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesEn);
			}
		}

		// spinnerAdapter is a shared field that each setup call overwrites. Each spinner keeps the
		// adapter it was given.
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		customerBtn.setAdapter(spinnerAdapter);
		customerBtn.setOnItemSelectedListener(new ServiceRatePlanListener(this, customerBtn, textVoiceIn,
				textVoiceCallback, textVoiceOther, textVoiceAnswer, textNonrate, textSms, textData, textCountMin,
				textNonlarge, Updatebtn, textLastupdate, textDatashow));

	}

	@Override
	void refreshLayout() {
		Button Updatebtn = (Button) findViewById(R.id.btnUpdate);
		String btnUpdate_txt = getResources().getString(R.string.btn_update);
		Updatebtn.setText(btnUpdate_txt);
		/* customer dropdown */
		int selectedIndex;

		Spinner customerBtn = (Spinner) findViewById(R.id.customerBtn);

		if (networkType.equalsIgnoreCase("3PO") || networkType.equalsIgnoreCase("3PE")) {

			if (isThai) {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesTh3G);
			} else {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesEn3G);
			}
		} else if (networkType.equalsIgnoreCase("PO") || networkType.equalsIgnoreCase("PE")
				|| networkType.equalsIgnoreCase("GSM") || networkType.equalsIgnoreCase("O2C")) {

			if (isThai) {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesTh2G);
			} else {

				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesEn2G);
			}
		} else {
			if (isThai) {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesTh);
			} else {
				spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, customerTypesEn);
			}
		}

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		customerBtn.setAdapter(spinnerAdapter);

		if (networkType.equalsIgnoreCase("PO") || networkType.equalsIgnoreCase("PE")
				|| networkType.equalsIgnoreCase("GSM") || networkType.equalsIgnoreCase("O2C")) {
			// Traced: "GSM" has networkTypeCode "3", giving index 1, and "O2C" has "4", giving
			// index 2. "PO" and "PE" leave the code at "0", giving index 0.
			selectedIndex = Integer.parseInt(networkTypeCode);

			if (selectedIndex == 0) {
				selectedIndex = 0;
			} else {
				selectedIndex = selectedIndex - 2;
			}

		} else if (networkType.equalsIgnoreCase("3PO")) {
			selectedIndex = 1;
		} else if (networkType.equalsIgnoreCase("3PE")) {
			selectedIndex = 2;
		} else if (networkType.equalsIgnoreCase("GSM")) {
			selectedIndex = 3;
		} else if (networkType.equalsIgnoreCase("O2C")) {
			selectedIndex = 4;
		} else {
			// For a plan string that matched no branch, networkTypeCode is "0", so the first entry
			// is selected.
			selectedIndex = Integer.parseInt(networkTypeCode);
		}

		customerBtn.setSelection(selectedIndex);

		/* country dropdown */
		Spinner countryBtn = (Spinner) findViewById(R.id.countryBtn);

		if (isThai) {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryNamesTh);
		} else {
			spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, countryNamesEn);
		}

		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		countryBtn.setAdapter(spinnerAdapter);

		int z;

		// The search compares countryCode, not savedCountryCode, against each entry. In Thai mode
		// it indexes countryList while bounded by countryListEn.size(), so both lists must be the
		// same length, and countryCode must be non-null.
		if ((savedCountryCode == null) || savedCountryCode.equals("") || savedCountryCode.equals("0")) {
			z = 0;
		} else {

			for (z = 0; z < countryListEn.size(); z++) {

				if (isThai) {
					if (countryCode.equals(countryList.get(z).get("countrycode"))) {
						break;
					}
				} else {
					if (countryCode.equals(countryListEn.get(z).get("countrycode"))) {
						break;
					}
				}
			}
			// no matching country: fall back to the first entry
			if (z >= countryListEn.size()) {
				z = 0;
			}
		}

		// The index is valid for the spinner because the adapter was built from the same name
		// array that filled the list that was searched.
		countryBtn.setSelection(z);

		// Every label below is re-read from resources, so the text follows whichever language
		// resources are active when this runs.
		TextView textNonrate = (TextView) findViewById(R.id.non_rate_data);
		TextView textNonlarge = (TextView) findViewById(R.id.non_largeData);
		String non_rate_data_txt = getResources().getString(R.string.servicerate_nondata1);
		String non_largeData_txt = getResources().getString(R.string.servicerate_nondata2);
		textNonrate.setText(non_rate_data_txt);
		textNonlarge.setText(non_largeData_txt);

		String header_txt = getResources().getString(R.string.servicerate_header);
		headerLabel.setText(header_txt);

		String country_txt = getResources().getString(R.string.servicerate_country);
		countryLabel.setText(country_txt);

		String customertype_txt = getResources().getString(R.string.servicerate_customertype);
		customerTypeLabel.setText(customertype_txt);

		String headertable_txt = getResources().getString(R.string.servicerate_headertable1);
		tableHeaderLabel.setText(headertable_txt);

		// Tablets get a different resource for the inland label.
		if (!AppState.isTablet()) {
			String inland_txt = getResources().getString(R.string.servicerate_inland);
			inlandLabel.setText(inland_txt);
		} else {
			String inland_txt = getResources().getString(R.string.servicerate_inland_tablet);
			inlandLabel.setText(inland_txt);
		}

		String callbackthai_text = getResources().getString(R.string.servicerate_callbackthai);
		callBackThaiLabel.setText(callbackthai_text);

		String callother_text = getResources().getString(R.string.servicerate_callother);
		callOtherLabel.setText(callother_text);

		String answer_text = getResources().getString(R.string.servicerate_answer);
		answerLabel.setText(answer_text);

		String sms_text = getResources().getString(R.string.servicerate_sms);
		smsLabel.setText(sms_text);

		String data_text = getResources().getString(R.string.servicerate_data);
		dataLabel.setText(data_text);

		String ratedata_text = getResources().getString(R.string.servicerate_rate_data);
		rateDataLabel.setText(ratedata_text);

		String mindata_text = getResources().getString(R.string.servicerate_min_data);
		minDataLabel.setText(mindata_text);

		String footer_text = getResources().getString(R.string.servicerate_footer);
		footerView.setText(footer_text);

		// Phones keep this caption. On tablets, the block below replaces it afterwards, so the
		// order of these two steps decides which text is shown.
		String savingbtn_text = getResources().getString(R.string.servicerate_btn);
		savingPackageButton.setText(savingbtn_text);

		// Repeats the tablet styling from onCreate, because the caption set just above would
		// otherwise replace the tablet text.
		if (AppState.isTablet() == true) {
			TextView savingPackCaption = (TextView) findViewById(R.id.textSavingPack);
			savingPackCaption.setText(getResources().getString(R.string.servicerate_btn));
			savingPackageButton = (Button) findViewById(R.id.savingpackageBtn);
			// set font
			Typeface typefaceBtn = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
			savingPackageButton.setTypeface(typefaceBtn);
			savingPackageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
			savingPackageButton.setText(getResources().getString(R.string.servicerate_btn_tablet));
		}
	}

}
