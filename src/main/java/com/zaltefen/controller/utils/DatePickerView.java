/*
 * Builds an inflated date-and-time picker with three wheels: one listing every day of the current
 * and next year, and hour and minute wheels. The constructor fills the shared lists through
 * populateYear. dayLabels holds the display text, dateKeys holds "day,month,year" strings at the
 * same positions, and dateIndex maps each string back to its position. setDateTime looks a date up
 * in dateIndex to move the wheels. The getSelected methods parse the dateKeys entry at the date
 * wheel's current item.
 */
package com.zaltefen.controller.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import co.th.mimotech.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

@SuppressLint("InflateParams")
public class DatePickerView{
	
	private Language language;
	
	private WheelView dateWheel, hourWheel, minuteWheel;
	private NumberWheelAdapter hourAdapter, minuteAdapter;
	private View pickerView;
	private Activity activity;
	
	Typeface thaiFont;
	
	Context context;
	 
	/** Wheel change listener */
	private OnWheelChangedListener scrollListener = new PickerChangeListener(this);

	/**
	 * These are static, so each new DatePickerView replaces the lists and the calendar for all
	 * instances. dayLabels and dateKeys stay index-aligned, with one entry per listed day.
	 */
	private static LinkedList dayLabels, dateKeys;
	private static HashMap dateIndex;
	private static Calendar calendar;

	public String[] dayNamesTh,  monthNamesTh; 
	public String[] dayNamesEn, monthNamesEn;

	public static int defaultOffset = 11;
	public static int maxOffset = 22;
	
