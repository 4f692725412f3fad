/*
 * Translates between the app's string codes, its enums and display text. Codes from data are
 * parsed into CustomerType and ServiceType, and the same codes are rebuilt from those enums to
 * look up localized names in parallel resource string arrays. Country names come either from
 * MainDashboard.countryData or from resources, depending on Constants.countryDataMode. Other
 * helpers build data file names, format timestamps, clean strings, open a fixed web page when a
 * response contains HTML, and copy fields from a subscriber XML reply into a PackageInfo.
 */
package com.zaltefen.controller.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.th.mimotech.R;

import com.zaltefen.aisroamingapp.MainDashboard;
import com.zaltefen.config.Constants;
import com.zaltefen.model.PackageInfo;
import com.zaltefen.model.RoamingDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppUtils {
	/**
	 * Picks one of 16 names by language, customer type and service type, and prefixes fromDate and
	 * an underscore; for example EN, PrePaid_3G and Voice with fromDate abc give
	 * abc_prepaid3gvoiceen.xml. Any language other than EN, including null, takes the Thai branch.
	 * The conditions exclude each other, so at most one assignment runs, and a null customer or
	 * service type matches none and returns the empty string.
	 */
	public static String buildXmlFileName(Language language,
			CustomerType customerType, ServiceType packageType, String fromDate) {
		String fileName = "";
		
		if (language == Language.EN) {
			if (customerType == CustomerType.PostPaid_3G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "postpaid3gmasteren.xml";
			}

			if (customerType == CustomerType.PrePaid_3G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "prepaid3gmasteren.xml";
			}

			if (customerType == CustomerType.PostPaid_3G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "postpaid3gvoiceen.xml";
			}

			if (customerType == CustomerType.PrePaid_3G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "prepaid3gvoiceen.xml";
			}

			if (customerType == CustomerType.PostPaid_2G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "postpaidmasteren.xml";
			}

			if (customerType == CustomerType.PostPaid_2G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "postpaidvoiceen.xml";
			}

			if (customerType == CustomerType.PrePaid_2G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "prepaidmasteren.xml";
			}

			if (customerType == CustomerType.PrePaid_2G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "prepaidvoiceen.xml";
			}

		} else {
			if (customerType == CustomerType.PostPaid_3G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "postpaid3gmasterth.xml";
			}

			if (customerType == CustomerType.PrePaid_3G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "prepaid3gmasterth.xml";
			}

			if (customerType == CustomerType.PostPaid_3G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "postpaid3gvoiceth.xml";
			}

			if (customerType == CustomerType.PrePaid_3G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "prepaid3gvoiceth.xml";
			}

			if (customerType == CustomerType.PostPaid_2G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "postpaidmasterth.xml";
			}

			if (customerType == CustomerType.PostPaid_2G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "postpaidvoiceth.xml";
			}

			if (customerType == CustomerType.PrePaid_2G
					&& packageType == ServiceType.Data) {
				fileName = fromDate + "_" + "prepaidmasterth.xml";
			}

			if (customerType == CustomerType.PrePaid_2G
					&& packageType == ServiceType.Voice) {
				fileName = fromDate + "_" + "prepaidvoiceth.xml";
			}
		}

		return fileName;
	}

	/**
	 * Maps the trimmed codes 1 to 4 to the four customer types, so " 3 " gives PostPaid_2G. Any
	 * other code returns null, and a null argument throws at trim. getCustomerTypeName uses the
	 * same codes in reverse.
	 */
	public static CustomerType parseCustomerType(String customerType) {
		CustomerType type = null;
		/*
		 * 1 - Postpaid 3G 2 - Prepaid 3G 3 - Postpaid 2G 4 - Prepaid 2G
		 */
		if (customerType.trim().equals("1")) {
			type = CustomerType.PostPaid_3G;
		}

		if (customerType.trim().equals("2")) {
			type = CustomerType.PrePaid_3G;
		}

		if (customerType.trim().equals("3")) {
			type = CustomerType.PostPaid_2G;
		}

		if (customerType.trim().equals("4")) {
			type = CustomerType.PrePaid_2G;
		}

		return type;
	}

	/**
	 * Formats the current time as 14 digits from year down to second, in the default time zone, so
	 * later timestamps sort after earlier ones as plain strings. A new formatter is built on each
	 * call, so no instance is shared between threads.
	 */
	public static String currentTimestamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	/**
	 * Pairs each name with the code at the same index and returns the name of the first pair whose
	 * code equals countryCode, or the empty string if none does. The code array must have at least
	 * as many entries as the name array or indexing throws, and countryCode must not be null. The
	 * arrays come from MainDashboard.countryData when Constants.countryDataMode is 1 and from
	 * resources otherwise.
	 */
	public static String getCountryName(Context context, Language language,
			String countryCode) {
		ArrayList<String> countryNameList = new ArrayList<String>();
		ArrayList<String> countryCodeList = new ArrayList<String>();
		HashMap<String, String> temp = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> translation = new ArrayList<HashMap<String, String>>();
		String[] countryNames = null;
		String[] codes = null;
		if (Constants.countryDataMode == 1) {
			if (language == Language.EN) {
				countryNames = (String[]) MainDashboard.countryData
						.get("countryNameEN");
				codes = (String[]) MainDashboard.countryData
						.get("countryCodesEN");
			} else {
				countryNames = (String[]) MainDashboard.countryData
						.get("countrynameth");
				codes = (String[]) MainDashboard.countryData
						.get("countrycodeth");
			}
		} else {
			if (language == Language.EN) {
				countryNames = context.getResources().getStringArray(
						R.array.countryNameEN);
				codes = context.getResources().getStringArray(
						R.array.countryCodesEN);
			} else {
				countryNames = context.getResources().getStringArray(
						R.array.countrynameth);
				codes = context.getResources().getStringArray(
						R.array.countrycodeth);
			}
		}

		for (int i = 0; i < countryNames.length; i++) {
			temp = new HashMap<String, String>();
			countryNameList.add(countryNames[i]);
			countryCodeList.add(codes[i]);

			temp.put("countryname", countryNameList.get(i));
			temp.put("countrycode", countryCodeList.get(i));
			translation.add(temp);

		}
		// Linear search, so when codes repeat the earliest entry wins.
		for (int j = 0; j < translation.size(); j++) {
			if (countryCode.equals(translation.get(j).get("countrycode"))) {
				return translation.get(j).get("countryname");
			}
		}
		return "";
	}

	/**
	 * Turns the service type back into its code, Data 1 and Voice 2 as in parseServiceType, and
	 * returns the name at the index of the first matching entry. Both languages share
	 * packageTypeCode, so packageTypeEN and packageTypeTH must keep the same order as that array.
	 * Returns the empty string when nothing matches.
	 */
	public static String getPackageTypeName(Context context,
			Language language, ServiceType serviceType) {

		ArrayList<String> typeNameList = new ArrayList<String>();
		ArrayList<String> typeCodeList = new ArrayList<String>();
		HashMap<String, String> temp = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> translation = new ArrayList<HashMap<String, String>>();
		String[] packageTypeName = null;
		String[] packageCode = null;

		if (language == Language.EN) {
			packageTypeName = context.getResources().getStringArray(
					R.array.packageTypeEN);
			packageCode = context.getResources().getStringArray(
					R.array.packageTypeCode);
		} else {
			packageTypeName = context.getResources().getStringArray(
					R.array.packageTypeTH);
			packageCode = context.getResources().getStringArray(
					R.array.packageTypeCode);
		}

		for (int i = 0; i < packageTypeName.length; i++) {
			temp = new HashMap<String, String>();
			typeNameList.add(packageTypeName[i]);
			typeCodeList.add(packageCode[i]);

			temp.put("packtypename", typeNameList.get(i));
			temp.put("packtypecode", typeCodeList.get(i));
			translation.add(temp);

		}

		String code = "";
		if (serviceType == ServiceType.Data) {
			code = "1";
		}
		if (serviceType == ServiceType.Voice) {
			code = "2";
		}

		for (int j = 0; j < translation.size(); j++) {
			if (code.equals(translation.get(j).get("packtypecode"))) {
				return translation.get(j).get("packtypename");
			}
		}
		return "";
	}

	/**
	 * Rebuilds the code 1 to 4 that parseCustomerType reads and looks it up in customerTypeCode,
	 * which both language arrays share and must follow index by index. Returns the empty string
	 * when no entry matches.
	 */
	public static String getCustomerTypeName(Context context,
			Language language, CustomerType customerType) {
		ArrayList<String> customerNameList = new ArrayList<String>();
		ArrayList<String> customerCodeList = new ArrayList<String>();
		HashMap<String, String> temp = new HashMap<String, String>();
		ArrayList<HashMap<String, String>> translation = new ArrayList<HashMap<String, String>>();
		String[] customerName = null;
		String[] customerCode = null;

		if (language == Language.EN) {
			customerName = context.getResources().getStringArray(
					R.array.customerTypeEN);
			customerCode = context.getResources().getStringArray(
					R.array.customerTypeCode);
		} else {

			customerName = context.getResources().getStringArray(
					R.array.customerTypeTH);
			customerCode = context.getResources().getStringArray(
					R.array.customerTypeCode);
		}

		for (int i = 0; i < customerName.length; i++) {
			temp = new HashMap<String, String>();
			customerNameList.add(customerName[i]);
			customerCodeList.add(customerCode[i]);

			temp.put("custtypename", customerNameList.get(i));
			temp.put("custtypecode", customerCodeList.get(i));
			translation.add(temp);

		}
		String code = "";
		if (customerType == CustomerType.PostPaid_3G) {
			code = "1";
		}
		if (customerType == CustomerType.PrePaid_3G) {
			code = "2";
		}
		if (customerType == CustomerType.PostPaid_2G) {
			code = "3";
		}
		if (customerType == CustomerType.PrePaid_2G) {
			code = "4";
		}

		for (int j = 0; j < translation.size(); j++) {
			if (code.equals(translation.get(j).get("custtypecode"))) {
				return translation.get(j).get("custtypename");
			}
		}
		return "";

	}

	/**
	 * Prepaid types take the pack code, and all other types, including null, take the pack id.
	 */
	public static String getSubscriberValue(RoamingDetails rd,
			CustomerType customerType) {
		String subsValue;

		if (customerType == CustomerType.PrePaid_2G
				|| customerType == CustomerType.PrePaid_3G) {
			subsValue = rd.getPackCode();
		} else {
			subsValue = rd.getPackId();
		}

		return subsValue;
	}

	/**
	 * Looks for an <HTML> tag in any letter case and, if it is found, opens a fixed web address in
	 * a viewer activity and returns true. A null string or text without the tag returns false and
	 * starts nothing. Only the bare tag matches, so <html lang="th"> does not.
	 */
	public static boolean openHtmlLink(Context context, String htmlString) {
		boolean htmlLinkTriggered = false;

		if (htmlString != null) {
			if (htmlString.toUpperCase(Locale.getDefault()).indexOf("<HTML>") != -1) {
				Intent viewIntent = new Intent("android.intent.action.VIEW");
				viewIntent.setData(Uri.parse("http://operator.example"));
				context.startActivity(viewIntent);

				htmlLinkTriggered = true;
			}
		}

		return htmlLinkTriggered;
	}

	/**
	 * Maps a trimmed 1 to Data and a trimmed 2 to Voice; anything else returns null, and a null
	 * argument throws.
	 */
	public static ServiceType parseServiceType(String serviceType) {
		ServiceType type = null;
		/*
		 * 1 - Data 2 - Voice
		 */
		if (serviceType.trim().equals("1")) {
			type = ServiceType.Data;
		}

		if (serviceType.trim().equals("2")) {
			type = ServiceType.Voice;
		}

		return type;
	}

	/**
	 * Replaces every ampersand, so a & b becomes a &amp; b.
	 */
	public static String escapeAmpersand(String input) {
		return input.replace("&", "&amp;");
	}

	/**
	 * Removes every occurrence of both single characters; all other characters keep their place
	 * and order.
	 */
	public static String stripControlChars(String input) {
		String wideSpace1, wideSpace2;
		wideSpace1 = String.valueOf((char) 0x8c);
		wideSpace2 = String.valueOf((char) 0x8b);

		return input.replace(wideSpace1, "").replace(wideSpace2, "");
	}

	/**
	 * Copies child values of each AIS element into one PackageInfo, so with several AIS elements
	 * the last one's values win, and with none the object comes back as newly constructed. Any
	 * exception while parsing or reading is printed, and the partly filled object is still
	 * returned, so callers never get null.
	 */
	public static PackageInfo parseSubscriberXml(String xml){
		
		PackageInfo pac=new PackageInfo();
	    	try{
	        Document doc;
	        NodeList nlDetail;
	        Element  elDetail;
	    	 
	        doc = XmlHelper.parseDocument( xml );
	 
	        nlDetail = doc.getElementsByTagName( "AIS" );
	 
	        for ( int i = 0; i < nlDetail.getLength(); i++ )
	        {
	            elDetail = (Element)nlDetail.item( i );
	            
	            pac.setCode(XmlHelper.getValue( elDetail, "DETAIL" ));
		        pac.setPrice(XmlHelper.getValue( elDetail, "DETAIL_TH" ));
		        pac.setType(XmlHelper.getValue( elDetail, "MSISDN" ));
		        pac.setDescription(XmlHelper.getValue( elDetail, "NWTYPE" ));
		        pac.setDuration(XmlHelper.getValue( elDetail, "PORTALTID" ));
		        pac.setName(XmlHelper.getValue( elDetail, "STATUS" ));
		        } }
		catch ( Exception e )
	    {
			e.printStackTrace();
	    } 
	    
		 
	    return pac;
	}
}
