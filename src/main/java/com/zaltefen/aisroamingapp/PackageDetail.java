/*
 * Shows the details of one roaming package on a screen built on CustomTitleBar. onCreate reads the
 * customer type, service type, package record, language and country ID from the intent extras,
 * sets the label texts and calls bindPackageData. bindPackageData builds a cache file name,
 * fetches the matching record and fills the name, rate, timeout, validity and coverage fields.
 * populateTables then finds the package's support group and fills dynamicTable with a network
 * table, a two-column country grid or a message row. refreshLayout repeats the labels, binding and
 * table steps. The fonts, views, lookupKey and countryId are all set in onCreate, so the other
 * methods depend on it having run first.
 */
package com.zaltefen.aisroamingapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.controller.SupportRepository;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.MessageDialog;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.http.ConfigFlags;
import com.zaltefen.model.RoamingDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackageDetail extends CustomTitleBar {

	/**
	 * Comes from the "SysType" extra and is used twice: in the cache file name and in the cache
	 * lookup.
	 */
	CustomerType sysType;
	ServiceType packageType;

	/**
	 * Derived in onCreate from the intent's package record and the customer type, and used as the
	 * key when searching the cache.
	 */
	String lookupKey;
	Language language;
	private final String separator = " ";
	/**
	 * Holds the record passed in the intent. bindPackageData fills the screen from its own local
	 * record fetched from the cache, while populateTables reads the group feature and network type
	 * from this field.
	 */
	RoamingDetails packageData;
	MyTextView headerView;
	MyTextView packageNameLabel;
	MyTextView rateLabel;
	MyTextView validityLabel;
	MyTextView timeoutLabel;
	MyTextView networkCoverageLabel;
	/**
	 * Every show method clears this table before adding rows, so only the output of the last call
	 * remains visible.
	 */
	TableLayout dynamicTable;
	/**
	 * Shows an "Error" dialog when bindPackageData throws.
	 */
	final MessageDialog helper = new MessageDialog();
	/**
	 * Comes from the "CountryID" extra and is one of the four inputs to the cache file name.
	 */
	String countryId;
	Button cancelButton;
	Button confirmButton;

	/**
	 * Both fonts are loaded from assets in onCreate. Every table builder uses fontBold, so no
	 * table can be built before onCreate loads it.
	 */
	Typeface fontRegular;
	Typeface fontBold;

	@Override
	void onStateChanged(int stateChanged, int lastState) {
		// do nothing
	}

	/**
	 * Lays out a full-width header row, then places the entries two per row in rows inflated from
	 * custom_tablerow. Entries at even indices fill the left cell and those at odd indices fill
	 * the right. For example, three entries give the rows {0,1} and {2,""}. The country text is
	 * read from the "COUNTRY" key, or from "COUNTRYTH" when isThai is set.
	 */
	public void showCountryTable(ArrayList detailList, Context context) {

		dynamicTable.removeAllViews();
		TableRow.LayoutParams trparams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TableRow tableRow = new TableRow(context);
		tableRow.setLayoutParams(trparams);
		// A weight sum of 1 combined with a zero width and weight 1 on the single cell makes the
		// header stretch across the whole row.
		tableRow.setWeightSum(1);

		TextView tvVal1 = new TextView(context);
		TableRow.LayoutParams tvlp = new TableRow.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1f);
		tvVal1.setText("Roaming countries");
		tvVal1.setTypeface(fontBold, Typeface.BOLD);

		tvVal1.setPadding(0, 5, 0, 5);
		tvVal1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_date_view_size));

		tvVal1.setLayoutParams(tvlp);
		tvVal1.setBackgroundResource(R.drawable.border_header_l_t_b_r);
		tvVal1.setTextColor(Color.WHITE);
		tvVal1.setGravity(Gravity.CENTER);
		tableRow.addView(tvVal1);
		dynamicTable.addView(tableRow);

		TextView tv1 = null;
		TextView tv2 = null;
		View v = null;
		// two countries per row: even indices start a new row
		for (int j = 0; j < detailList.size(); j++) {
			// The inflated row and its two cells stay in tv1, tv2 and v across iterations, so the
			// odd index that follows writes into the same row.
			if (j % 2 == 0) {
				v = LayoutInflater.from(context).inflate(
						R.layout.custom_tablerow, null);
				tv1 = (TextView) v.findViewById(R.id.textLeft);
				tv2 = (TextView) v.findViewById(R.id.textRight);
				tv1.setTypeface(fontBold, Typeface.BOLD);
				tv2.setTypeface(fontBold, Typeface.BOLD);
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.text_size));
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.text_size));
			}
			String str = "";
			if (!isThai) {
				str = (String) ((HashMap) detailList.get(j)).get("COUNTRY");
			} else {
				str = (String) ((HashMap) detailList.get(j)).get("COUNTRYTH");
			}

			if (j % 2 == 0) {
				tv1.setText(str);
				// When the last entry falls on an even index, no odd partner will arrive to add
				// the row. The row is therefore added here, with the right cell emptied and the
				// closing border drawables applied.
				if (j == detailList.size() - 1) {
					tv2.setBackgroundResource(R.drawable.border_r_t_b);
					tv1.setBackgroundResource(R.drawable.border_l_t_b);
					tv2.setPadding(20, 5, 20, 5);
					tv1.setPadding(20, 5, 20, 5);
					tv2.setText("");
					dynamicTable.addView(v);
				}
			} else {
				// Only the final row receives the border drawables and padding that close the grid
				// at the bottom.
				if (j == detailList.size() - 1) {
					tv2.setBackgroundResource(R.drawable.border_r_t_b);
					tv1.setBackgroundResource(R.drawable.border_l_t_b);
					tv2.setPadding(20, 5, 20, 5);
					tv1.setPadding(20, 5, 20, 5);
				}
				tv2.setText(str);
				// An odd index completes its row, so the row is attached here.
				dynamicTable.addView(v);
			}
		}
	}

	/**
	 * Returns false for null or "", and otherwise tests the first character with
	 * Character.isDigit, which also accepts non-ASCII digits. For example, "500 MB" gives true and
	 * "Unlimited" gives false.
	 */
	public boolean startsWithDigit(String str) {
		boolean rc = false;
		if (str == null || str.equals("")) {
			rc = false;
		} else {
			char c = str.charAt(0);
			rc = Character.isDigit(c);
		}
		return rc;
	}

	@Override
	void refreshLayout() {
		headerView.setText(getResources().getString(
				R.string.package_detail_description));
		packageNameLabel.setText(getResources().getString(
				R.string.package_detail_package));
		rateLabel.setText(getResources().getString(R.string.package_detail_rate));
		timeoutLabel.setText(getResources().getString(
				R.string.package_detail_timeout));
		validityLabel.setText(getResources().getString(
				R.string.package_detail_validity));
		networkCoverageLabel.setText(getResources().getString(
				R.string.package_detail_country_network));
		bindPackageData(currentLanguage, packageType, lookupKey, sysType);
		populateTables(packageData);
	};

	/**
	 * Builds a two-column header row, then walks the entries. A country header row is inserted
	 * whenever the country text differs from the previous entry's, followed by one NETWORK/DISPLAY
	 * row per entry. For example, [A/n1, A/n2, B/n3] gives the rows header, A, n1, n2, B, n3. If
	 * entries for the same country are not adjacent, that country's header appears again.
	 */
	public void showNetworkTable(ArrayList detailList, Context context) {
		String country = "";
		dynamicTable.removeAllViews();
		TableRow tableRow = new TableRow(context);
		TextView tv = new TextView(context);
		TextView tv1 = new TextView(context);
		// Both cells share tvlp with weight 1 against a weight sum of 2, so each one takes half
		// the width.
		tableRow.setWeightSum(2);
		TableRow.LayoutParams tvlp = new TableRow.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1f);
		tv.setText("Mobile Network");
		tv.setTypeface(fontBold, Typeface.BOLD);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size));
		tv.setBackgroundResource(R.drawable.border_header_l_b);
		tv.setLayoutParams(tvlp);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(20, 5, 20, 5);
		tv1.setText("Handset Display");
		tv1.setTypeface(fontBold, Typeface.BOLD);
		tv1.setTextColor(Color.WHITE);
		tv1.setBackgroundResource(R.drawable.border_header_l_b_r);
		tv1.setLayoutParams(tvlp);
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_size));
		tv1.setPadding(20, 5, 20, 5);
		tableRow.addView(tv);
		tableRow.addView(tv1);
		dynamicTable.addView(tableRow);
		for (int i = 0; i < detailList.size(); i++) {
			String str = "";
			if (!isThai) {
				str = (String) ((HashMap) detailList.get(i)).get("COUNTRY");
			} else {
				str = (String) ((HashMap) detailList.get(i)).get("COUNTRYTH");
			}
			if (!str.equals(country)) {
				// new country: add a header row, then revisit this entry
				TableRow tRow = new TableRow(context);
				tRow.setLayoutParams(new TableRow.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				TextView tx = new TextView(context);
				tx.setTypeface(fontBold, Typeface.BOLD);
				tx.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
						.getDimension(R.dimen.text_size));
				tx.setText(str);
				tRow.setBackgroundResource(R.drawable.border_network_head);
				tx.setPadding(10, 5, 10, 5);

				tx.setTextColor(Color.WHITE);
				tRow.addView(tx);
				dynamicTable.addView(tRow);
				// Stepping i back makes the loop visit this same entry again. Because country is
				// set to str below, the next pass goes to the network-row branch, so the loop
				// still ends.
				i--;
			} else {
				View v = null;
				TextView textLeft = null;
				TextView textRight = null;
				v = LayoutInflater.from(context).inflate(
						R.layout.custom_tablerow, null);
				textLeft = (TextView) v.findViewById(R.id.textLeft);
				textRight = (TextView) v.findViewById(R.id.textRight);
				textLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_size));
				textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.text_size));
				textLeft.setTypeface(fontBold, Typeface.BOLD);
				textRight.setTypeface(fontBold, Typeface.BOLD);
				String left = (String) ((HashMap) detailList.get(i))
						.get("NETWORK");
				String right = (String) ((HashMap) detailList.get(i))
						.get("DISPLAY");
				textLeft.setText(left);
				textRight.setText(right);
				// Only the last entry's row gets the bottom border drawables and the wider
				// padding.
				if (i == detailList.size() - 1) {
					textRight.setBackgroundResource(R.drawable.border_r_t_b);
					textLeft.setBackgroundResource(R.drawable.border_l_t_b);
					textRight.setPadding(20, 5, 20, 5);
					textLeft.setPadding(20, 5, 20, 5);

				}
				dynamicTable.addView(v);
			}
			// This update runs in both branches. After a header row it makes the revisited entry
			// match, and after a network row it keeps grouping consecutive entries.
			country = str;
		}

	}

	/**
	 * Replaces everything in the table with a single full-width row of black text, aligned left
	 * and centred vertically. populateTables uses it for the fixed Asia and Europe coverage
	 * messages.
	 */
	public void showMessageRow(String message) {
		dynamicTable.removeAllViews();
		TableRow.LayoutParams trparams = new TableRow.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The activity itself is the context here, whereas the other two builders use the context
		// they are given, which populateTables passes as the application context.
		TableRow tableRow = new TableRow(PackageDetail.this);
		tableRow.setLayoutParams(trparams);
		tableRow.setWeightSum(1);

		TextView tvVal1 = new TextView(PackageDetail.this);
		TableRow.LayoutParams tvlp = new TableRow.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1f);
		tvVal1.setText(message);
		tvVal1.setTypeface(fontBold, Typeface.BOLD);

		tvVal1.setPadding(0, 5, 0, 5);
		tvVal1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimension(R.dimen.text_date_view_size));

		tvVal1.setLayoutParams(tvlp);
		tvVal1.setTextColor(Color.BLACK);
		tvVal1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tableRow.addView(tvVal1);
		dynamicTable.addView(tableRow);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters. The layout and views come first, then the fonts, then the extras and
		// lookupKey, and only after those the binding and the tables, which use all of them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_detail);
		ImageView backBtn = (ImageView) findViewById(R.id.btnBack);

		headerView = (MyTextView) findViewById(R.id.header);
		packageNameLabel = (MyTextView) findViewById(R.id.lblPackageName);
		rateLabel = (MyTextView) findViewById(R.id.lblPackageRate);
		timeoutLabel = (MyTextView) findViewById(R.id.lblPackageTimeout);
		validityLabel = (MyTextView) findViewById(R.id.lblValidity);
		dynamicTable = (TableLayout) findViewById(R.id.dynTable);
		networkCoverageLabel = (MyTextView) findViewById(R.id.lblNetworkCoverage);

		backBtn.setVisibility(View.VISIBLE);
		fontRegular = Typeface
				.createFromAsset(getAssets(), "HelvethaicaMon.ttf");
		fontBold = Typeface.createFromAsset(getAssets(),
				"db_helvethaicamon_x.ttf");

		// The caller must put "SysType", "PackageType", "PackageData", "Lang" and "CountryID" into
		// the extras as Serializable values. If the extras bundle is missing, the cast calls below
		// fail.
		Bundle b = getIntent().getExtras();
		sysType = (CustomerType) b.getSerializable("SysType");
		packageType = (ServiceType) b.getSerializable("PackageType");

		packageData = (RoamingDetails) b.getSerializable("PackageData");
		language = (Language) b.getSerializable("Lang");
		countryId = (String) b.getSerializable("CountryID");

		// lookupKey has to be computed before bindPackageData, which passes it to the cache
		// search.
		lookupKey = AppUtils.getSubscriberValue(packageData, sysType);

		headerView.setText(getResources().getString(
				R.string.package_detail_description));
		packageNameLabel.setText(getResources().getString(
				R.string.package_detail_package));
		rateLabel.setText(getResources().getString(R.string.package_detail_rate));
		timeoutLabel.setText(getResources().getString(
				R.string.package_detail_timeout));
		validityLabel.setText(getResources().getString(
				R.string.package_detail_validity));
		networkCoverageLabel.setText(getResources().getString(
				R.string.package_detail_country_network));
		bindPackageData(language, packageType, lookupKey, sysType);

		cancelButton = (Button) findViewById(R.id.btnCancel);
		// Both click listeners are given this activity so they can act on the screen.
		cancelButton.setOnClickListener(new PackageDetailCloseListener(this));

		confirmButton = (Button) findViewById(R.id.btnConfirm);
		confirmButton.setOnClickListener(new PackageDetailConfirmClickListener(this));

		populateTables(packageData);
	}

	/**
	 * Picks the support group whose first entry's "NAME" equals the group feature. It then shows
	 * either a network table or a country list, filtered by the package's network type. If no
	 * group matches, it returns and leaves whatever the table already shows.
	 */
	private void populateTables(RoamingDetails packageData) {
		ArrayList detailList = null;
		boolean hasTable = false;
		String groupFeature = packageData.getGroupFeature();
		String ptype = packageData.getIs3g();
		// Each element of the loaded list is one group: a list of maps whose first map carries the
		// group's "NAME".
		List list = SupportRepository.loadSupportList(this);
		int counter = -1;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String groupName = (String) ((HashMap) ((List) list.get(i))
						.get(0)).get("NAME");
				// For group features containing these markers, a fixed coverage message is shown.
				// This happens on every pass of the search loop. A later table build clears the
				// message again.
				if (groupFeature.contains("Table Asia")) {
					String message = getApplicationContext().getResources()
							.getString(R.string.package_detail_all_asia);
					showMessageRow(message);

				}

				if (groupFeature.contains("Table Europe")) {
					String message = getApplicationContext().getResources()
							.getString(R.string.package_detail_all_europe);
					showMessageRow(message);

				}

				if (groupName.equals(groupFeature)) {
					counter = i;
					break;
				}
			}
			// A counter of -1 means no group name equalled the group feature.
			if (counter != -1) {
				detailList = (ArrayList) list.get(counter);
			} else {
				return;
			}

			// Only the first entry of the group decides the layout. If both NETWORK and DISPLAY
			// are non-empty, a network table is built; otherwise a country grid is built.
			String net = (String) ((HashMap) detailList.get(0)).get("NETWORK");
			String display = (String) ((HashMap) detailList.get(0))
					.get("DISPLAY");

			if ((net == null) || net.equalsIgnoreCase("")) {

			} else if ((display == null) || display.equalsIgnoreCase("")) {

			} else {
				hasTable = true;
			}
			// The network-type filter runs before either layout. An empty result leaves the table
			// untouched, so a message row shown earlier stays.
			ArrayList voiceList = filterPackages(detailList, ptype);
			if (hasTable) {

				if (voiceList.size() > 0) {
					showNetworkTable(voiceList, getApplicationContext());
				}
			} else {
				if (voiceList.size() > 0) {
					showCountryTable(voiceList, getApplicationContext());
				}

			}

		}

	}

	/**
	 * Keeps the entries whose "TYPE" is "3G" when ptype is "1", or "2G" when ptype is "0",
	 * compared case-insensitively and in their original order. For example, ptype "1" with types
	 * [3G, 2G, 3g] keeps entries 0 and 2. Any other ptype returns an empty list.
	 */
	private ArrayList filterPackages(ArrayList packageList, String ptype) {
		ArrayList newList = new ArrayList();

		for (int i = 0; i < packageList.size(); i++) {
			String type = (String) ((HashMap) packageList.get(i)).get("TYPE");
			if (ptype.equalsIgnoreCase("1")) {
				if (type.equalsIgnoreCase("3G")) {
					newList.add((HashMap) packageList.get(i));
					Log.e("",
							"NAME : "
									+ (String) ((HashMap) packageList.get(i))
											.get("COUNTRYTH"));
				}
			}
			if (ptype.equalsIgnoreCase("0")) {
				if (type.equalsIgnoreCase("2G")) {
					newList.add((HashMap) packageList.get(i));
				}
			}
		}
		return newList;
	}

	/**
	 * Finds each value view and fills only those that exist in the layout. Any exception, such as
	 * a failed lookup or a non-numeric rate, is caught, printed and shown in the "Error" dialog.
	 * Views filled before the exception keep their new text.
	 */
	@SuppressWarnings("unchecked")
	private void bindPackageData(Language lan, ServiceType packageType,
			String lookupkey, CustomerType sysType) {

		MyTextView packageName = (MyTextView) findViewById(R.id.txtPackageName);
		MyTextView rate = (MyTextView) findViewById(R.id.txtPackageRate);
		MyTextView timeout = (MyTextView) findViewById(R.id.txtPackageTimeout);
		MyTextView validity = (MyTextView) findViewById(R.id.txtValidity);
		MyTextView networkCoverage = (MyTextView) findViewById(R.id.txtNetworkCoverage);

		// The cache file name is built from the language, customer type, service type and country
		// ID. refreshLayout can therefore pick a different file after a language change.
		String fileName = AppUtils.buildXmlFileName(lan, sysType, packageType,
				countryId);
		StringBuffer message = new StringBuffer();

		try {

			PackageCacheController cache = new PackageCacheController();
			RoamingDetails packageData = new RoamingDetails();
			// Searches the named cache file for the record that matches the customer type and
			// lookup key.
			packageData = cache.findPackage(this, fileName, sysType, lookupkey);
			String otherinfo = packageData.getOtherInfo();
			Log.d("Test Otherinfo", "OtherInfo = " + otherinfo);

			if (packageData != null) {
				if (packageName != null) {
					String cname = packageData.getPackageName();
					// the text between the "@@" markers is shown in the discount colour
					if (!packageData.getDiscount().equalsIgnoreCase("")) {
						String content1 = packageData.getPackageName()
								+ " " + "@@" + packageData.getDiscount()
										+ "@@";
						SpannableStringBuilder spanText = new SpannableStringBuilder();
						// split drops the trailing empty piece. For example, name "Asia Pass" with
						// discount "10% off" gives "Asia Pass @@10% off@@", which splits into
						// ["Asia Pass ", "10% off"].
						String str[] = content1.split("@@");

						for (int i = 0; i < str.length; i++) {

							// A piece is coloured as a discount when its text equals the second
							// piece. All other pieces get the header colour.
							if (str[i].equals(str[1])) {
								String tempstr = str[i].toString();
								SpannableString temp = new SpannableString(
										tempstr);
								temp.setSpan(
										new ForegroundColorSpan(
												getApplicationContext()
														.getResources()
														.getColor(
																R.color.textDiscount)),
										0, tempstr.length(), 0);

								spanText.append(temp);
								// The text is reset after every append, so the last pass leaves
								// the whole built string displayed.
								packageName
										.setText(spanText, TextView.BufferType.SPANNABLE);

							} else {
								String tempstr = str[i].toString();
								SpannableString temp = new SpannableString(
										tempstr);
								temp.setSpan(
										new ForegroundColorSpan(
												getApplicationContext()
														.getResources()
														.getColor(
																R.color.textHeader)),
										0, tempstr.length(), 0);

								spanText.append(temp);
								packageName
										.setText(spanText, TextView.BufferType.SPANNABLE);

							}
						}
					} else {
						packageName.setText(packageData.getPackageName());
					}
				}
				if (rate != null) {
					// Grouping commas are removed before parsing, then added back with no
					// decimals. For example, "2,500.75" becomes 2500.75, which displays as
					// "2,501". A non-numeric rate throws and ends the binding.
					double temp = Double.parseDouble(packageData
							.getRate().replace(",", ""));
					DecimalFormat nf = new DecimalFormat("#,###");
					String textprice = nf.format(temp);
					// The rounded, comma-grouped number is inserted into the price template.
					rate.setText(String.format(
							getResources().getString(
									R.string.package_detail_price_val),
							textprice));

				}
				if (timeout != null) {

					// For "voice" packages the text is built from the minutes and the SMS count.
					// Both empty gives "", one present gives that value's template, and both
					// present gives the voice text, the and-text and the SMS text joined by
					// spaces. Types other than "voice" and "data" leave this view unchanged.
					if (packageData.getType().equalsIgnoreCase("voice")) {
						String textDuration = "";
						String smsCount = packageData.getSendSms();
						String callMinutes = packageData.getOutgoingCall();
						if (smsCount.equalsIgnoreCase("")
								&& callMinutes.equalsIgnoreCase("")) {
							textDuration = "";
						} else if (smsCount.equalsIgnoreCase("")
								&& !callMinutes.equalsIgnoreCase("")) {
							String str = String.format(
									getResources().getString(
											R.string.package_detail_voicetext),
									new Object[] { callMinutes });
							// textDuration is empty at this point, so the result is just str.
							textDuration = new StringBuilder().append(
									(new StringBuilder())
											.append(textDuration).toString())
									.append(str).toString();
						} else if (!smsCount.equalsIgnoreCase("")
								&& callMinutes.equalsIgnoreCase("")) {
							String str = String.format(
									getResources().getString(
											R.string.package_detail_smstext),
									new Object[] { smsCount });
							textDuration = new StringBuilder().append(
									(new StringBuilder())
											.append(textDuration).toString())
									.append(str).toString();
						} else if (!smsCount.equalsIgnoreCase("")
								&& !callMinutes.equalsIgnoreCase("")) {
							String str = String.format(
									getResources().getString(
											R.string.package_detail_voicetext),
									new Object[] { callMinutes });
							String str2 = String
									.format(getResources()
											.getString(
													R.string.package_detail_smstext),
											new Object[] { smsCount });
							String andStr = getResources()
									.getString(R.string.package_detail_andtext);
							textDuration = (new StringBuilder())
									.append(str).append(" ").append(andStr)
									.append(" ").append(str2).toString();
						}
						timeout.setText(textDuration);
					} else if (packageData.getType().equalsIgnoreCase(
							"data")) {
						// For "data" packages, an amount equal to "Unlimited" or to the second
						// listed string is shown as it is. Every other amount goes through
						// formatDataUsage.
						if (packageData.getAmount().equalsIgnoreCase(
								"Unlimited")
								|| packageData
										.getAmount()
										.equalsIgnoreCase(
												"\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e4f\u0e1f\u0e1d\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e40\u0e18\ufffd\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e4f\u0e1f\u0e1d\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e4f\u0e1f\u0e1d\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e40\u0e18\u201c\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e4f\u0e1f\u0e1d\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e40\u0e18\u2018\u0e40\u0e19\u20ac\u0e40\u0e18\ufffd\u0e42\u20ac\ufffd")) {
							timeout.setText(packageData.getAmount());

						} else {
							timeout.setText(formatDataUsage(packageData
									.getAmount()));

						}
					}

				}
				if (validity != null) {

					// The validity value from the record is inserted into the validity template.
					validity.setText(String.format(
							getResources().getString(
									R.string.package_detail_validity_val),
							packageData.getValidity()));
				}

				if (networkCoverage != null) {
					String coverage = packageData.getNetworkCoverage();
					// The coverage text goes through AppUtils.stripControlChars before it is
					// displayed.
					networkCoverage.setText(AppUtils.stripControlChars(coverage));
				}

				if (otherinfo.equals("") || (otherinfo.equalsIgnoreCase(""))) {

				} else {
					if (otherinfo.equalsIgnoreCase("Table Hassle Free Data_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Hassle Free Data_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Hassle Free Data")) {
					}

					if (otherinfo.equalsIgnoreCase("Table Bridge Data_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Bridge Data_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Bridge Data")) {
					}
					if (otherinfo.equalsIgnoreCase("Table Bridge Data_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Bridge Data_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Bridge Data")) {
					}
					if (otherinfo
							.equalsIgnoreCase("Table Middle East Data_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Middle East Data_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Middle East Data")) {
					}
					if (otherinfo.equalsIgnoreCase("Table BB Roaming_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table BB Roaming_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table BB Roaming")) {
					}

					if (otherinfo
							.equalsIgnoreCase("Table Hassle Free Voice Mass_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Hassle Free Voice Mass_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Hassle Free Voice Mass")) {
					}
					if (otherinfo.equalsIgnoreCase("Table Hassle Free Voice_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Hassle Free Voice_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Hassle Free Voice")) {
					}
					if (otherinfo
							.equalsIgnoreCase("Table Eastern Europe Voice_EN")
							|| (otherinfo
									.equalsIgnoreCase("Table Eastern Europe Voice_TH"))) {
					} else if (otherinfo
							.equalsIgnoreCase("Table Eastern Europe Voice")) {
					}
					if (otherinfo.equalsIgnoreCase("shassle_EN")
							|| (otherinfo.equalsIgnoreCase("shassle_TH"))) {
					} else if (otherinfo.equalsIgnoreCase("shassle")) {
					}
				}

			}

		} catch (Exception e) {
			// The exception message becomes the dialog body, and the screen stays open.
			e.printStackTrace();
			helper.showMessage(this, "Error", e.getMessage());
		}

	}

	/**
	 * In data usage format mode 1, the usage template is applied only to the two unlimited spellings and to
	 * values that start with a digit. Any other text is returned unchanged. In every other mode,
	 * the template is always applied.
	 */
	private String formatDataUsage(String str) {
		String out = "";
		// The mode is read from ConfigFlags on every call, so a changed setting takes effect the
		// next time the fields are bound.
		if (ConfigFlags.dataUsageFormatMode == 1) {
			if (str.equals("Unlimited") || str.equals("\u0e44\u0e21\u0e48\u0e08\u0e33\u0e01\u0e31\u0e14")) {
				out = String.format(
						getResources().getString(
								R.string.package_detail_data_usage_val), str);
			} else if (startsWithDigit(str)) {
				out = String.format(
						getResources().getString(
								R.string.package_detail_data_usage_val), str);
			} else {
				// For example, in mode 1 "N/A" comes back unchanged.
				out = str;
			}
		} else {
			out = String.format(
					getResources().getString(
							R.string.package_detail_data_usage_val), str);
		}

		return out;
	}

}
