/*
 * Converts roaming package activation times into display strings and looks up country and state
 * time zone data. Each lookup reads parallel string arrays, either from the countryData map on
 * MainDashboard when Constants.countryDataMode is 1 or from app resources, and wraps matching rows
 * in list model objects. getValidityPeriod is the main entry: it picks a branch by package name
 * and moves the received ddMMyyyyHHmm time through shiftReceivedDate, which reads GMT offsets via
 * getStates or getGmtTimes and DST windows via isWithinDstPeriod or isInDstCountryPeriod, then
 * builds a pipe-separated result. formatDate and formatDisplayDate convert between month-name
 * dates and numeric dates, with Thai years offset by 543. All parsing and formatting share the
 * static SimpleDateFormat fields.
 */
package com.zaltefen.controller.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import co.th.mimotech.R;

import com.zaltefen.aisroamingapp.MainDashboard;
import com.zaltefen.config.Constants;
import com.zaltefen.model.AccountInfo;
import com.zaltefen.model.ContactDetails;
import com.zaltefen.model.MobileInfo;
import com.zaltefen.model.UserProfile;
import com.zaltefen.model.list.AccountInfoList;
import com.zaltefen.model.list.ContactDetailsList;
import com.zaltefen.model.list.MobileInfoList;
import com.zaltefen.model.list.UserProfileList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class RoamingDateUtils {

//	ddMMyyyyHHmm
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("ddMMyyyyHHmm");
	/**
	 * These formats use the device default time zone and locale, so parsed ddMMyyyyHHmm strings
	 * and formatted output are both read as local wall-clock time; the same instances are reused
	 * by every method here.
	 */
	private static SimpleDateFormat dateFormat =  new SimpleDateFormat("dd/MM/yyyy");
	private static SimpleDateFormat timeFormat =  new SimpleDateFormat("HH:mm");
	/**
	 * Fixed start and end times written into results where validity covers whole days rather than
	 * the exact activation time.
	 */
	private static String startOfDayTime = "00:00";
	private static String endOfDayTime   = "23:59";
	
	
	/**
	 * Builds DST window rows for countries. With a non-empty country, row 0 is always added, plus
	 * any later row whose code matches case-insensitively; with an empty country every row is
	 * added. The three arrays are read as parallel columns, so the start and end arrays must be at
	 * least as long as the code array.
	 */
	public static AccountInfoList getDstCountries(Context context,String strCountry){
		AccountInfoList accountInfoList = new AccountInfoList();
		String[] arrDstCountryCode = null;
		String[] arrDstCountryStart = null;
		String[] arrDstCountryEnd  = null;
		
		// Mode 1 reads the arrays from the map held on MainDashboard; a missing key leaves an
		// array null, which fails once the loop reads it, and a value of another type fails the
		// cast.
		if (Constants.countryDataMode == 1){
			 arrDstCountryCode = (String[])MainDashboard.countryData.get("DST_COUNTRY_CODE");
			 arrDstCountryStart = (String[])MainDashboard.countryData.get("DST_COUNTRY_START");
			 arrDstCountryEnd = (String[])MainDashboard.countryData.get("DST_COUNTRY_END");			
		}
		else{	
			 arrDstCountryCode = context.getResources().getStringArray(R.array.DST_COUNTRY_CODE);
			 arrDstCountryStart = context.getResources().getStringArray(R.array.DST_COUNTRY_START);
			 arrDstCountryEnd = context.getResources().getStringArray(R.array.DST_COUNTRY_END);
		}
		
		for (int i = 0;i < arrDstCountryCode.length;i++){
			AccountInfo accountInfo = new AccountInfo();
			if(!strCountry.equals("")){
			if (i==0){
				accountInfo.setCountryCode(arrDstCountryCode[i]);
				accountInfo.setDstStart(arrDstCountryStart[i]);
				accountInfo.setDstEnd(arrDstCountryEnd[i]);
				accountInfoList.addAccountInfo(accountInfo);
			}
			else{
					if (strCountry.equalsIgnoreCase(arrDstCountryCode[i])){
						accountInfo.setCountryCode(arrDstCountryCode[i]);
						accountInfo.setDstStart(arrDstCountryStart[i]);
						accountInfo.setDstEnd(arrDstCountryEnd[i]);
						accountInfoList.addAccountInfo(accountInfo);
					}
			  }
			}
			else{
					accountInfo.setCountryCode(arrDstCountryCode[i]);
					accountInfo.setDstStart(arrDstCountryStart[i]);
					accountInfo.setDstEnd(arrDstCountryEnd[i]);
					accountInfoList.addAccountInfo(accountInfo);
			}
		}				
		return accountInfoList;
	}
	
	/**
	 * Builds state rows. A non-empty state is matched only against state codes, whatever the
	 * country; an empty state selects every row of the given country. Unlike the DST lookups, row
	 * 0 gets no special treatment. Five parallel arrays are indexed together.
	 */
	public static ContactDetailsList getStates(Context context,String strCountry,String strState){
		ContactDetailsList contactDetailsList = new ContactDetailsList();
		String[] arrStateCode = null;
		String[] arrStateCountryCode = null;
		String[] arrStateName = null;
		String[] arrStateValues = null;
		String[] arrStateGmtTime = null;
		
		if (Constants.countryDataMode == 1){
			 arrStateCode = (String[])MainDashboard.countryData.get("STATE_CODE");
			 arrStateCountryCode = (String[])MainDashboard.countryData.get("STATE_COUNTRY_CODE");
			 arrStateName  = (String[])MainDashboard.countryData.get("STATE_NAME");
			 arrStateValues = (String[])MainDashboard.countryData.get("STATE_VALUES");
			 arrStateGmtTime = (String[])MainDashboard.countryData.get("STATE_GMT_TIME");
		}
		else{	
			 arrStateCode = context.getResources().getStringArray(R.array.STATE_CODE);
			 arrStateCountryCode = context.getResources().getStringArray(R.array.STATE_COUNTRY_CODE);
			 arrStateName  = context.getResources().getStringArray(R.array.STATE_NAME);
			 arrStateValues = context.getResources().getStringArray(R.array.STATE_VALUES);
			 arrStateGmtTime = context.getResources().getStringArray(R.array.STATE_GMT_TIME);
		}
		
		for (int i = 0;i < arrStateCode.length;i++){
			ContactDetails contactDetails = new ContactDetails();

			if(!strState.equals("")){
				if (strState.equalsIgnoreCase(arrStateCode[i])){
					contactDetails.setStateCode(arrStateCode[i]);
					contactDetails.setCountryCode(arrStateCountryCode[i]);
					contactDetails.setStateName(arrStateName[i]);
					contactDetails.setStateValue(arrStateValues[i]);
					contactDetails.setGmtTime(arrStateGmtTime[i]);
					contactDetailsList.addContact(contactDetails);
				}
			}
			else{
				if (strCountry.equalsIgnoreCase(arrStateCountryCode[i])){
					contactDetails.setStateCode(arrStateCode[i]);
					contactDetails.setCountryCode(arrStateCountryCode[i]);
					contactDetails.setStateName(arrStateName[i]);
					contactDetails.setStateValue(arrStateValues[i]);
					contactDetails.setGmtTime(arrStateGmtTime[i]);
					contactDetailsList.addContact(contactDetails);
				}
			}
		}				
		return contactDetailsList;
	}
	
	/**
	 * Turns a date written as day, month name and year separated by spaces into ddMMyyyy digits,
	 * converting Thai Buddhist years to Christian ones.
	 */
	public static String formatDate(Context context,String strDate,Language lang){

		String[] arrMonth = null;
		if (lang == Language.TH)
			arrMonth = context.getResources().getStringArray(R.array.MonthName);
		else
			arrMonth = context.getResources().getStringArray(R.array.MonthName_EN);

		if (arrMonth.length > 0){
			// Each month name found anywhere in the text is replaced by its two-digit number,
			// index M giving M+1, so index 2 becomes '03'.
			for (int M=0;M<arrMonth.length;M++){
				if (strDate.contains(arrMonth[M])){
					String monthNumberString = "";
					if (Integer.toString(M+1).length()==1){
						monthNumberString = "0" + Integer.toString(M+1);
					}
					else{
						monthNumberString = Integer.toString(M+1);
					}
					strDate = strDate.replace(arrMonth[M], monthNumberString);
					
				}
			}
		}
		
		String strResult = "";
		// An empty input, or the eight-dash placeholder, yields an empty string.
		if (!strDate.equalsIgnoreCase("") && !strDate.equalsIgnoreCase("--------")){	
	
			// Needs at least three space-separated pieces; fewer throw
			// ArrayIndexOutOfBoundsException, and a non-numeric Thai year throws
			// NumberFormatException.
			String[] arrDateSepReal = strDate.split(" ");
			int yearBuddhist = (lang == Language.TH)? 543 :0;
			int yearChristian = 0;
	
			// Example: Thai input '5 X 2567', where X is the first name in MonthName, becomes '5
			// 01 2567', then '05' + '01' + (2567 - 543), giving '05012024'. English years pass
			// through unchanged.
			strResult = arrDateSepReal[0].trim().length()==1?"0"+arrDateSepReal[0].trim() : arrDateSepReal[0].trim();
	
			
			strResult = strResult + arrDateSepReal[1].trim();
	
			
			if (lang == Language.TH)
				yearChristian = (Integer.parseInt(arrDateSepReal[2].trim()) - yearBuddhist);
	
			strResult = strResult + ((lang == Language.TH)? yearChristian : arrDateSepReal[2].trim());
		}
		
		return strResult;
	}

	/**
	 * Returns effectiveDate|effectiveTime|startDate|startTime|expireDate|expireTime, dates as
	 * dd/MM/yyyy and times as HH:mm, or '99999|' plus the exception message if anything throws,
	 * including a non-numeric strValidDays. The package name, with spaces removed and lower-cased,
	 * picks one of three branches, checked in order: containing 'unlimit', then 'supervalue', then
	 * all others.
	 */
	@SuppressLint("DefaultLocale")
	public static String getValidityPeriod(Context context,String strCountry,
											String strState,String strReceivedDate,
											String strOrgDate,String strPackage,
											String strValidDays,boolean flagTest){

		String strEffectiveTime = "";
		String strEffectiveDate = "";
		String strStartTime = "";
		String strStartDate = "";
		String strExpireTime = "";
		String strExpireDate = "";
		String strReturn = "";
		
		try{
			if (strPackage.replace(" ", "").toLowerCase().indexOf("unlimit") >= 0){
				String strUseState = strState;
                // For these four country codes the state is replaced by a fixed state code before
                // the time zone and DST lookups, so any state passed in is ignored for them.
                if (strCountry.equalsIgnoreCase("97") || strCountry.equalsIgnoreCase("36") 
                		|| strCountry.equalsIgnoreCase("3") || strCountry.equalsIgnoreCase("14") ){
                        if (strCountry.equalsIgnoreCase("97"))
                                strUseState = "42";
                        else if (strCountry.equalsIgnoreCase("36"))
                                strUseState = "92";
                        else if (strCountry.equalsIgnoreCase("3"))
                                strUseState = "67";
                        else if (strCountry.equalsIgnoreCase("14"))
                                strUseState = "84";
                }
                Date expiryDate = null;
                // In test mode the received time is shifted through shiftReceivedDate with the
                // local offset. Otherwise the received time is used as parsed.
                if (flagTest){
                	expiryDate = shiftReceivedDate( context, strReceivedDate, strCountry, strUseState, false,flagTest);                	
                }
                else
                	expiryDate =dateTimeFormat.parse(strReceivedDate);
                
                Calendar expCalendar = Calendar.getInstance();
                expCalendar.setTime(expiryDate);
                // With a state, DST is judged from that state's window, otherwise from the country
                // window; when DST is in force one hour is added to the effective time. The check
                // uses the unshifted received string.
                if (!strUseState.trim().equalsIgnoreCase("")){
                        if (isWithinDstPeriod(context, strCountry, strUseState, strReceivedDate))
                                expCalendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                else{
                	if (isInDstCountryPeriod(context, strCountry, strReceivedDate))
                    	expCalendar.add(Calendar.HOUR_OF_DAY, 1);
                }
					
				expiryDate = expCalendar.getTime();
				
				// The effective time is the exact adjusted time, but start and expiry times are
				// fixed at 00:00 and 23:59, making the period whole days.
				strEffectiveTime = timeFormat.format(expiryDate);
				strEffectiveDate = dateFormat.format(expiryDate);
				strStartTime = startOfDayTime;
				strExpireTime = endOfDayTime;
				
				strStartDate = dateFormat.format(expiryDate);
				
				expCalendar = Calendar.getInstance();
				expCalendar.setTime(expiryDate);
				
	
				// The activation day counts as day one, so strValidDays of 3 adds two days:
				// effective 15/03/2024 10:30 gives start 15/03/2024 00:00 and expiry 17/03/2024
				// 23:59. A value of 0 or less moves the expiry before the start.
				expCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(strValidDays)-1);
				
				expiryDate = expCalendar.getTime();
	
				strExpireDate = dateFormat.format(expiryDate);
			}
			else if (strPackage.replace(" ", "").toLowerCase().indexOf("supervalue") >= 0){
                // Here the received time is converted to the +07:00 effective zone.
                Date expiryDate = shiftReceivedDate( context, strReceivedDate, strCountry, strState, true ,flagTest);

				strEffectiveTime = timeFormat.format(expiryDate);
				strEffectiveDate = dateFormat.format(expiryDate);
				
				strStartDate = dateFormat.format(expiryDate);
                
                Calendar expCalendar = Calendar.getInstance();
                expCalendar.setTime(expiryDate);
            
				// startDate keeps the effective instant before the calendar is moved on to the
				// end.
				Date startDate = expCalendar.getTime();
				
				int intValidDayValue = Integer.parseInt(strValidDays);

                // Test mode adds the full day count, normal mode one day fewer; either way a
                // minute is then taken off. Example with effective 15/03/2024 10:30 and 3 days:
                // test mode ends 18/03/2024 10:29, normal mode 17/03/2024 10:29.
                if (flagTest){
                	expCalendar.add(Calendar.DAY_OF_MONTH, intValidDayValue);
                }
                else
                	expCalendar.add(Calendar.DAY_OF_MONTH, intValidDayValue-1);

                expCalendar.add(Calendar.MINUTE,  -1);
                Date endDate = expCalendar.getTime();
                //Expire Date
            	strExpireDate = dateFormat.format(endDate);
            	
            	// Only test mode shows the real start and end times; otherwise whole days, 00:00
            	// to 23:59, are shown, while the expiry date still comes from the shifted end.
            	if (flagTest){
            		strStartTime = timeFormat.format(startDate);
            		strExpireTime = timeFormat.format(endDate);
            	}
            	else{
            		strStartTime = startOfDayTime;
            		strExpireTime = endOfDayTime;
            	}

			}
			else{				
                // Other packages also use the +07:00 effective time; unlike the unlimited branch
                // they apply no remapping of the state and no extra DST hour.
                Date expiryDate = shiftReceivedDate( context, strReceivedDate, strCountry, strState, true ,flagTest);
                Calendar expCalendar = Calendar.getInstance();
                expCalendar.setTime(expiryDate);
            
				Date startDate = expCalendar.getTime();
                                
				strEffectiveDate = dateFormat.format(startDate);
				strEffectiveTime = timeFormat.format(startDate);
				strStartTime = startOfDayTime;
				strExpireTime = endOfDayTime;
				
				strStartDate = dateFormat.format(startDate);

				expCalendar = Calendar.getInstance();
				expCalendar.setTime(startDate);
	
				// As in the unlimited branch, day one is the start day, so the expiry date is the
				// start plus the day count minus one.
				expCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(strValidDays)-1);
				
				Date endDate = expCalendar.getTime();

				strExpireDate =dateFormat.format(endDate);
			}
                        
			// Each part is trimmed and joined with '|' in a fixed order that callers split by
			// position.
			strReturn = strEffectiveDate.trim() + "|" + strEffectiveTime.trim() + "|" + strStartDate.trim() + "|" + strStartTime.trim() + "|" + strExpireDate.trim() + "|" + strExpireTime.trim();
		}
		catch(Exception e){
			
	        // Error results begin with '99999|' so they can be told apart from dates; a null
	        // message gives '99999|null'.
	        strReturn = "99999|" + e.getMessage();
	        Log.d("abc", "abc");
		}
		
		return strReturn;		
	}

	/**
	 * Parses receivedDateStr (ddMMyyyyHHmm) and moves it between zones. First it subtracts an
	 * offset: the device offset in test mode, or otherwise the state or country GMT offset plus
	 * one hour during DST. Then it adds +07:00 when flagEffectiveTime is set, or otherwise adds
	 * the local offset back. On any failure, in parsing or later, it returns null.
	 */
	private static Date shiftReceivedDate(  Context context, String receivedDateStr,
	                                                                                String strCountry, String strState,boolean flagEffectiveTime,boolean flagTest) {
			
	        Date inputDate = null;
	        Log.d("","test strCountry:" + strCountry);
			Log.d("","test strState:" + strState);
	        try {
	                inputDate = dateTimeFormat.parse(receivedDateStr);
	                Calendar expCalendar = Calendar.getInstance();
	                expCalendar.setTime(inputDate);
	                TimeZone defaultTimeZone = expCalendar.getTimeZone();
	                // The device offset includes DST savings only if the device zone is in DST
	                // now, not at the received date.
	                int offsetFromUtc = defaultTimeZone.getRawOffset();
	                if (defaultTimeZone.inDaylightTime(new Date()))
	                        offsetFromUtc +=               defaultTimeZone.getDSTSavings();
	                // Whole hours and leftover minutes of the offset: 19800000 ms gives
	                // 19800000/1000/60/60 = 5 hours and 330 % 60 = 30 minutes.
	                int defaultHours = offsetFromUtc / 1000/60/60;
	                int defaultMins =  offsetFromUtc / 1000/60 % 60; 

	                int localHours = 0;
	                int offsetMins = 0;
	                MobileInfoList mobileInfoList = new MobileInfoList();
	                ContactDetailsList contactDetailsList  = new ContactDetailsList();
	                // With a state, the offset comes from that state's GMT entry, otherwise from
	                // the country's entries. Each usable entry overwrites localHours, so the last
	                // one read wins.
	                if (!strState.equalsIgnoreCase("")){
		                contactDetailsList = getStates(context, strCountry, strState);
	                	
	                	for (ContactDetails contactDetails: (ArrayList<ContactDetails>) contactDetailsList.getContacts()){
		                	if (contactDetails.getGmtTime() != null && !contactDetails.getGmtTime().trim().equalsIgnoreCase("")){
		                		// The sign is taken from the whole value so the minutes carry it
		                		// too, because the split leaves the fraction unsigned.
		                		int intSign = (Float.parseFloat(contactDetails.getGmtTime()) < 0) ? -1 : 1;

		                		// Digits after the point are read as minutes, a single digit
		                		// padded with 0: '-3.30' gives -3 hours and -30 minutes, '5.3'
		                		// gives 5 hours and 30 minutes.
		                		String[] tempGMTTime = contactDetails.getGmtTime().trim().split("\\.");
		                		if (tempGMTTime.length == 1){
		                			localHours = Integer.parseInt(tempGMTTime[0]);
		                		}
		                		else if (tempGMTTime.length > 1){
		                			localHours = Integer.parseInt(tempGMTTime[0]);
		                            String strFraction = (tempGMTTime[1].length()==1) ? Integer.parseInt(tempGMTTime[1] + "0")+"" : Integer.parseInt(tempGMTTime[1])+"";

		                            offsetMins = Integer.parseInt(strFraction) * intSign;

		                		}
		                	}
	                	}
	                }else{		                
		                // getGmtTimes returns row 0 as well as matching rows, so a matching
		                // country row is read after row 0 and overrides its hours.
		                mobileInfoList = getGmtTimes(context, strCountry);
		                for (MobileInfo mobileInfo: (ArrayList<MobileInfo>) mobileInfoList.getMobileInfos()){
		                	if (mobileInfo.getGmtTime() != null && !mobileInfo.getGmtTime().trim().equalsIgnoreCase("")){
		                		int intSign = (Float.parseFloat(mobileInfo.getGmtTime()) < 0) ? -1 : 1;

		                		String[] tempGMTTime = mobileInfo.getGmtTime().trim().split("\\.");
		                		if (tempGMTTime.length == 1){
		                            // An empty leading piece falls back to the whole trimmed value
		                            // before parsing.
		                            if (tempGMTTime[0].equalsIgnoreCase(""))
	                                        tempGMTTime[0] = mobileInfo.getGmtTime().trim();
		                			localHours = Integer.parseInt(tempGMTTime[0]);
		                		}
		                		else if (tempGMTTime.length > 1){
		                			localHours = Integer.parseInt(tempGMTTime[0]);

		                            String strFraction = (tempGMTTime[1].length()==1) ? Integer.parseInt(tempGMTTime[1] + "0")+"" : Integer.parseInt(tempGMTTime[1])+"";

		                            offsetMins = Integer.parseInt(strFraction) * intSign;

		                		}
		                		
		                	}
		                }
	                }
	                
	                // DST adds one hour to the destination offset; the window test uses the
	                // unshifted received string.
	                boolean bDST = false;
	                if (!strState.trim().equalsIgnoreCase(""))
	                        bDST = isWithinDstPeriod(context, strCountry, strState, receivedDateStr);
	                else
	                	bDST = isInDstCountryPeriod(context, strCountry, receivedDateStr);

	            	// Test mode subtracts the device offset; normal mode subtracts the destination
	            	// offset. Example in normal mode: received 10:30 for a zone at GMT+1 during
	            	// DST gives localHours 2, 08:30 after subtraction, and 15:30 after adding
	            	// seven hours.
	            	if (flagTest){
	                	if (bDST)
	                        localHours = localHours + 1;
                        expCalendar.add(Calendar.HOUR_OF_DAY,  -defaultHours);
                        expCalendar.add(Calendar.MINUTE,  -defaultMins  );
	            	}
	            	else{
	            		if (bDST) localHours = localHours + 1;
	            		expCalendar.add(Calendar.HOUR_OF_DAY,  -localHours);
	                    expCalendar.add(Calendar.MINUTE,  -offsetMins  );
	            	}
	                // With flagEffectiveTime false the destination offset, DST hour included, is
	                // added back, so in normal mode the net shift is zero.
	                if (flagEffectiveTime){
	                	expCalendar.add(Calendar.HOUR_OF_DAY, 7);			//+0700
	                	expCalendar.add(Calendar.MINUTE,   0);
	                }
	                else{
	                	expCalendar.add(Calendar.HOUR_OF_DAY, localHours);
	                	expCalendar.add(Calendar.MINUTE,  offsetMins);
	                }
	                return expCalendar.getTime();
	        } catch (Exception e) {
	                // on any failure null is returned, which the caller reports as its "99999" error
	                inputDate = null;
	        }
	        return inputDate;
	}

	/**
	 * Tells whether receivedDateStr falls inside the DST window of strState. Rows come from
	 * getDstStates for the country, and only a row whose state code equals strState exactly, case
	 * included, is tested; if none matches, or its start or end is empty, the result is false. A
	 * bad received string throws ParseException.
	 */
	private static boolean isWithinDstPeriod(Context context, String strCountry,
	                                                                                        String strState, String receivedDateStr) throws ParseException {
	        boolean dstPeriod = false;

	        ContactDetailsList contactDetailsList = getStates(context, strCountry, strState);
	        
	        UserProfileList userProfileList = getDstStates(context, strCountry, strState);

	        Date checkDate = dateTimeFormat.parse(receivedDateStr);
	        
	        if (userProfileList.getProfiles().size() > 0){
		        // only the first entry of the state is checked
		        for (UserProfile userProfile: (ArrayList<UserProfile>) userProfileList.getProfiles()){
		                String startDateStr = userProfile.getDstStart();
		                String endDateStr = userProfile.getDstEnd();
		                if (strState.equals(userProfile.getStateCode())){
		                        if (!startDateStr.equalsIgnoreCase("") && !endDateStr.equalsIgnoreCase("")){
		        	        		
			                        // DST bounds are stored as yyyyMMddHHmmss and need at least 14
			                        // characters; they are rebuilt as ddMMyyyyHHmm for the shared
			                        // parser, dropping the seconds. Example: '20240310020000'
			                        // becomes '100320240200'.
			                        String strYear = userProfile.getDstStart().trim().substring(0,4);
			                        String strMonth = userProfile.getDstStart().trim().substring(4,6);
			                        String strDay = userProfile.getDstStart().trim().substring(6,8);
			                        String strHour = userProfile.getDstStart().trim().substring(8,10);
			                        String strMinute = userProfile.getDstStart().trim().substring(10,12);
			                        String strSecond = userProfile.getDstStart().trim().substring(12,14);
		                        	
			                        String strValue = strDay + strMonth + strYear + strHour + strMinute;
		        	        		
		                        	Date     startDate = dateTimeFormat.parse(strValue);
		
				        	        strYear = userProfile.getDstEnd().trim().substring(0,4);
			                        strMonth = userProfile.getDstEnd().trim().substring(4,6);
			                        strDay = userProfile.getDstEnd().trim().substring(6,8);
			                        strHour = userProfile.getDstEnd().trim().substring(8,10);
			                        strMinute = userProfile.getDstEnd().trim().substring(10,12);
			                        strSecond = userProfile.getDstEnd().trim().substring(12,14);
		                        	
		                        	strValue = strDay + strMonth + strYear + strHour + strMinute;
		        	        		
		                        	Date     endDate = dateTimeFormat.parse(strValue);
		
		                        	Calendar c = Calendar.getInstance();

		                        	// A normal window includes both ends. When the end is not
		                        	// after the start the window wraps: a date counts if strictly
		                        	// before the end or strictly after the start, so with start
		                        	// 06/10/2024 and end 07/04/2024, 01/03/2024 is in DST and
		                        	// 01/06/2024 is not.
		                        	if ( endDate.after(startDate)){
		                        		dstPeriod = (checkDate.after(startDate) || checkDate.equals(startDate)) &&
		                        			(checkDate.before(endDate) || checkDate.equals(endDate));
			                    }
		                        	else{
			                        	dstPeriod = (!checkDate.after(endDate) && !checkDate.equals(endDate)) ||
			                        		(!checkDate.before(startDate) && !checkDate.equals(startDate));
			                        }
		                        
		                        }
		                        break;
		                }
		        }
	        }
	        return dstPeriod;
	}

	/**
	 * Builds GMT offset rows from two parallel arrays. With a non-empty country, row 0 is always
	 * added plus every row whose country matches case-insensitively; an empty country returns
	 * every row.
	 */
	private static MobileInfoList getGmtTimes(Context context, String strCountry) {
		MobileInfoList mobileInfoList = new MobileInfoList();
		String[] arrGMTTime = null;
		String[] arrGMTCountry = null;
		
		if (Constants.countryDataMode == 1){
			 arrGMTTime = (String[])MainDashboard.countryData.get("GMT_TIME");
			 arrGMTCountry = (String[])MainDashboard.countryData.get("GMT_COUNTRY");			
		}
		else{	
			 arrGMTTime = context.getResources().getStringArray(R.array.GMT_TIME);
			 arrGMTCountry = context.getResources().getStringArray(R.array.GMT_COUNTRY);
		}
		
		for (int i = 0;i < arrGMTCountry.length;i++){
			MobileInfo mobileInfo = new MobileInfo();
			
			if(!strCountry.equals("")){
				if (i==0){
					mobileInfo.setCountryCode(arrGMTCountry[i]);
					mobileInfo.setGmtTime(arrGMTTime[i]);
					mobileInfoList.addMobileInfo(mobileInfo);
				}
				else{
					if (strCountry.equalsIgnoreCase(arrGMTCountry[i])){
						mobileInfo.setCountryCode(arrGMTCountry[i]);
						mobileInfo.setGmtTime(arrGMTTime[i]);
						mobileInfoList.addMobileInfo(mobileInfo);
					}
				}
			}
			else{
						mobileInfo.setCountryCode(arrGMTCountry[i]);
						mobileInfo.setGmtTime(arrGMTTime[i]);
						mobileInfoList.addMobileInfo(mobileInfo);
			}
		}				
		return mobileInfoList;
	}

	/**
	 * Builds state DST rows from six parallel arrays. With a state given, row 0 is always added
	 * plus every row of the matching country, the state itself not being used to filter; without a
	 * state, only the country's rows are returned. Callers pick the state's row themselves.
	 */
	public static UserProfileList getDstStates(Context context,String strCountry,String strState){	
		UserProfileList profileList = new UserProfileList();
		String[] arrDstStateCountryCode = null;
		String[] arrDstStateCode = null;
		String[] arrDstStateName = null;
		String[] arrDstStateValue = null;
		String[] arrDstStateStart = null;
		String[] arrDstStateEnd = null;
		
		if (Constants.countryDataMode == 1){
			arrDstStateCountryCode = (String[])MainDashboard.countryData.get("DST_STATE_COUNTRY_CODE");
			arrDstStateCode = (String[])MainDashboard.countryData.get("DST_STATE_CODE");
			arrDstStateName = (String[])MainDashboard.countryData.get("DST_STATE_NAME");
			arrDstStateValue = (String[])MainDashboard.countryData.get("DST_STATE_VALUE");
			arrDstStateStart = (String[])MainDashboard.countryData.get("DST_STATE_START");
			arrDstStateEnd = (String[])MainDashboard.countryData.get("DST_STATE_END");
		}
		else{	
			arrDstStateCountryCode = context.getResources().getStringArray(R.array.DST_STATE_COUNTRY_CODE);
			arrDstStateCode = context.getResources().getStringArray(R.array.DST_STATE_CODE);
			arrDstStateName = context.getResources().getStringArray(R.array.DST_STATE_NAME);
			arrDstStateValue = context.getResources().getStringArray(R.array.DST_STATE_VALUE);
			arrDstStateStart = context.getResources().getStringArray(R.array.DST_STATE_START);
			arrDstStateEnd = context.getResources().getStringArray(R.array.DST_STATE_END);
		}
		
		for (int i = 0;i < arrDstStateCountryCode.length;i++){
			UserProfile profile = new UserProfile();
			if(!strState.equals("")){
			if (i==0){
					profile.setCountryCode(arrDstStateCountryCode[i]);
					profile.setStateCode(arrDstStateCode[i]);
					profile.setStateName(arrDstStateName[i]);
					profile.setStateValue(arrDstStateValue[i]);
					profile.setDstStart(arrDstStateStart[i]);
					profile.setDstEnd(arrDstStateEnd[i]);
					profileList.addProfile(profile);
			}
			else{
					if (strCountry.equalsIgnoreCase(arrDstStateCountryCode[i])){
						profile.setCountryCode(arrDstStateCountryCode[i]);
						profile.setStateCode(arrDstStateCode[i]);
						profile.setStateName(arrDstStateName[i]);
						profile.setStateValue(arrDstStateValue[i]);
						profile.setDstStart(arrDstStateStart[i]);
						profile.setDstEnd(arrDstStateEnd[i]);
						profileList.addProfile(profile);
					}	
				}
			}
			else{
				if (strCountry.equalsIgnoreCase(arrDstStateCountryCode[i])){
				    profile.setCountryCode(arrDstStateCountryCode[i]);
					profile.setStateCode(arrDstStateCode[i]);
					profile.setStateName(arrDstStateName[i]);
					profile.setStateValue(arrDstStateValue[i]);
					profile.setDstStart(arrDstStateStart[i]);
					profile.setDstEnd(arrDstStateEnd[i]);
					profileList.addProfile(profile);
				}
			}
		}				
		return profileList;		
	}

	
