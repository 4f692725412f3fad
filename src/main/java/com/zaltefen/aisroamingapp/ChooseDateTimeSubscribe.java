/*
 * Lets the user choose when a roaming package subscription starts: immediately, or at a picked
 * date and time with an optional state. onCreate reads the package, customer type, language and
 * country code from the intent extras, binds the views and hands this activity to the listener
 * objects. applyPackageInfo then draws the package name, sizes the controls, loads the state list
 * and computes the immediate-start period. When a date is specified, applySubscribeResponse asks
 * RoamingDateUtils.getValidityPeriod for pipe-separated periods and fills the start and end texts,
 * the code fields and the startDate and endDate fields. refreshLayout reloads localized text and
 * redraws the screen from firstLoad, stateCode and the date button's text.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.PackageRequester;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.DatePickerView;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.MessageDialog;
import com.zaltefen.controller.utils.RoamingDateUtils;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.controller.utils.TextViewEx;
import com.zaltefen.http.ConfigFlags;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.model.list.ContactDetailsList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class ChooseDateTimeSubscribe extends CustomTitleBar{
	Language language;
	CustomerType systemType;
	ServiceType packageType;
	MyTextView packageNameText,
				selectDateLabel, 
				dateLabel,
				timeLabel,
				headerText, 
				startDateText,
				endDateText,
				compareDateTimeText,
				compareHeaderText,
				selectStateLabel;
	TextViewEx headerSummaryView;
	Button dateButton, 
			subscribeButton,
			timeButton,
			cancelButton;
	RadioButton immediateRadio, specifyDateRadio;
	RadioGroup activeTimeGroup;
	Spinner stateSpinner;
	LinearLayout selectDateLayout,
				detailDateLayout,
				stateLayout,
				selectDateTextLayout;
	/**
	 * Package read from the "PackageData" extra; its name, discount, validity, expiry, coverage
	 * and country choose most branches below.
	 */
	RoamingDetails packageData;
	String packageDescription = "";
	MessageDialog alertHelper = new MessageDialog(); 
	String countryCode = "";
	/**
	 * Passed with countryCode to getStates and getValidityPeriod; loadDefaultSubscription sets it
	 * back to "".
	 */
	String extraCode="";
	/**
	 * These four hold fields 2 to 5 of a validity response; loadDefaultSubscription clears both
	 * start codes and sets only the end codes.
	 */
	String startDateCode = "";
	String endDateCode = "";
	String startTimeCode = "";
	String endTimeCode = "";
	/**
	 * refreshLayout treats an empty value as no state chosen and shows the placeholder date.
	 */
	String stateCode = "";
	/**
	 * ddMMyy code of the Thai expiry date, set only for package names without "unlimited".
	 */
	String selectedDate;
	ContactDetailsList stateList;
	/**
	 * Chooses the full reset path in refreshLayout and is passed through to every
	 * getValidityPeriod call.
	 */
	boolean firstLoad = true;
	boolean subscribeImmediately = true;
	String startDateDisplay = "",
			startTimeDisplay = "",
			endDateDisplay = "",
			endTimeDisplay = "",
			selectDatePrompt,
			validityDays="",
			startDateLabel,
			endDateLabel,
			showDateTimeFormat,
			summaryText,
			summaryFormat;
	/**
	 * Start of the computed period, parsed from the expiry date and time of a validity response;
	 * isSelectedDateBeforeNow reads it.
	 */
	Date startDate;
	/**
	 * startDate plus validityDays days minus one minute.
	 */
	Date endDate;

    /**
     * Created by showDatePickerDialog; refreshLayout reads its selected day, month and year, so
     * the picker must exist before a date is restored there.
     */
    DatePickerView datePicker;
    /**
     * Guards dialog.show; only showDatePickerDialog writes it, setting it to true.
     */
    boolean dialogShown;
	/**
	 * Captured in onCreate, so the picker opens at the moment the screen was created, not the
	 * moment the dialog opens.
	 */
	Calendar calendar;

	/**
	 * One listener instance, attached again each time populateStateSpinner rebuilds the adapter.
	 */
	AdapterView.OnItemSelectedListener stateSpinnerListener = new ChooseDateTimeSpinnerListener(this);
	
	/**
	 * Sets up the screen from the intent extras, or finishes at once when "EXIT" is true.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_time_subscribe);
		if(getIntent().getBooleanExtra("EXIT", false))
	      {  
	          finish();
	      }
		else
		{
			ImageView buttonBack = (ImageView)findViewById(R.id.btnBack);
			buttonBack.setVisibility(View.VISIBLE);
			
			// The extras must contain "SysType", "PackageType", "PackageData", "Lang" and
			// "CountryCode"; the casts and getPackageName calls depend on them.
			Bundle packageDetails = getIntent().getExtras();
			calendar = Calendar.getInstance();
			
			systemType = (CustomerType)packageDetails.getSerializable("SysType");		
			packageType = (ServiceType)packageDetails.getSerializable("PackageType");
			packageData = (RoamingDetails)packageDetails.getSerializable("PackageData");
			packageDescription = AppUtils.getSubscriberValue(packageData, systemType);
			language = (Language)packageDetails.getSerializable("Lang");
			countryCode = packageDetails.getString("CountryCode"); 
			
			packageNameText = (MyTextView)findViewById(R.id.txtPackageName);
			selectDateLayout = (LinearLayout)findViewById(R.id.loSelDate);
			stateLayout = (LinearLayout)findViewById(R.id.loState);
			detailDateLayout = (LinearLayout)findViewById(R.id.loDetailDate);
			selectDateTextLayout = (LinearLayout)findViewById(R.id.loSelectDateText);
			selectDateLabel = (MyTextView)findViewById(R.id.txtStaticSelectDate);
			headerText = (MyTextView)findViewById(R.id.txtHeader);
			headerSummaryView = (TextViewEx)findViewById(R.id.txtHeaderSummary);
			startDateText = (MyTextView)findViewById(R.id.txtDateStart);
			endDateText = (MyTextView)findViewById(R.id.txtEndDate);
			compareDateTimeText = (MyTextView)findViewById(R.id.txtCompareDateTime);
			selectStateLabel = (MyTextView)findViewById(R.id.txtStaticSelectState);
			dateLabel = (MyTextView)findViewById(R.id.txtDate);
			timeLabel = (MyTextView)findViewById(R.id.txtTime);
			compareHeaderText = (MyTextView)findViewById(R.id.txtCompareHeader);
			
			Typeface typeface = Typeface.createFromAsset(getBaseContext().getAssets(), "db_helvethaicamon_x.ttf");

			dateButton = (Button)findViewById(R.id.btnDate);
			timeButton = (Button)findViewById(R.id.btnTime);	
			immediateRadio = (RadioButton)findViewById(R.id.rdoImmediately);
			specifyDateRadio = (RadioButton)findViewById(R.id.rdoSpecify);
			stateSpinner = (Spinner)findViewById(R.id.spnState);
			cancelButton = (Button)findViewById(R.id.btnCancel);
			subscribeButton = (Button)findViewById(R.id.btnSubscribe);
			activeTimeGroup = (RadioGroup)findViewById(R.id.rdogActiveTime);
			
			dateButton.setTypeface(typeface, Typeface.BOLD);
			timeButton.setTypeface(typeface, Typeface.BOLD);
			immediateRadio.setTypeface(typeface, Typeface.BOLD);
			specifyDateRadio.setTypeface(typeface, Typeface.BOLD);
			cancelButton.setTypeface(typeface, Typeface.BOLD);
			subscribeButton.setTypeface(typeface, Typeface.BOLD);

			// Each listener is given this activity, so it can call back into the methods and
			// fields below.
			activeTimeGroup.setOnCheckedChangeListener(new ChooseDateTimeRadioListener(this));
			dateButton.setOnClickListener(new ChooseDateTimeDateButtonListener(this));
			timeButton.setOnClickListener(new ChooseDateTimeTimeButtonListener(this));
			cancelButton.setOnClickListener(new ChooseDateTimeCloseListener(this));
			subscribeButton.setOnClickListener(new SubscribeClickListener(this));
									
			// Uses the inherited currentLanguage, not the language field read from the extras.
			this.applyPackageInfo(currentLanguage, countryCode);
		}
	}
	
	/**
	 * Joins the day, the month name and the year with spaces; month is zero-based and indexes the
	 * picker's English or Thai name array, e.g. (5, 0, 2024) in EN gives "5 " + monthNamesEn[0] +
	 * " 2024". A new DatePickerView is built only to read those arrays.
	 */
	final String formatDisplayDate(int day, int month, int year)
	{
        DatePickerView picker = new DatePickerView(this, language);
        return day + " " + (currentLanguage == Language.EN ? picker.monthNamesEn[month] : picker.monthNamesTh[month]) + " " + year;
	}
	
	/**
	 * Pads each part to two digits: (7, 5) gives "07:05" and (14, 30) gives "14:30".
	 */
	String formatTime(int hour, int minute)
	{
		String hr = hour > 9 ? "" : "0";
        hr += hour;
        String mn = minute > 9 ? "" : "0";
        mn += minute;
        return hr + ":" + mn;
	}
	
	/**
	 * Builds "dd/MM/yyyy" from a zero-based month and re-emits it as "ddMMyy": (3, 0, 2024)
	 * becomes "03/01/2024" and then "030124". SimpleDateFormat is lenient by default, so (31, 1,
	 * 2024) becomes "31/02/2024", which rolls over to 2 March and gives "020324". A parse failure
	 * returns "".
	 */
	final String formatDateCode(int day, int month, int year)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat sfm = new SimpleDateFormat("ddMMyy");
		String date = (day > 9 ? "" : "0") + day + "/" + (month + 1 > 9 ? "" : "0") + (month + 1) + "/" + year;
		String result = "";
	    try {
	    	result = sfm.format(sdf.parse(date)); 
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    
	    return result;
	}

	
	/**
	 * Reloads the localized text and redraws the screen. On firstLoad everything returns to
	 * immediate mode; otherwise the date button is rebuilt from the picker and the validity lookup
	 * runs again.
	 */
	@Override
	void refreshLayout() {
		// setSelectDateVisible and applySubscribeResponse format with these templates, and nothing
		// else in the class assigns them.
		selectDatePrompt = getResources().getString(R.string.ChooseDateTimeSubscribe_static_please_spec_date);;
		startDateLabel = getResources().getString(R.string.ChooseDateTimeSubscribe_static_start_date);
		endDateLabel = getResources().getString(R.string.ChooseDateTimeSubscribe_static_end_date);
		summaryFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_header_summary);
		headerText.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_Header));
		immediateRadio.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_radio_immediately));
		specifyDateRadio.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_radio_specify_date));
		dateLabel.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_txtDate));
		timeLabel.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_txtTime));
		compareHeaderText.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_static_compare_time));
		cancelButton.setText(getResources().getString(R.string.btn_cancel));
		subscribeButton.setText(getResources().getString(R.string.ChooseDateTimeSubscribe_button_subscribe2));
		showDateTimeFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_show_datetime);
		if (firstLoad)
		{
			this.resetDateTimeButtons();
			this.setSelectDateVisible(currentLanguage, false);
			this.updateStateSpinner(false);
			this.applySubscribeResponse(currentLanguage, false);
			loadDefaultSubscription();
		}
		else
		{
			// No state chosen: show the placeholder date and keep the date picker row visible.
			if (stateCode.equalsIgnoreCase("") || stateCode.length() == 0)
			{
				dateButton.setText("--/--/----");
				setSelectDateVisible(currentLanguage, true);
			}
			else
			{
				// The button still shows the placeholder, so no date has been picked yet.
				if (dateButton.getText().toString().equalsIgnoreCase("--/--/----"))
				{
					dateButton.setText("--/--/----");
					setSelectDateVisible(currentLanguage, true);
				}
				else
				{
					// A state past the first entry is selected, so the period is recomputed at
					// once; with the first entry the spinner is rebuilt at index 0 instead.
					if (stateSpinner.getSelectedItemPosition() > 0)
					{
						// Under TH, 543 is added to the displayed year, e.g. 2024 is shown as
						// 2567.
						String date = this.formatDisplayDate(datePicker.getSelectedDay(), datePicker.getSelectedMonth(), currentLanguage == Language.TH ? datePicker.getSelectedYear() + 543 : datePicker.getSelectedYear());
						dateButton.setText(date);
						setSelectDateVisible(currentLanguage, true);
						applySubscribeResponse(currentLanguage, true);
					}
					else
					{
						String date = this.formatDisplayDate(datePicker.getSelectedDay(), datePicker.getSelectedMonth(), currentLanguage == Language.TH ? datePicker.getSelectedYear() + 543 : datePicker.getSelectedYear());
						dateButton.setText(date);
						setSelectDateVisible(currentLanguage, true);
						populateStateSpinner(0);
					}
				}
			}
	
			
			// A final recompute: with the placeholder date the details are hidden, otherwise the
			// period for the shown date is requested.
			if (dateButton.getText().toString().equalsIgnoreCase("--/--/----"))
				 applySubscribeResponse(currentLanguage, false);
			else
				applySubscribeResponse(currentLanguage, true);
		}
	}
	
    /**
     * Does nothing when the state list is empty; otherwise it builds an adapter of state names
     * from PackageRequester, selects index and reattaches the shared listener.
     */
    protected void populateStateSpinner(int index)
    {
    	if (stateList.getContacts().size() > 0)
    	{
	    try
	    {
	    	
	    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, PackageRequester.getStateNameList(stateList, this));
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    stateSpinner.setAdapter(adapter);
		    
		    stateSpinner.setSelection(index);
		    stateSpinner.setOnItemSelectedListener(stateSpinnerListener);
	    }
	    catch (Exception ex)
	    {
	    	
	    }
	    }
    }
	
	@Override
	void onStateChanged(int stateChanged, int lastState)
	{
	}
	
	/**
	 * Fills the package header and lays out the controls, then puts the screen in immediate mode
	 * with the default period. The parameters shadow the fields of the same names.
	 */
	protected void applyPackageInfo(Language currentLanguage, String countryCode)
	{
		// Names without "unlimited" (any case) show the compare rows. Unlimited names hide them
		// unless ConfigFlags.prepaidDateMode is 1, in which case they stay as the layout set them.
		if(packageData.getPackageName().toLowerCase().indexOf("unlimited") == -1)
		{
		   compareDateTimeText.setVisibility(View.VISIBLE);
		   compareHeaderText.setVisibility(View.VISIBLE);
		}
		else if (ConfigFlags.prepaidDateMode != 1)
		{
			compareDateTimeText.setVisibility(View.GONE);
			compareHeaderText.setVisibility(View.GONE);
		}
		packageData.getPackageName();
		if (!packageData.getDiscount().equalsIgnoreCase(""))
		{
			// Example: name "Asia Pack" with discount "20%" gives "Asia Pack @@20%@@". split drops
			// the trailing empty string, which leaves ["Asia Pack ", "20%"].
			String text = packageData.getPackageName()+" "+ "@@"+packageData.getDiscount()+"@@";
			
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// The part between the "@@" markers is shown in the discount colour
			 String[] nameParts=text.split("@@");
			 for (int i = 0; i < nameParts.length; i++)
			 {
				 // Parts are matched to the discount by value, so any part whose text equals
				 // nameParts[1] gets the discount colour; every other part gets the header colour.
				 if(nameParts[i].equals(nameParts[1]))
				 {
					 SpannableString blueSpannable = new SpannableString(nameParts[i]);
					 blueSpannable.setSpan( new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.textDiscount)), 0, nameParts[i].length(), 0);
					 builder.append(blueSpannable);
					 packageNameText.setText(builder , TextView.BufferType.SPANNABLE );
				 }
				 else
				 {
					 SpannableString blueSpannable = new SpannableString(nameParts[i]);
					 blueSpannable.setSpan( new ForegroundColorSpan(getApplicationContext().getResources().getColor(R.color.textHeaderDiscount)), 0, nameParts[i].length(), 0);
					 builder.append(blueSpannable);
					 packageNameText.setText(builder , TextView.BufferType.SPANNABLE );
				 }
			 }
		}
		else
		{
			packageNameText.setText(packageData.getPackageName());
		}
			  
		// Widths are percentages of the display width: on a 1080 px screen the date button gets
		// 648, the time button 324, and the spinner gets the state layout's old width plus 972.
		Display display = getWindowManager().getDefaultDisplay();
	    Point size = new Point();
	    display.getSize(size);
	    int width = size.x;
	    int height = size.y;
		dateButton.setWidth(width*60/100);
		timeButton.setWidth(width*30/100);
		ViewGroup.LayoutParams params = stateLayout.getLayoutParams();
		int oldWidth = params.width;
		params.width = oldWidth +(width*90/100);
		// The spinner is given the state layout's own LayoutParams object, so both views share it.
		this.stateSpinner.setLayoutParams(params);
		// States are looked up with the current extraCode, which is still "" here on the first
		// call.
		stateList = new ContactDetailsList();
		stateList = RoamingDateUtils.getStates(this, countryCode, extraCode);
		// Starts in immediate mode: default period computed, buttons set to placeholders, picker
		// row, state spinner and details hidden.
		activeTimeGroup.check(R.id.rdoImmediately);
		loadDefaultSubscription();
		this.resetDateTimeButtons();
		this.setSelectDateVisible(this.currentLanguage, false);
		this.updateStateSpinner(false);
		this.applySubscribeResponse(this.currentLanguage, false);
	}
	
	/**
	 * With a date specified, requests two periods for the chosen start. The "thailand" request
	 * supplies the expiry shown in the compare text and, for names without "unlimited", the codes
	 * and texts; the package request supplies them for names containing "unlimit". Without a date,
	 * only the details are hidden.
	 */
	protected void applySubscribeResponse(Language currentLanguage, boolean dateSpecified)
	{
		String response = "";
		String responseTH = "";
    	String[] parts = new String[6];
    	String expiryDate = "";
    	String expiryTime = "";
		if (dateSpecified)
		{			    		
	    	// The start argument is the date text converted by RoamingDateUtils.formatDate plus
	    	// the time without its colon, e.g. "14:30" becomes "1430".
	    	response = RoamingDateUtils.getValidityPeriod(this, countryCode, extraCode,  RoamingDateUtils.formatDate(this, dateButton.getText().toString().replace("/", ""), currentLanguage) + timeButton.getText().toString().replace(":", ""), packageData.getExpire(), packageData.getPackageName(), packageData.getValidity(), firstLoad);
	    	responseTH = RoamingDateUtils.getValidityPeriod(this, countryCode, extraCode,  RoamingDateUtils.formatDate(this, dateButton.getText().toString().replace("/", ""), currentLanguage) + timeButton.getText().toString().replace(":", ""), "thailand", "", packageData.getValidity(), firstLoad);
		    
			// Fields are read by position: 0 expiry date as dd/MM/yyyy, 1 expiry time, 2 start
			// date, 3 start time, 4 end date, 5 end time. StringTokenizer skips empty tokens, so
			// an empty field shifts every later index.
			if(responseTH.indexOf("|")!=-1)
			{
	    		StringTokenizer tokenizer = new StringTokenizer(responseTH, "|");
	    		String endTimeTH = "";
	        	int index = 0;
	        	String startDateTH = "";
	        	String startTimeTH = "";
	        	String endDateTH = "";
	        	while(tokenizer.hasMoreElements())
	    		{
	    			String value = tokenizer.nextToken();
	    			if (index == 0)
	    				{
	    					if(packageData.getPackageName().toLowerCase().indexOf("unlimited") == -1)
	    					{
	    						// Example: "05/03/2024" becomes formatDateCode(5, 2, 2024), which
	    						// gives "050324".
	    						String[] result = value.split("/");
	    						int month = Integer.parseInt(result[1]);
	    						selectedDate = formatDateCode(Integer.parseInt(result[0]), month - 1,Integer.parseInt(result[2]));
	    					}
	    					expiryDate = value;
	    				}
	    			if (index == 1)
	    				expiryTime = value;
	    			if (index == 2)
	    				startDateTH = value;
	    			if (index == 3)
	    				startTimeTH = value;
	    			if (index == 4)
	    				endDateTH = value;
	    			if (index == 5)
	    				endTimeTH = value;
	    			index++;
	    		}
				
				// "99999" marks an error response
				if (!expiryDate.equalsIgnoreCase("99999"))
		        {
					// The template is reloaded because replace consumes the {0} and {1}
					// placeholders stored in the field.
					showDateTimeFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_show_datetime);
		        	showDateTimeFormat = showDateTimeFormat.replace("{0}",RoamingDateUtils.formatDisplayDate(this, expiryDate, currentLanguage));
		        	showDateTimeFormat = showDateTimeFormat.replace("{1}",expiryTime);
		        	compareDateTimeText.setText(showDateTimeFormat);
		        	if(packageData.getPackageName().toLowerCase().indexOf("unlimited") == -1)
					{
						startDateCode = startDateTH;
						endDateCode = endDateTH;
						startTimeCode = startTimeTH;
						endTimeCode = endTimeTH;
						
	        			String startDateFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_start_date);
	    				String endDateFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_end_date);
	    				String dataText = getResources().getString(R.string.ChooseDateTimeSubscribe_static_header_summary);
	    				
	    	            Typeface typeface = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
	    	        	headerSummaryView.setTypeface(typeface, Typeface.BOLD);
	    				
	    				// The summary shows the Thai expiry text under TH and the English one
	    				// otherwise.
	    				if(this.currentLanguage == Language.TH)
	    					headerSummaryView.setTextJustified(String.format(dataText, packageData.getExpireTh()),true,"TH");
	    				else
	    					headerSummaryView.setTextJustified(String.format(dataText, packageData.getExpire()),true,"EN");
	    				
	    				startDateText.setText(String.format(startDateFormat, RoamingDateUtils.formatDisplayDate(this, startDateTH, currentLanguage) + ", " + startTimeTH));
	    				endDateText.setText(String.format(endDateFormat, RoamingDateUtils.formatDisplayDate(this, endDateTH, currentLanguage) + ", " + endTimeTH));				
					}
		        }
			}
			

    		// Field 1 of this response is not read on success; on an error its second
    		// pipe-separated part is shown as the message.
    		if(response.indexOf("|")!=-1)
    		{
	    		StringTokenizer tokenizer = new StringTokenizer(response, "|");
	    		String endTimeTH = "";
	        	int index = 0;
	        	String responseDate = "";
	        	String startDateTH = "";
	        	String startTimeTH = "";
	        	String endDateTH = "";
	        	while(tokenizer.hasMoreElements())
	    		{
	    			String value = tokenizer.nextToken();
	    			if (index == 0) 
	    				responseDate = value;
	    			if (index == 2) 
	    				startDateTH = value;
	    			if (index == 3)
	    				startTimeTH = value;
	    			if (index == 4) 
	    				endDateTH = value;
	    			if (index == 5) 
	    				endTimeTH = value;
	    			
	    			index++;
	    		}
	    		if (!responseDate.equalsIgnoreCase("99999"))
	        	{

	        		// "unlimit" also matches names containing "unlimited", so for those names the
	        		// codes and texts come from this response rather than the Thai one.
	        		if(packageData.getPackageName().toLowerCase().indexOf("unlimit") != -1)
					{
	        			startDateCode = startDateTH;
						endDateCode = endDateTH;
						startTimeCode = startTimeTH;
						endTimeCode = endTimeTH;
						
						String startDateFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_start_date);
						String endDateFormat = getResources().getString(R.string.ChooseDateTimeSubscribe_static_end_date);
						String dataText = getResources().getString(R.string.ChooseDateTimeSubscribe_static_header_summary);
						
			            Typeface typeface = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
			        	headerSummaryView.setTypeface(typeface, Typeface.BOLD);
						
						if(this.currentLanguage == Language.TH)
							headerSummaryView.setTextJustified(String.format(dataText, packageData.getExpireTh()),true,"TH");
						else
							headerSummaryView.setTextJustified(String.format(dataText, packageData.getExpire()),true,"EN");
				        
						startDateText.setText(String.format(startDateFormat, RoamingDateUtils.formatDisplayDate(this, startDateTH, currentLanguage) + ", " + startTimeTH));
				        endDateText.setText(String.format(endDateFormat, RoamingDateUtils.formatDisplayDate(this, endDateTH, currentLanguage) + ", " + endTimeTH));				
				
					}
				}
	        	else
	        	{	     
	        		alertHelper.showMessage(this, "Error", response.split("\\|")[1]);
		        }
    		}
    		// The details become visible whenever a date is specified, even if neither response
    		// contained "|".
    		detailDateLayout.setVisibility(View.VISIBLE);			
		}
		else
		{
			detailDateLayout.setVisibility(View.GONE);
		}
    	
    	// Runs only after the Thai response gave a non-error expiry. Example: "05/03/2024",
    	// "14:30" and validity "7" give a start of 05/03/2024 14:30, then 12/03/2024 14:30 after
    	// adding the days, and 12/03/2024 14:29 after taking off one minute. These texts overwrite
    	// those set above.
    	if (!expiryDate.equalsIgnoreCase("99999") && !expiryDate.equals(""))
        {
   
    		validityDays = packageData.getValidity();
    		
    		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    		
            try {
            	 	// On a parse failure startDate keeps its previous value, and the calendar
            	 	// steps below use that value.
            	 	startDate = formatter.parse(expiryDate + " " +expiryTime);
            	 	
            	 	SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            	 	startDateDisplay =  format.format(startDate);
            	 	SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
            	 	startTimeDisplay =  formatTime.format(startDate);
            		
    		} catch (ParseException e) {
    			e.printStackTrace();
    		}
            
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            c.setTime(startDate);
            // Integer.parseInt throws NumberFormatException if the validity is not a whole number.
            c.add(Calendar.DATE, Integer.parseInt(validityDays)); // number of days to add
            
            c.add(Calendar.MINUTE, -1); // end one minute before the last day is over
            
            endDate = c.getTime();
            SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
	        endDateDisplay = formatDate.format(endDate);
	        SimpleDateFormat formatTimeEnd = new SimpleDateFormat("HH:mm");
	        endTimeDisplay = formatTimeEnd.format(endDate);

	        Log.d("", "test modify_startDate:"+startDate);
	        Log.d("", "test modify_endDate:"+endDate);
	        
	        String startDateLine="", endDateLine = "";
	        
	        // startDateLabel and endDateLabel are set only in refreshLayout.
	        startDateLine = String.format(startDateLabel, RoamingDateUtils.formatDisplayDate(this, startDateDisplay, currentLanguage) + ", " + startTimeDisplay);
			endDateLine = String.format(endDateLabel, RoamingDateUtils.formatDisplayDate(this, endDateDisplay, currentLanguage) + ", " + endTimeDisplay);
			Log.d("", "test tmp1:"+startDateLine);
			Log.d("", "test tmp2:"+endDateLine);
	        startDateText.setText(startDateLine);
	        endDateText.setText(endDateLine);
	        
        }
	}
	
	/**
	 * With a date specified, packages whose coverage contains either network-state resource
	 * string, or whose country contains "Australia", show the spinner only when there is more than
	 * one state; otherwise it is hidden and the period is recomputed. Other packages show it only
	 * for hot-deal names and always recompute.
	 */
	protected void updateStateSpinner(boolean dateSpecified)
	{
		if (dateSpecified)
		{
			String stateType1 = "";
			String stateType2 = "";
			
			if (currentLanguage == Language.TH)
			{
				stateType1 = getResources().getString(R.string.check_network_state1);
				stateType2 = getResources().getString(R.string.check_network_state2);
			}
			else
			{
				stateType1 =getResources().getString(R.string.check_network_state1);
				stateType2 = getResources().getString(R.string.check_network_state2);
			}

			if (packageData.getNetworkCoverage().indexOf(stateType1) > -1)
			{
				if (stateList.getContacts().size() > 1)
				{
					// The current selection is kept when an adapter already exists; otherwise the
					// spinner starts at index 0.
					int curIndex = 0;
					if (stateSpinner.getAdapter() != null)
						curIndex = stateSpinner.getSelectedItemPosition();
					this.populateStateSpinner(curIndex);
					stateLayout.setVisibility(View.VISIBLE);
				}	
				else
				{
					stateLayout.setVisibility(View.GONE);
					applySubscribeResponse(currentLanguage, true);
				}
			}
			else if (packageData.getNetworkCoverage().indexOf(stateType2) > -1)
			{
				if (stateList.getContacts().size() > 1)
				{
					int curIndex = 0;
					if (stateSpinner.getAdapter() != null)
						curIndex = stateSpinner.getSelectedItemPosition();
					this.populateStateSpinner(curIndex);
					stateLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					stateLayout.setVisibility(View.GONE);
					applySubscribeResponse(currentLanguage, true);
				}
					
			}
			else if (packageData.getCountry().indexOf("Australia") > -1)
			{
				if (stateList.getContacts().size() > 1)
				{
					int curIndex = 0;
					if (stateSpinner.getAdapter() != null)
						curIndex = stateSpinner.getSelectedItemPosition();
					this.populateStateSpinner(curIndex);
					stateLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					stateLayout.setVisibility(View.GONE);
					applySubscribeResponse(currentLanguage, true);
				}
					
			}
			else
			{
				// Spaces are removed and the name lowercased, so "Hot Deal Asia" becomes
				// "hotdealasia" and matches.
				String hotDeal = packageData.getPackageName().replace(" ", "").toLowerCase();
				if (hotDeal.indexOf("hotdeal") > -1)
				{
					stateLayout.setVisibility(View.VISIBLE);
					int curIndex = 0;
					if (stateSpinner.getAdapter() != null)
						curIndex = stateSpinner.getSelectedItemPosition();
					this.populateStateSpinner(curIndex);
				}
				else
					stateLayout.setVisibility(View.GONE);
				applySubscribeResponse(currentLanguage, true);
			}
				
		}
		else
			stateLayout.setVisibility(View.GONE);
	}
	
	/**
	 * The prompt is formatted with the country name from AppUtils; it needs selectDatePrompt,
	 * which is loaded in refreshLayout.
	 */
	protected void setSelectDateVisible(Language currentLanguage, boolean visible)
	{
		if (visible)
		{
			String countryName = AppUtils.getCountryName(this, currentLanguage, countryCode);
			selectDateLabel.setText(String.format(selectDatePrompt, countryName));
			selectDateLayout.setVisibility(View.VISIBLE);
			selectDateTextLayout.setVisibility(View.VISIBLE);
		}
		else
		{
    		selectDateLayout.setVisibility(View.GONE);
    		selectDateTextLayout.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Turns the current Bangkok wall-clock time into text and parses it back in the device's zone,
	 * then compares startDate with it. Example: a device on UTC at 07:00 gets "14:00", read as
	 * 14:00 device time, so a startDate of 13:00 returns true. Both times are cut to the minute,
	 * and a start in the same minute returns false because before is strict. startDate must be
	 * non-null.
	 */
	boolean isSelectedDateBeforeNow()
	{
		Date selectedDate = startDate;
		Date now = new Date();
		
		// current time as seen in Thailand
		TimeZone tz;
        tz = TimeZone.getTimeZone("Asia/Bangkok");
        SimpleDateFormat localTime = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        localTime.setTimeZone(tz);
        
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        
		String result = localTime.format(new Date());
		// This value is only logged; the comparison uses startDate itself.
		String result_before = sdf.format(selectedDate);
        // read the Thai wall-clock time back as a local date
        try {
			now = sdf.parse(result);
			
			Log.d("", "test time zone result_target:"+result_before);
			Log.d("", "test time zone result_Device:"+result);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		if (selectedDate.before(now))
		{
			Log.d("", "test time zone 1");
		    return true;
		}
		else
		{
		   return false;
		}		
	}
	
	/**
	 * refreshLayout checks for these placeholder texts to tell that no date has been chosen.
	 */
	protected void resetDateTimeButtons()
	{
		dateButton.setText("--/--/----");
		timeButton.setText("--:--");		
	}
	
	/**
	 * Requests the period for a start of now, formatted as ddMMyyyyHHmm; 5 March 2024 at 14:30
	 * gives "050320241430". Fields 0, 1, 4 and 5 are read and the start codes are cleared.
	 * startDate and endDate are computed as in applySubscribeResponse, but no text view is
	 * updated.
	 */
	protected void loadDefaultSubscription()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmm");
		Date currentTime = new Date();
		extraCode="";
		String latestResult = RoamingDateUtils.getValidityPeriod(this, countryCode, extraCode, sdf.format(currentTime), packageData.getExpire(), packageData.getPackageName(), packageData.getValidity(), firstLoad);
    	String[] parts = new String[4];
    	String expiryDate = "";
    	String expiryTime = "";
    	
    	String enddate   = "",
			  	endtime   = "";

    	
    	if(latestResult.indexOf("|")!=-1)
		{
    		StringTokenizer tokenizer = new StringTokenizer(latestResult, "|");
        	int index = 0;
        	while(tokenizer.hasMoreElements())
    		{
    			String value = tokenizer.nextToken();
    			if(index ==0)
    				expiryDate = value;
    			if(index ==1)
    				expiryTime = value;
    			if(index ==4)
    				enddate = value;
    			if(index ==5)
    				endtime = value;
    			
    			index++;
    			
    		}
        	
        	// On an error the second field, held in expiryTime, is shown as the message.
        	if (!expiryDate.equalsIgnoreCase("99999"))
        	{
        		startDateCode = "";
				endDateCode = enddate;
				startTimeCode = "";
				endTimeCode = endtime;
        		validityDays = packageData.getValidity();
        		
        		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	            try {
	            	startDate = formatter.parse(expiryDate + " " + expiryTime);
	            		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
	            	 	startDateDisplay =  format.format(startDate);
	            	 	SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");
	            	 	startTimeDisplay =  formatTime.format(startDate);
		        		
        		} catch (ParseException e) {
        			e.printStackTrace();
        		}
	            
	            Calendar c = Calendar.getInstance();
	            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	            c.setTime(startDate);
	            // Same arithmetic as in applySubscribeResponse: validity "1" from 05/03/2024 14:30
	            // ends at 06/03/2024 14:29.
	            c.add(Calendar.DATE, Integer.parseInt(validityDays)); // number of days to add
	            
	            c.add(Calendar.MINUTE, -1); // end one minute before the last day is over
	            
	            endDate = c.getTime();
	            SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
		        endDateDisplay = formatDate.format(endDate);
		        SimpleDateFormat formatTimeEnd = new SimpleDateFormat("HH:mm");
		        endTimeDisplay = formatTimeEnd.format(endDate);

		        Log.d("", "test modify_startDate:"+startDate);
		        Log.d("", "test modify_endDate:"+endDate);
		        
        	}
        	else
        	{
        		alertHelper.showMessage(this, "Error", expiryTime);
        	}
        	
		}
	}

	
	/**
	 * Builds a fresh picker each time, replacing the one refreshLayout reads, and seeds it from
	 * the calendar captured in onCreate. The accept and cancel listeners are given both this
	 * activity and the dialog.
	 */
	protected void showDatePickerDialog()
	{
        datePicker = new DatePickerView(this, currentLanguage);
        datePicker.setDateTime(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // The zero-alpha background makes the dialog window transparent, so only the custom layout
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Android requires requestWindowFeature to be called before setContentView; calling it
        // afterwards throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_datepicker);        
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linearlayout);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(datePicker.getPickerView(),linearLayoutParams);
        
        Typeface typeface = Typeface.createFromAsset(getAssets(), "db_helvethaicamon_x.ttf");
        
        Button acceptButton = (Button) dialog.findViewById(R.id.acceptBtn);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelBtn);
        acceptButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        
        acceptButton.setOnClickListener(new DatePickerOkListener(this, dialog));
        cancelButton.setOnClickListener(new DatePickerCancelListener(this, dialog));
        // The dialog is built every time, but it is shown only while dialogShown is false.
        if (!dialogShown)
        {
        	dialogShown = true;
        	dialog.show();
        }
	}

}