	public DatePickerView(Context mContext, Language lang) {

		dayNamesTh = mContext.getResources().getStringArray(R.array.DaysOfWeek);
		monthNamesTh = mContext.getResources().getStringArray(R.array.MonthName);
		dayNamesEn = mContext.getResources().getStringArray(R.array.DaysOfWeek_EN);
		monthNamesEn = mContext.getResources().getStringArray(R.array.MonthName_EN);
		dayLabels = new LinkedList();
		dateKeys = new LinkedList();
		dateIndex = new HashMap();
		calendar = Calendar.getInstance();
		this.language = lang;
		this.context = mContext;
		
		thaiFont = Typeface.createFromAsset(context.getAssets(), "db_helvethaicamon_x.ttf");


		// The context must be an Activity, because its layout inflater builds the picker view; any
		// other Context fails this cast.
		activity = (Activity)mContext;
		pickerView = activity.getLayoutInflater().inflate(R.layout.layout_wheeltime, null);
		dateWheel = (WheelView) pickerView.findViewById(R.id.wheel_date);
		hourWheel = (WheelView) pickerView.findViewById(R.id.wheel_hour);
		minuteWheel = (WheelView) pickerView.findViewById(R.id.wheel_minute);

		// The final 0 is the highlighted position. Since min is 0, an item's index equals its hour
		// or minute, which getSelectedHour and getSelectedMinute rely on.
		hourAdapter = new NumberWheelAdapter(this, mContext, 0, 23, 0, "%02d");
		minuteAdapter = new NumberWheelAdapter(this, mContext, 0, 59, 0, "%02d");


		hourWheel.setViewAdapter(hourAdapter);
		minuteWheel.setViewAdapter(minuteAdapter);
		
		// calendar.add is cumulative, so the second call lists the following year and leaves
		// calendar one year ahead. Because this year comes first, today's item index is its
		// DAY_OF_YEAR - 1, taken from a fresh calendar (a year ahead it differs around leap years).
		populateYear(0);
		populateYear(1);


		dateWheel.setCurrentItem(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1);
		// Adding a year leaves the hour and minute fields unchanged, so these wheels still show
		// the time at construction.
		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));

		dateWheel.addChangingListener(scrollListener);

	}
	/**
	 * Create date list
	 */
	private void populateYear(int yearOffset) {
		// Shifts the shared calendar by yearOffset before its year is read, so offsets from
		// successive calls add up.
		calendar.add(Calendar.YEAR, yearOffset);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.set(calendar.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 0);
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(calendar.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
		int dateCount;
		// start runs from 1 January 00:00:00 while it is before 31 December 23:59:00. Each day of
		// the year is therefore listed once, giving 365 or 366 entries.
		for (dateCount = 0; startCalendar.getTimeInMillis() < endCalendar.getTimeInMillis(); ++dateCount) {
			int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
			int month = startCalendar.get(Calendar.MONTH);
			if(language == Language.TH){ // For local use
				// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the pre-decrement turns it into a
				// 0-based index into the day-name arrays; MONTH is already 0-based.
				dayLabels.add(dayNamesTh[--dayOfWeek] + " " + "" + startCalendar.get(Calendar.DAY_OF_MONTH) + " " + monthNamesTh[month]);
			}else{
				dayLabels.add(dayNamesEn[--dayOfWeek] + " " + startCalendar.get(Calendar.DAY_OF_MONTH) + " " + monthNamesEn[month]);
			}
			// The month in the key is 0-based, so 5 March 2024 gives "5,2,2024". setDateTime and
			// getSelectedMonth use the same convention.
			String key = startCalendar.get(Calendar.DAY_OF_MONTH) + "," + startCalendar.get(Calendar.MONTH) + "," + startCalendar.get(Calendar.YEAR);
			String value = startCalendar.get(Calendar.DAY_OF_MONTH) + "," + startCalendar.get(Calendar.MONTH) + "," + startCalendar.get(Calendar.YEAR);
			dateKeys.add(value);
			dateIndex.put(key, dateKeys.size() - 1);

			startCalendar.add(Calendar.DATE, 1);
		}
		String[] labelArray = toStringArray(dayLabels);
		// The adapter is rebuilt from every label collected so far, so after the second call it
		// covers both years, with item 0 highlighted.
		dateWheel.setViewAdapter(new DateWheelAdapter(this, context, labelArray, 0));
	}

	private String[] toStringArray(LinkedList list) {
		String[] stringArray = new String[list.size()];
		int dateArraySize = list.size();
		for (int i = 0; i < dateArraySize; ++i) {
			stringArray[i] = (String) list.get(i);
		}
		return stringArray;
	}
	public int getSelectedDay() {
		// Index 0 of dateKeys is 1 January of the first listed year.
		String values = (String) dateKeys.get(dateWheel.getCurrentItem());
		String[] dateValue = values.split(",");

		return Integer.parseInt(dateValue[0]);
	}

	public void setDateTime(int day, int  month, int year, int hour, int minute) {
		// month must be 0-based to match the keys.
		String key = day + "," + month + "," + year;
		int valueIndex =0;
		try {
			// A date outside the two listed years has no key, so get returns null. The unboxing
			// then throws and the index falls back to 0.
			valueIndex = (Integer) dateIndex.get(key);
		} catch (Exception e) {
			e.printStackTrace();
			valueIndex = 0;
		}
		String[] labelArray = toStringArray(dayLabels);

		Calendar dateSelect = Calendar.getInstance();
		// Only year through minute are set; seconds keep the current time's value.
		dateSelect.set(year, month, day, hour, minute);
		
		Calendar currentCal = Calendar.getInstance();

		SimpleDateFormat dateForm = new SimpleDateFormat("ddMMyyyyHHmm");
		int currentDayOfYear = currentCal.get(Calendar.DAY_OF_YEAR);
		int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
		int currentMinute = currentCal.get(Calendar.MINUTE);
		Date selectDate = dateSelect.getTime();
		Date currentDate = currentCal.getTime();
		Date toComparedSelectDate =  dateSelect.getTime();
		currentCal.add(Calendar.DATE, 30);
		
		// Dates before now or more than 30 days ahead are not applied; the wheels return to today
		// and the current time, though valueIndex is still highlighted. Example: at 10 January
		// 09:00, 20 January 08:00 selects item 19 at 08:00, while 5 January resets to item 9 at
		// 09:00.
		if(toComparedSelectDate.after(currentCal.getTime())||selectDate.before(currentDate)){
			dateWheel.setViewAdapter(new DateWheelAdapter(this, context, labelArray, valueIndex));
			dateWheel.setCurrentItem(currentDayOfYear - 1);
			hourWheel.setCurrentItem(currentHour);
			minuteWheel.setCurrentItem(currentMinute);
		}else{

			dateWheel.setViewAdapter(new DateWheelAdapter(this, context, labelArray, valueIndex));

			dateWheel.setCurrentItem(valueIndex);
			hourWheel.setCurrentItem(hour);
			minuteWheel.setCurrentItem(minute);
		}

	}

	public int getSelectedMonth() {
		String values = (String) dateKeys.get(dateWheel.getCurrentItem());
		String[] dateValue = values.split(",");

		// Returns the 0-based month, so January is 0.
		return Integer.parseInt(dateValue[1]);
	}

	public int getSelectedYear() {
		String values = (String) dateKeys.get(dateWheel.getCurrentItem());
		String[] dateValue = values.split(",");
		
		return Integer.parseInt(dateValue[2]);
	}

	public int getSelectedHour() {
		// The index equals the hour because the adapter's range starts at 0.
		return hourWheel.getCurrentItem();
	}

	public int getSelectedMinute() {
		return minuteWheel.getCurrentItem();
	}
	
	public View getPickerView(){
		return pickerView;
	}

}