//  Input Format:   "dd/MM/yyyy" or "yyyyMMddHHmmss"
//  Return Format:  "d Month yyyy" for the first, "d Month yyyy HH:mm" with full month names for the second;
//                  Thai output uses Buddhist-era years
	public static String formatDisplayDate(Context context, String strInputDate, Language language){
		
		String[] arrDateParts = new String[3];
		StringTokenizer st;
		
		// A '/' in the input selects the dd/MM/yyyy branch; anything else is read as
		// yyyyMMddHHmmss.
		if (strInputDate.indexOf("/") != -1){
	        st = new StringTokenizer(strInputDate, "/");
	        int iCounter=0;
	
	
	        // More than three '/'-separated parts overflow the three-slot array and throw
	        // ArrayIndexOutOfBoundsException.
	        while (st.hasMoreElements()){
	                arrDateParts[iCounter] = st.nextToken();
	                iCounter = iCounter + 1;
	        }
	        String strReturnDate= "";
			String strMonth = "";
			String strYear = "";
	
	        // Parsing and then printing drops a leading zero from the day, so '05' becomes '5'.
	        strReturnDate = Integer.toString(Integer.parseInt(arrDateParts[0]));
	
	
	        String[] arrMonth = null;
	        if (language == Language.TH){
	        	arrMonth = context.getResources().getStringArray(R.array.MonthName);
	        	// Thai output adds 543 to the year: 2024 becomes 2567.
	        	strYear = Integer.toString(Integer.parseInt(arrDateParts[2].trim())+543);
	        }
	        else{
	        	arrMonth = context.getResources().getStringArray(R.array.MonthName_EN);
	        	strYear =  arrDateParts[2].trim();
	        }
	
	        if (arrMonth.length > 0){
	                for ( iCounter=0;iCounter<arrMonth.length;iCounter++){
	                        String monthNumberString = Integer.toString(iCounter+1);
	                        // Month parts match with or without a leading zero, '3' or '03'
	                        // selecting entry 2; if none matches, the month name stays empty.
	                        if (arrDateParts[1].trim().equalsIgnoreCase(monthNumberString) || arrDateParts[1].trim().equalsIgnoreCase("0" + monthNumberString)){	                                
	                                strMonth = arrMonth[iCounter];
	                        }
	                }
	        }        
	        
	        if (!strInputDate.equalsIgnoreCase(""))
	        	strReturnDate = strReturnDate + " " + strMonth + " " + strYear;
	        else
	        	strReturnDate = "";
	        
	        return strReturnDate;
		}
		else{
	        String strReturnDate= "";
	        
	        // An empty input returns an empty string; a non-empty one shorter than 14 characters
	        // throws StringIndexOutOfBoundsException. Seconds are read but not shown.
	        if (!strInputDate.equalsIgnoreCase("")){
				String strYear = strInputDate.substring(0,4);
	        	String strMonth = strInputDate.substring(4,6);
				String strDay = strInputDate.substring(6,8);
				String strHour = strInputDate.substring(8,10);
				String strMinute = strInputDate.substring(10,12);
				String strSecond = strInputDate.substring(12,14);
	        	
				String[] arrMonth = null;
				String strTime = "";
	
				if (language == Language.TH){
		        	arrMonth = context.getResources().getStringArray(R.array.MonthFullName);
		        	strYear = Integer.toString(Integer.parseInt(strYear.trim())+543);
		        	strTime = strHour+":"+strMinute ;
		        }
		        else{
		        	arrMonth = context.getResources().getStringArray(R.array.MonthFullName_EN);
		        	strTime = strHour+":"+strMinute ;
		        }

	        // strMonth is replaced inside the loop; if no entry matches, the numeric month is
	        // printed as is. Example: '20240305143000' gives '5', month entry 2, '2024' (2567 in
	        // Thai) and '14:30'.
	        if (arrMonth.length > 0){
                for (int iCounter=0;iCounter<arrMonth.length;iCounter++){
                        String monthNumberString = Integer.toString(iCounter+1);
                        if (strMonth.trim().equalsIgnoreCase(monthNumberString) || strMonth.trim().equalsIgnoreCase("0" + monthNumberString)){	                                
                        	strMonth = arrMonth[iCounter];
                        }
                }
	        }
		        	        
		        if (!strInputDate.equalsIgnoreCase(""))
		        	strReturnDate = Integer.parseInt(strDay) + " " + strMonth + " " + strYear + " " + strTime;
		        else
		        	strReturnDate = "";

	        }
			
	        return strReturnDate;
		}
		
	}
        /**
         * Tells whether receivedDateStr falls in a country DST window, using the same bound format
         * and wrap rule as isWithinDstPeriod. Rows come from getDstCountries, which includes row 0
         * beside the country's own rows; rows with an empty start or end are skipped and leave the
         * previous result in place.
         */
        private static boolean isInDstCountryPeriod(Context context, String strCountry,
            String receivedDateStr) throws ParseException {
    boolean dstPeriod = false;

    MobileInfoList mobileInfoList = getGmtTimes(context, strCountry);

    AccountInfoList accountInfoList = getDstCountries(context, strCountry);

    Date checkDate = dateTimeFormat.parse(receivedDateStr);
    
    if (accountInfoList.getAccountInfos().size() > 0){
        // the result of the last entry with a start and end date counts
        for (AccountInfo accountInfo: (ArrayList<AccountInfo>) accountInfoList.getAccountInfos()){
                String startDateStr = accountInfo.getDstStart();
                String endDateStr = accountInfo.getDstEnd();
                if (!startDateStr.equalsIgnoreCase("") && !endDateStr.equalsIgnoreCase("")){
		        		
	                        String strYear = accountInfo.getDstStart().trim().substring(0,4);
	                        String strMonth = accountInfo.getDstStart().trim().substring(4,6);
	                        String strDay = accountInfo.getDstStart().trim().substring(6,8);
	                        String strHour = accountInfo.getDstStart().trim().substring(8,10);
	                        String strMinute = accountInfo.getDstStart().trim().substring(10,12);
	                        String strSecond = accountInfo.getDstStart().trim().substring(12,14);
		                        	
	                        String strValue = strDay + strMonth + strYear + strHour + strMinute;
		        	        		
	                        Date     startDate = dateTimeFormat.parse(strValue);
	
			        	        strYear = accountInfo.getDstEnd().trim().substring(0,4);
		                        strMonth = accountInfo.getDstEnd().trim().substring(4,6);
		                        strDay = accountInfo.getDstEnd().trim().substring(6,8);
		                        strHour = accountInfo.getDstEnd().trim().substring(8,10);
		                        strMinute = accountInfo.getDstEnd().trim().substring(10,12);
		                        strSecond = accountInfo.getDstEnd().trim().substring(12,14);
		                        	
		                    strValue = strDay + strMonth + strYear + strHour + strMinute;
		        	        		
		                    Date     endDate = dateTimeFormat.parse(strValue);
	
		                    if ( endDate.after(startDate)){
		                    	dstPeriod = (checkDate.after(startDate) || checkDate.equals(startDate)) &&
                        			(checkDate.before(endDate)  || checkDate.equals(endDate));
		                    }
		                    else{
		                        	dstPeriod = (!checkDate.after(endDate) && !checkDate.equals(endDate)) ||
		                        		(!checkDate.before(startDate) && !checkDate.equals(startDate));
		                    }
                        
                }
        }
    }
    return dstPeriod;
}		
	
	
}
