/*
 * Keeps an on-device XML cache of roaming packages, one file per language, and reads it back.
 * syncPackages posts a request to the server, splits the pipe-delimited CDATA reply into English
 * and Thai maps, and merges them with cached entries of other countries that
 * loadPackagesExcludingCountry reads. It then rewrites both files in app-private storage and
 * publishes their names and the write time in the public fields. loadPackages and findPackage
 * reread such a file and copy each wanted CDATA element into RoamingDetails objects. The list
 * fields are working buffers for syncPackages, shared across calls on the same instance and
 * emptied only at the end of a successful sync.
 */
package com.zaltefen.controller;

import android.app.Activity;
import android.content.Context;

import com.zaltefen.aisroamingapp.ChoosePackage;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.controller.utils.Language;
import com.zaltefen.controller.utils.ServiceType;
import com.zaltefen.controller.utils.XmlHelper;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;
import com.zaltefen.model.RoamingDetails;
import com.zaltefen.model.list.RoamingDetailsList;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PackageCacheController {

	/**
	 * Set by syncPackages after the server reply has been parsed: the two cache file names come
	 * from AppUtils.buildXmlFileName, and updateTime is the yyyyMMddHHmmss stamp that every
	 * rewritten entry carries as userlastupdate.
	 */
	public String thFileName, enFileName, updateTime;
	
	/**
	 * Finished CDATA blocks, as strings, waiting to be written to the English and Thai files.
	 * Index i in one list matches index i in the other.
	 */
	private ArrayList enXmlEntries = new ArrayList();
	private ArrayList thXmlEntries = new ArrayList();
	
	private ArrayList pendingRecords = new ArrayList();
	private ArrayList cachedRecords = new ArrayList();
	/**
	 * Merged package maps: cached entries of other countries followed by the freshly parsed ones.
	 * syncPackages replaces these lists with the ones loadPackagesExcludingCountry returns.
	 */
	private ArrayList enPackageRecords = new ArrayList();
	private ArrayList thPackageRecords = new ArrayList();
	/**
	 * Maps built from the current server reply, one per record, keyed by the XML tag names that
	 * the cache files use.
	 */
	private ArrayList enParsedPackages = new ArrayList();
	private ArrayList thParsedPackages = new ArrayList();
	
	/**
	 * Reads a whole cache file and returns a RoamingDetails for each CDATA entry marked to be
	 * shown. The result code is "000" on success, "101" when the file cannot be read (a missing
	 * file counts), and "111" for any other failure such as a parse error. After a failure,
	 * details added before the error stay in the list. The countryID argument is not consulted, so
	 * every shown entry in the file is returned.
	 */
	public RoamingDetailsList loadPackages(Context context, String xmlFileName, String countryID) {
		RoamingDetailsList rdl = new RoamingDetailsList();
		
		StringBuffer buf = new StringBuffer();
		
		try {
			// openFileInput opens only files in this app's private storage, which are the files
			// syncPackages writes with openFileOutput.
			InputStream inStream = context.openFileInput(xmlFileName);
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		    String str = null;
		    
		    // Each line is put back with a newline so the text reaches the parser with its line
		    // structure intact.
		    while((str = reader.readLine()) != null) { 
		        buf.append(str + "\n");
		    }
		    reader.close();
		    
		    // The text goes through AppUtils.escapeAmpersand before parsing. syncPackages writes
		    // values into the file without any escaping.
		    Document dom = XmlHelper.parseDocument(
		    		AppUtils.escapeAmpersand(buf.toString()));
		    
		    //Get package entries
		    NodeList cdataList = dom.getElementsByTagName("CDATA");
		    
		    //Loop insert into list object
		    for (int i=0; i<cdataList.getLength(); i++){
		    	Element cdataEl = (Element)(cdataList.item(i));
		    	String showOnApp = 
		    			XmlHelper.getElementText(cdataEl, "ShowonApp");
		    	
		    	// Upper-casing first makes the match case-insensitive, so "yes" and "Yes" both
		    	// pass. Any other value, including an empty one, skips the entry.
		    	if (showOnApp.toUpperCase().equals("YES")){
		    		RoamingDetails details = new RoamingDetails();
		    		
			    	// Setter names do not always match tag names. For example checklistpage feeds
			    	// setContactNumber, CountryID feeds setDeviceId, PackageType feeds
			    	// setDeviceModel and PRODUCT_NAME feeds setPromoCode. Keep this mapping in
			    	// step with the same block in findPackage.
			    	details.setIsPrepaid(XmlHelper.getElementText(
			    			cdataEl, "isPrepaid"));
			    	
			    	details.setIs3g(XmlHelper.getElementText(
			    			cdataEl, "is3g"));
			    	
			    	details.setAccessNum(XmlHelper.getElementText(
			    			cdataEl, "access_num"));
			    	
			    	details.setAmount(XmlHelper.getElementText(
			    			cdataEl, "Amount"));
			    	
			    	details.setContactNumber(XmlHelper.getElementText(
			    			cdataEl, "checklistpage"));
			    	
			    	details.setCountry(XmlHelper.getElementText(
			    			cdataEl, "country"));
			    	
			    	details.setDeviceId(XmlHelper.getElementText(
			    			cdataEl, "CountryID"));
			    	
			    	details.setCoverage(XmlHelper.getElementText(
			    			cdataEl, "coverage"));
			    	
			    	details.setTimeDifference(XmlHelper.getElementText(
			    			cdataEl, "difftime"));
			    	
			    	details.setExpiryDate(XmlHelper.getElementText(
			    			cdataEl, "EFF_END_DT"));
			    	
			    	details.setActivationDate(XmlHelper.getElementText(
			    			cdataEl, "EFF_START_DT"));
			    	
			    	details.setExpire(XmlHelper.getElementText(
			    			cdataEl, "expire"));
			    	
			    	details.setExpireTh(XmlHelper.getElementText(
			    			cdataEl, "expire_th"));
			    	
			    	details.setFCode(XmlHelper.getElementText(
			    			cdataEl, "fcode"));
			    	
			    	details.setFSubCode(XmlHelper.getElementText(
			    			cdataEl, "fsubcode"));
			    	
			    	details.setGroupFeature(XmlHelper.getElementText(
			    			cdataEl, "GroupFeature"));
			    	
			    	details.setServiceId(XmlHelper.getElementText(
			    			cdataEl, "integration_name"));
			    	
			    	details.setRegion(XmlHelper.getElementText(
			    			cdataEl, "IR_COUNTRY"));
			    	
			    	details.setLastUpdate(XmlHelper.getElementText(
			    			cdataEl, "lastupdate"));
			    	
			    	details.setNetworkCoverage(XmlHelper.getElementText(
			    			cdataEl, "network_coverage"));
			    	
			    	details.setOtherInfo(XmlHelper.getElementText(
			    			cdataEl, "Otherinfo"));
			    	
			    	details.setOutgoingCall(XmlHelper.getElementText(
			    			cdataEl, "Outgoingcall"));
			    	
			    	details.setPackCode(XmlHelper.getElementText(
			    			cdataEl, "pack_code"));
			    	
			    	details.setDeviceModel(XmlHelper.getElementText(
			    			cdataEl, "PackageType"));
			    	
			    	details.setPackId(XmlHelper.getElementText(
			    			cdataEl, "packid"));
			    	
			    	details.setPromoCode(XmlHelper.getElementText(
			    			cdataEl, "PRODUCT_NAME"));
			    	
			    	details.setRate(XmlHelper.getElementText(
			    			cdataEl, "rate"));
			    	
			    	details.setSendSms(XmlHelper.getElementText(
			    			cdataEl, "SendSMS"));
			    	
			    	// ShowonApp, already known to be YES here, is stored as the activation code.
			    	details.setActivationCode(XmlHelper.getElementText(
			    			cdataEl, "ShowonApp"));
			    	
			    	details.setPackageName(XmlHelper.getElementText(
			    			cdataEl, "package"));
			    	
			    	details.setType(XmlHelper.getElementText(
			    			cdataEl, "type"));
			    	
			    	details.setVoucherName(XmlHelper.getElementText(
			    			cdataEl, "vouchername"));
			    	
			    	details.setValidity(XmlHelper.getElementText(
			    			cdataEl, "validity"));
			    	
			    	// userlastupdate is the updateTime stamp that syncPackages wrote for the
			    	// entry. It exists only in files written by that method.
			    	details.setUserLastUpdate(XmlHelper.getElementText(
			    			cdataEl, "userlastupdate"));
			    	
			    	details.setDiscount(XmlHelper.getElementText(
			    			cdataEl, "discount"));
			    	
					// Every entry is added under an empty key, and entries keep their document
					// order.
					rdl.addRoamingDetail("", details);
		    	}  //if (showOnApp.toUpperCase().equals("YES"))
		    }  //for
			    	
			// Set only after the loop has finished; an exception jumps past these lines to the
			// catch blocks.
			rdl.setResultCode("000");
		    rdl.setResultMessage("Success");
		} catch (IOException e) {
				e.printStackTrace();
				rdl.setResultCode("101");
				rdl.setResultMessage(e.getMessage());
				
		} catch (Exception e){
			rdl.setResultCode("111");
			rdl.setResultMessage(e.getMessage());
		}
		
		return rdl;
	}
	
	/**
	 * Returns the details of the entry whose pack id (post-paid) or pack code (PrePaid_2G or
	 * PrePaid_3G) equals packName after both sides are trimmed. The match is case-sensitive.
	 * Unlike loadPackages, this method ignores ShowonApp. When nothing matches, the returned
	 * object has no fields filled and no result message set. On any exception, including a null
	 * packName, it carries code "111" and an "Error : " message.
	 */
	public RoamingDetails findPackage(Context context, String xmlFileName, CustomerType customerType, String packName){
		RoamingDetails details = new RoamingDetails();
		
		// Prepaid entries are identified by pack_code and all other customer types by packid. For
		// example, a PrePaid_3G customer looking up "ABC" matches an entry whose pack_code is
		// "ABC", whatever its packid is.
		String xmlCompareField =  "packid";	
		if (customerType == CustomerType.PrePaid_2G || customerType == CustomerType.PrePaid_3G){
			xmlCompareField = "pack_code";
		}
		
		StringBuffer buf = new StringBuffer();
		
		try {
			// The file is read the same way as in loadPackages, so a missing file ends in the
			// catch with code "111".
			InputStream inStream = context.openFileInput(xmlFileName);
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		    String str = null;
		    
		    while((str = reader.readLine()) != null) { 
		        buf.append(str + "\n");
		    }
		    reader.close();
		    
		    Document dom = XmlHelper.parseDocument(
		    		AppUtils.escapeAmpersand(buf.toString()));
		    
		    //Get package entries
		    NodeList cdataList = dom.getElementsByTagName("CDATA");
		    
		    //Loop insert into list object
		    for (int i=0; i<cdataList.getLength(); i++){
		    	Element cdataEl = (Element)(cdataList.item(i));
		    	// Trimming the stored value lets whitespace around the tag text, such as a
		    	// trailing newline, still match.
		    	String foundPack = 
		    			XmlHelper.getElementText(cdataEl, xmlCompareField).trim();
		    	
			    // The loop does not stop at the first match. When several entries match, each
			    // overwrites the fields, so the last matching entry in the file wins.
			    if (foundPack.equals(packName.trim())){
			    	details.setIsPrepaid(XmlHelper.getElementText(
			    			cdataEl, "isPrepaid"));
			    	
			    	details.setIs3g(XmlHelper.getElementText(
			    			cdataEl, "is3g"));
			    	
			    	details.setAccessNum(XmlHelper.getElementText(
			    			cdataEl, "access_num"));
			    	
			    	details.setAmount(XmlHelper.getElementText(
			    			cdataEl, "Amount"));
			    	
			    	details.setContactNumber(XmlHelper.getElementText(
			    			cdataEl, "checklistpage"));
			    	
			    	details.setCountry(XmlHelper.getElementText(
			    			cdataEl, "country"));
			    	
			    	details.setDeviceId(XmlHelper.getElementText(
			    			cdataEl, "CountryID"));
			    	
			    	details.setCoverage(XmlHelper.getElementText(
			    			cdataEl, "coverage"));
			    	
			    	details.setTimeDifference(XmlHelper.getElementText(
			    			cdataEl, "difftime"));
			    	
			    	details.setExpiryDate(XmlHelper.getElementText(
			    			cdataEl, "EFF_END_DT"));
			    	
			    	details.setActivationDate(XmlHelper.getElementText(
			    			cdataEl, "EFF_START_DT"));
			    	
			    	details.setExpire(XmlHelper.getElementText(
			    			cdataEl, "expire"));
			    	
			    	details.setExpireTh(XmlHelper.getElementText(
			    			cdataEl, "expire_th"));
			    	
			    	details.setFCode(XmlHelper.getElementText(
			    			cdataEl, "fcode"));
			    	
			    	details.setFSubCode(XmlHelper.getElementText(
			    			cdataEl, "fsubcode"));
			    	
			    	details.setGroupFeature(XmlHelper.getElementText(
			    			cdataEl, "GroupFeature"));
			    	
			    	details.setServiceId(XmlHelper.getElementText(
			    			cdataEl, "integration_name"));
			    	
			    	details.setRegion(XmlHelper.getElementText(
			    			cdataEl, "IR_COUNTRY"));
			    	
			    	details.setLastUpdate(XmlHelper.getElementText(
			    			cdataEl, "lastupdate"));
			    	
			    	details.setNetworkCoverage(XmlHelper.getElementText(
			    			cdataEl, "network_coverage"));
			    	
			    	details.setOtherInfo(XmlHelper.getElementText(
			    			cdataEl, "Otherinfo"));
			    	
			    	details.setOutgoingCall(XmlHelper.getElementText(
			    			cdataEl, "Outgoingcall"));
			    	
			    	details.setPackCode(XmlHelper.getElementText(
			    			cdataEl, "pack_code"));
			    	
			    	details.setDeviceModel(XmlHelper.getElementText(
			    			cdataEl, "PackageType"));
			    	
			    	details.setPackId(XmlHelper.getElementText(
			    			cdataEl, "packid"));
			    	
			    	details.setPromoCode(XmlHelper.getElementText(
			    			cdataEl, "PRODUCT_NAME"));
			    	
			    	details.setRate(XmlHelper.getElementText(
			    			cdataEl, "rate"));
			    	
			    	details.setSendSms(XmlHelper.getElementText(
			    			cdataEl, "SendSMS"));
			    	
			    	details.setActivationCode(XmlHelper.getElementText(
			    			cdataEl, "ShowonApp"));
			    	
			    	details.setPackageName(XmlHelper.getElementText(
			    			cdataEl, "package"));
			    	
			    	details.setType(XmlHelper.getElementText(
			    			cdataEl, "type"));
			    	
			    	details.setVoucherName(XmlHelper.getElementText(
			    			cdataEl, "vouchername"));
			    	
			    	details.setValidity(XmlHelper.getElementText(
			    			cdataEl, "validity"));
			    	
			    	details.setUserLastUpdate(XmlHelper.getElementText(
			    			cdataEl, "userlastupdate"));
			    	
			    	details.setDiscount(XmlHelper.getElementText(
			    			cdataEl, "discount"));
			    	
			    	// Only a match sets "SUCCESS"; the result code is left untouched on success.
			    	details.setResultMessage("SUCCESS");
			    } // if (foundPack.equals(packName.trim()))
		    }  //for
		    
		} catch (Exception e){
			// Fields copied from an earlier match stay on the object when a later entry throws.
			details.setResultCode("111");
			details.setResultMessage("Error : " +  e.getMessage());
		}
		
		// Callers can tell a match from no match by checking for the "SUCCESS" message.
		return details;
	}
	
	/**
	 * Fetches the packages of one country and rewrites both language caches. Returns true when a
	 * reply was processed or the reply body was empty. Returns false when the body was null, when
	 * the reply was handed to openHtmlLink, or when any step threw. The update time is saved
	 * through ChoosePackage before the request is made, so it is recorded even when the sync then
	 * fails.
	 */
	public boolean syncPackages(Context context, String preferredCountry, ServiceType serviceType,
			CustomerType customerType, String is3G, String isPrePaid, String currentTimeStamp) {
		boolean handled = false;
		// Runs before the network call, so a failed sync still leaves the new timestamp stored.
		ChoosePackage.saveUpdateTime(customerType, serviceType, currentTimeStamp, context);
		
		//Request the updated package list from the server
		ApiRequest apiRequest = new ApiRequest(context);
    	// A new client is created for each call; the response body is then read back from
    	// apiRequest.
    	ServiceClient serviceClient=new ServiceClient();
		
		// The command name, country, service type, 3G and prepaid flags, a last-update value and
		// the account credentials are sent as request parameters.
		apiRequest.addParam("cmd", "uppack");
		apiRequest.addParam("country", preferredCountry);
		apiRequest.addParam("type", serviceType.toString());
		apiRequest.addParam("is3G", is3G);
		apiRequest.addParam("isPrepaid", isPrePaid);
		apiRequest.addParam("lastUpdate", "20130730150515");
		apiRequest.addParam("u", "YOUR_API_USERNAME");
		apiRequest.addParam("p", "YOUR_API_PASSWORD");
		
		String xmlEntry = null;
		
		try {
      		// The call blocks until the reply arrives. If AppUtils.openHtmlLink accepts the body,
      		// the context is cast to Activity and finished, so this method must then be called
      		// with an Activity. That branch leaves handled false.
      		serviceClient.sendRequest(HttpMethod.POST, apiRequest);
  			
  			//Response was handled as an HTML page: close the activity
  			if (AppUtils.openHtmlLink(context, apiRequest.getResponseBody())){
  				((Activity)context).finish();
  			} else { //Normal send update package
      			String recordXml = apiRequest.getResponseBody();
      		
      			// A null body leaves handled false. An empty body skips parsing but still reaches
      			// handled = true with the files unchanged.
      			if (recordXml != null) {
      				if (!recordXml.equals("")) {
      				ArrayList<HashMap<String, String>> responseList =
      	  					new ArrayList<HashMap<String, String>>();
              		// The reply is parsed without the ampersand escaping that the cache readers
              		// apply.
              		Document dom = XmlHelper.parseDocument(recordXml);
              			
              		// Only the first AIS element is read. If the reply has none, the lookups below
              		// fail and the method returns false.
              		Element aisElement = 
              				(Element) dom.getElementsByTagName("AIS").item(0);
              				
              		// STATUS, DETAIL and PORTALTID are collected next to CDATA, but only CDATA is
              		// used below.
              		HashMap<String, String> dataMap = 
                    		new HashMap<String, String>();
              					
                    //StatusCode
                    dataMap.put("STATUS", 
                    		XmlHelper.getElementText(aisElement, "STATUS"));
                      				
                    //Detail
                    dataMap.put("DETAIL", 
                    		XmlHelper.getElementText(aisElement, "DETAIL"));
                      				
                    //CDATA
                    dataMap.put("CDATA", 
                    		XmlHelper.getElementText(aisElement, "CDATA"));
                      				
                    //PortalID
                    dataMap.put("PORTALTID", 
                    		XmlHelper.getElementText(aisElement, "PORTALTID"));
                      			
                    // The list only ever holds this single map, so the CDATA is taken from index
                    // 0.
                    responseList.add(dataMap);
              			
              		//Fill CDATA (package) to list
              		String cdata = responseList.get(0).get("CDATA");
              			
              		//Convert String array to List
              		String[] records =  cdata.split("//");
              		// Records are separated by "//". The copy into an ArrayList is needed because
              		// the list from Arrays.asList cannot change size.
              		List recordList = new ArrayList(Arrays.asList(records));
              		// remove(Object) drops only the first empty string. For example "//r1//r2"
              		// splits into "", "r1", "r2" and becomes r1, r2. Trailing empty pieces are
              		// already discarded by split.
              		recordList.remove("");
              			
              		//Convert List to String array
              		records = (String[]) recordList.toArray
              				(new String[recordList.size()]);
              			
              		// After the loop, temp still holds the fields of the last record; its index 24
              		// (CountryID) names the cache files below. When there are no records, temp
              		// stays null and the method ends in the catch, returning false.
              		String[] temp = null;
              			
              		// Each record yields one English and one Thai map. Both are appended to their
              		// lists in the same order, which keeps the two lists index-aligned.
              		for (int i=0; i<records.length; i++){
              			// The -1 limit keeps trailing empty fields: "a|b|" gives three fields,
              			// "a", "b" and "", instead of two. A record needs at least 40 fields,
              			// since index 39 is read; a shorter one throws and the sync returns false.
              			temp = records[i].split("\\|", -1);
              			HashMap en_map = new HashMap<String, String>();
              				
              			// Indices shared by both languages: 0 to 6, 11, 12, 15 to 26, and 31 to
              			// 37. The language-specific columns differ by one: country 8 or 7, package
              			// 10 or 9, coverage 14 or 13, Amount 27 or 28, network_coverage 29 or 30,
              			// discount 39 or 38 (English first).
              			en_map.put("isPrepaid", temp[0]);
						en_map.put("is3g", temp[1]);
						en_map.put("type", temp[2]);
						en_map.put("lastupdate", temp[3]);
						en_map.put("packid", temp[4]);
						en_map.put("fcode", temp[5]);
						en_map.put("fsubcode", temp[6]);
						en_map.put("country", temp[8]);
						en_map.put("package", temp[10]);
						en_map.put("rate", temp[11]);
						en_map.put("validity", temp[12]);
						en_map.put("coverage", temp[14]);
						en_map.put("vouchername", temp[15]);
						// expire takes index 17 and expire_th takes index 16 in both language
						// maps.
						en_map.put("expire", temp[17]);
						en_map.put("expire_th", temp[16]);
						en_map.put("integration_name", temp[18]);
						en_map.put("difftime", temp[19]);
						en_map.put("EFF_START_DT", temp[20]);
						en_map.put("EFF_END_DT", temp[21]);
						en_map.put("PRODUCT_NAME", temp[22]);
						en_map.put("IR_COUNTRY", temp[23]);
						en_map.put("CountryID", temp[24]);
						en_map.put("GroupFeature", temp[25]);
						en_map.put("PackageType", temp[26]);
						en_map.put("Amount", temp[27]);
						en_map.put("network_coverage", temp[29]);
						en_map.put("Otherinfo", temp[31]);
						en_map.put("ShowonApp", temp[32]);
						en_map.put("checklistpage", temp[33]);
						en_map.put("Outgoingcall", temp[34]);
						en_map.put("SendSMS", temp[35]);
						en_map.put("access_num", temp[36]);
						en_map.put("pack_code", temp[37]);
						en_map.put("discount", temp[39]);
              				
              			// The English map is stored before the Thai one is built, but both come
              			// from the same temp array.
              			enParsedPackages.add(en_map);
              				
              			// The Thai map reuses the shared columns and takes its language-specific
              			// columns from the other index of each pair.
              			HashMap th_map = new HashMap<String, String>();
              				
              			th_map.put("isPrepaid", temp[0]);
						th_map.put("is3g", temp[1]);
						th_map.put("type", temp[2]);
						th_map.put("lastupdate", temp[3]);
						th_map.put("packid", temp[4]);
						th_map.put("fcode", temp[5]);
						th_map.put("fsubcode", temp[6]);
						th_map.put("country", temp[7]);
						th_map.put("package", temp[9]);
						th_map.put("rate", temp[11]);
						th_map.put("validity", temp[12]);
						th_map.put("coverage", temp[13]);
						th_map.put("vouchername", temp[15]);
						th_map.put("expire", temp[17]);
						th_map.put("expire_th", temp[16]);
						th_map.put("integration_name", temp[18]);
						th_map.put("difftime", temp[19]);
						th_map.put("EFF_START_DT", temp[20]);
						th_map.put("EFF_END_DT", temp[21]);
						th_map.put("PRODUCT_NAME", temp[22]);
						th_map.put("IR_COUNTRY", temp[23]);
						th_map.put("CountryID", temp[24]);
						th_map.put("GroupFeature", temp[25]);
						th_map.put("PackageType", temp[26]);
						// Amount comes from index 28 here and from 27 in the English map.
						th_map.put("Amount", temp[28]);
						th_map.put("network_coverage", temp[30]);
						th_map.put("Otherinfo", temp[31]);
						th_map.put("ShowonApp", temp[32]);
						th_map.put("checklistpage", temp[33]);
						th_map.put("Outgoingcall", temp[34]);
						th_map.put("SendSMS", temp[35]);
						th_map.put("access_num", temp[36]);
						th_map.put("pack_code", temp[37]);
						// discount comes from index 38 here and from 39 in the English map.
						th_map.put("discount", temp[38]);
              				
              			thParsedPackages.add(th_map);
              		}
              			
              		//Save update time and result list to file 
              		Calendar c = Calendar.getInstance(TimeZone.getDefault());
      	  			// The stamp uses the device's default time zone, formatted as yyyyMMddHHmmss.
      	  			// For example, 21:05:03 local time ends the string in "210503".
      	  			SimpleDateFormat df = new SimpleDateFormat(
      	  				"yyyyMMddHHmmss", Locale.getDefault());
      	  			String formattedDate = df.format(c.getTime());
      	  				
      	  			// Stored in the public field, then written as userlastupdate on every entry,
      	  			// including cached entries carried over from other countries.
      	  			updateTime = formattedDate;
                  	// Both file names are built from the customer type, the service type and the
                  	// CountryID of the last record, so one reply is assumed to cover a single
                  	// country.
                  	enFileName = AppUtils.buildXmlFileName(Language.EN, 
                  			customerType, serviceType, temp[24]);
                  	thFileName = AppUtils.buildXmlFileName(Language.TH, 
                  			customerType, serviceType, temp[24]);
                  		
                  	//Keep cached packages of other countries and append the new ones
                  	enPackageRecords =
      	  			loadPackagesExcludingCountry(context, enFileName, 
      	  				( (String)(((HashMap)enParsedPackages.get(0)).get("CountryID")) ));
                  		
                  	// Both cache files are filtered by the CountryID of the first parsed record
                  	// (read from enParsedPackages). This removes the old entries of that country
                  	// before the fresh ones are appended. Cached entries whose ShowonApp is not
                  	// YES are also dropped, because the loader skips them.
                  	thPackageRecords = 
      	  			loadPackagesExcludingCountry(context, thFileName,
      	  					( (String)((( (HashMap)enParsedPackages.get(0)).get("CountryID")) )) );
                  		
                  	// Fresh entries go after the carried-over ones, so in the rewritten file a
                  	// country's packages follow those of all other countries.
                  	enPackageRecords.addAll(enParsedPackages);
                  	thPackageRecords.addAll(thParsedPackages);
                  		
    				//Build the XML entries for both languages
    				for (int i=0; i<enPackageRecords.size(); i++) {
    					// The loop runs over the English list and indexes the Thai list with the
    					// same i, so both merged lists must have the same length. Values are
    					// concatenated as they are, and a missing key is written as the text
    					// "null".
    					xmlEntry = "<CDATA>\n" + 
       							"\t<isPrepaid>" 
       								+ (String) ((HashMap<String, String>) enPackageRecords.get(i)).get("isPrepaid") 
       							+ "</isPrepaid>\n" +
       		        		    "   <is3g>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("is3g") 
       		        		    + "</is3g>\n" +
       		        		    "   <type>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("type") 
       		        		    + "</type>\n" +
       		        		    "   <lastupdate>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("lastupdate") 
       		        		    + "</lastupdate>\n" +
       		        		    "   <packid>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("packid") 
       		        		    + "</packid>\n" +
       		        		    "   <fcode>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("fcode") 
       		        		    + "</fcode>\n" +
       		        		    "   <fsubcode>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("fsubcode") 
       		        		    + "</fsubcode>\n" +
       		        		    "   <country>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("country") 
       		        		    + "</country>\n" +
       		        		    "   <package>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("package") 
       		        		    + "</package>\n" +
       		        		    "   <rate>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("rate") 
       		        		    + "</rate>\n" +
       		        		    "   <validity>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("validity") 
       		        		    + "</validity>\n" +
       		        		    "   <coverage>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("coverage") 
       		        		    + "</coverage>\n" +
       		        		    "   <vouchername>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("vouchername") 
       		        		    + "</vouchername>\n" +
       		        		    "   <expire>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("expire") 
       		        		    + "</expire>\n" +
       		        		    "   <expire_th>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("expire_th") 
       		        		    + "</expire_th>\n" +
       		        		    "   <integration_name>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("integration_name") 
       		        		    + "</integration_name>\n" +
       		        		    "   <difftime>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("difftime") 
       		        		    + "</difftime>\n" +
       		        		    "   <EFF_START_DT>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("EFF_START_DT") 
       		        		    + "</EFF_START_DT>\n" +
       		        		    "   <EFF_END_DT>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("EFF_END_DT") 
       		        		    + "</EFF_END_DT>\n" +
       		        		    "   <PRODUCT_NAME>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("PRODUCT_NAME") 
       		        		    + "</PRODUCT_NAME>\n" +
       		        		    "   <IR_COUNTRY>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("IR_COUNTRY") 
       		        		    + "</IR_COUNTRY>\n" +
       		        		    "   <CountryID>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("CountryID") 
       		        		    + "</CountryID>\n" +
       		        		    "   <GroupFeature>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("GroupFeature") 
       		        		    + "</GroupFeature>\n" +
       		        		    "   <PackageType>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("PackageType") 
       		        		    + "</PackageType>\n" +
       		        		    "   <Amount>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("Amount") 
       		        		    + "</Amount>\n" +
       		        		    "   <network_coverage>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("network_coverage") 
       		        		    + "</network_coverage>\n" +
       		        		    "   <Otherinfo>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("Otherinfo") 
       		        		    + "</Otherinfo>\n" +
       		        		    "   <ShowonApp>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("ShowonApp") 
       		        		    + "</ShowonApp>\n" +
       		        		    "   <checklistpage>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("checklistpage") 
       		        		    + "</checklistpage>\n" +
       		        		    "   <Outgoingcall>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("Outgoingcall") 
       		        		    + "</Outgoingcall>\n" +
       		        		    "   <SendSMS>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("SendSMS") 
       		        		    + "</SendSMS>\n" +
       		        		    "   <access_num>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("access_num") 
       		        		    + "</access_num>\n" +
       		        		    "   <pack_code>" 
       		        		    	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("pack_code") 
       		        		    + "</pack_code>\n" +
       		        		    "   <discount>" 
       		        		   	+ (String) ((HashMap<String, String>)enPackageRecords.get(i)).get("discount") 
       		        		    + "</discount>\n" +
    							"   <mobile_lastupdate>" + AppUtils.currentTimestamp() + "</mobile_lastupdate>\n" +
       		        		    "\t<userlastupdate>" + updateTime + "</userlastupdate>\n" + 
       		        		    "</CDATA>\n\n";
  
                        // mobile_lastupdate is recomputed for every entry through
                        // AppUtils.currentTimestamp. The loaders do not read that tag back, so it
                        // is freshly stamped on each rewrite.
                        enXmlEntries.add(xmlEntry);
                            
                        //TH version
                        xmlEntry = "<CDATA>\n" + 
   							"\t<isPrepaid>" 
   								+ (String) ((HashMap<String, String>) thPackageRecords.get(i)).get("isPrepaid") 
   							+ "</isPrepaid>\n" +
   		        		    "   <is3g>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("is3g") 
   		        		    + "</is3g>\n" +
   		        		    "   <type>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("type") 
   		        		    + "</type>\n" +
   		        		    "   <lastupdate>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("lastupdate") 
   		        		    + "</lastupdate>\n" +
   		        		    "   <packid>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("packid") 
   		        		    + "</packid>\n" +
   		        		    "   <fcode>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("fcode") 
   		        		    + "</fcode>\n" +
   		        		    "   <fsubcode>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("fsubcode") 
   		        		    + "</fsubcode>\n" +
   		        		    "   <country>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("country") 
   		        		    + "</country>\n" +
   		        		    "   <package>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("package") 
   		        		    + "</package>\n" +
   		        		    "   <rate>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("rate") 
   		        		    + "</rate>\n" +
   		        		    "   <validity>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("validity") 
   		        		    + "</validity>\n" +
   		        		    "   <coverage>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("coverage") 
   		        		    + "</coverage>\n" +
   		        		    "   <vouchername>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("vouchername") 
   		        		    + "</vouchername>\n" +
   		        		    "   <expire>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("expire") 
   		        		    + "</expire>\n" +
   		        		    "   <expire_th>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("expire_th") 
   		        		    + "</expire_th>\n" +
   		        		    "   <integration_name>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("integration_name") 
   		        		    + "</integration_name>\n" +
   		        		    "   <difftime>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("difftime") 
   		        		    + "</difftime>\n" +
   		        		    "   <EFF_START_DT>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("EFF_START_DT") 
   		        		    + "</EFF_START_DT>\n" +
   		        		    "   <EFF_END_DT>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("EFF_END_DT") 
   		        		    + "</EFF_END_DT>\n" +
   		        		    "   <PRODUCT_NAME>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("PRODUCT_NAME") 
   		        		    + "</PRODUCT_NAME>\n" +
   		        		    "   <IR_COUNTRY>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("IR_COUNTRY") 
   		        		    + "</IR_COUNTRY>\n" +
   		        		    "   <CountryID>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("CountryID") 
   		        		    + "</CountryID>\n" +
   		        		    "   <GroupFeature>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("GroupFeature") 
   		        		    + "</GroupFeature>\n" +
   		        		    "   <PackageType>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("PackageType") 
   		        		    + "</PackageType>\n" +
   		        		    "   <Amount>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("Amount") 
   		        		    + "</Amount>\n" +
   		        		    "   <network_coverage>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("network_coverage") 
   		        		    + "</network_coverage>\n" +
   		        		    "   <Otherinfo>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("Otherinfo") 
   		        		    + "</Otherinfo>\n" +
   		        		    "   <ShowonApp>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("ShowonApp") 
   		        		    + "</ShowonApp>\n" +
   		        		    "   <checklistpage>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("checklistpage") 
   		        		    + "</checklistpage>\n" +
   		        		    "   <Outgoingcall>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("Outgoingcall") 
   		        		    + "</Outgoingcall>\n" +
   		        		    "   <SendSMS>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("SendSMS") 
   		        		    + "</SendSMS>\n" +
   		        		    "   <access_num>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("access_num") 
   		        		    + "</access_num>\n" +
   		        		    "   <pack_code>" 
   		        		    	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("pack_code") 
   		        		    + "</pack_code>\n" +
   		        		    "   <discount>" 
   		        		   	+ (String) ((HashMap<String, String>)thPackageRecords.get(i)).get("discount") 
   		        		    + "</discount>\n" +
							"   <mobile_lastupdate>" + AppUtils.currentTimestamp() + "</mobile_lastupdate>\n" +
   		        		    "\t<userlastupdate>" + updateTime + "</userlastupdate>\n" + 
   		        		    "</CDATA>\n\n";
   							
                        // The Thai block has the same layout as the English one, so both files can
                        // be read by the same loaders.
                        thXmlEntries.add(xmlEntry);
    				}
  
  		      		// MODE_PRIVATE replaces any existing file with this name, so the whole merged
  		      		// list must be written each time. A write failure can leave a partly written
  		      		// file.
  		      		FileOutputStream enFileOutStream = context.openFileOutput(enFileName, Context.MODE_PRIVATE);
  		      		// The <XML> wrapper gives the file a single root element, so the readers can
  		      		// parse it as one document.
  		      		enFileOutStream.write("<XML>\n".getBytes());
  		      		// getBytes uses the platform default charset, the same one the readers'
  		      		// InputStreamReader uses.
  		      		for (int i=0; i<enXmlEntries.size(); i++) enFileOutStream.write(((String)(enXmlEntries.get(i))).getBytes());
  		      		enFileOutStream.write("</XML>".getBytes());
  		      		enFileOutStream.close();
  		      			
  		      		// The Thai file is written only after the English file has been closed. An
  		      		// exception between the two leaves the English file updated and the Thai file
  		      		// unchanged.
  		      		FileOutputStream thFileOutStream = context.openFileOutput(thFileName, Context.MODE_PRIVATE);
  		      		thFileOutStream.write("<XML>\n".getBytes());
  		      		for (int i=0; i<thXmlEntries.size(); i++) thFileOutStream.write(((String)(thXmlEntries.get(i))).getBytes());
  		      		thFileOutStream.write("</XML>".getBytes());
  		      		thFileOutStream.close();
              			
              		//Clear memory
              		cachedRecords.removeAll(cachedRecords);
  					// Emptying the instance lists stops a later sync on the same object from
  					// writing these entries twice. It runs only on this success path; after an
  					// exception the lists keep their contents into the next call.
  					enPackageRecords.removeAll(enPackageRecords);
  					thPackageRecords.removeAll(thPackageRecords);
  					enParsedPackages.removeAll(enParsedPackages);
  					thParsedPackages.removeAll(thParsedPackages);
  					enXmlEntries.removeAll(enXmlEntries);
  					thXmlEntries.removeAll(thXmlEntries);
      				}
      				// Reached both for a processed reply and for an empty body.
      				handled = true;
      			}
  			}
		} catch (FileNotFoundException e) {
			// Raised by openFileOutput when a cache file cannot be created.
			e.printStackTrace();
			handled = false;
		} catch (IOException e) {
			e.printStackTrace();
			handled = false;
		} catch (Exception e) {
			// Catches parse errors, short records, a missing AIS element and a non-Activity
			// context.
			handled = false;
			e.printStackTrace();
		}
		// Returns false unless the non-HTML branch ran to its end.
		return handled;
	}

	/**
	 * Returns the cached package maps, as keyed by syncPackages, for every entry whose trimmed
	 * CountryID differs from countryID (ignoring case) and whose ShowonApp is YES. For example,
	 * with countryID "JP", entries for "jp" are dropped and entries for "KR" are kept. A missing
	 * or unreadable file yields an empty list. A failure partway through returns the maps gathered
	 * so far.
	 */
	public ArrayList loadPackagesExcludingCountry(Context context, String xmlFileName, 
			String countryID) {
		// Result codes are recorded in rdl, but only the map list is returned.
		RoamingDetailsList rdl = new RoamingDetailsList();
		ArrayList <HashMap<String, String>> cachedPackages = 
			new ArrayList<HashMap<String, String>>();
		
		StringBuffer buf = new StringBuffer();
		
		try {
			// On first use no file exists; the FileNotFoundException is caught, and the empty list
			// lets the sync write only the fresh entries.
			InputStream inStream = context.openFileInput(xmlFileName);
		    
		    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		    String str = null;
		    
		    while((str = reader.readLine()) != null) { 
		        buf.append(str + "\n");
		    }
		    reader.close();
		    
		    Document dom = XmlHelper.parseDocument(
		    		AppUtils.escapeAmpersand(buf.toString()));
		    
		    //Get package entries
		    NodeList cdataList = dom.getElementsByTagName("CDATA");
		    
		    //Loop insert into list object
		    for (int i=0; i<cdataList.getLength(); i++){
		    	Element cdataEl = (Element)(cdataList.item(i));

		    	String currentCountryID;
		    	// Trimmed so that surrounding whitespace in the stored tag does not prevent a
		    	// match with the new CountryID.
		    	currentCountryID = XmlHelper.getElementText(
			    		cdataEl, "CountryID").trim();
		    	
		    	// The comparison ignores case, so "JP" and "jp" count as the same country. A null
		    	// countryID throws here and ends the loop with the list gathered so far.
		    	if (!(currentCountryID.equalsIgnoreCase(countryID.trim()))) {
		    		String showOnApp = 
			    			XmlHelper.getElementText(cdataEl, "ShowonApp");
		    		
		    		// Only shown entries are kept, so hidden entries of other countries are lost
		    		// when syncPackages rewrites the file.
		    		if (showOnApp.toUpperCase().equals("YES")){
			    		HashMap map = new HashMap<String, String>();
				    			    			
				    	map.put("isPrepaid",  
				    			XmlHelper.getElementText(
				    			cdataEl, "isPrepaid"));
				    	
				    	map.put("is3g",
				    			XmlHelper.getElementText(
				    			cdataEl, "is3g"));
				    	
				    	map.put("type",
				    			XmlHelper.getElementText(
				    			cdataEl, "type"));
				    	
				    	map.put("lastupdate",
				    			XmlHelper.getElementText(
				    			cdataEl, "lastupdate"));
				    	
				    	map.put("packid",
				    			XmlHelper.getElementText(
				    			cdataEl, "packid"));
				    	
				    	map.put("fcode",
				    			XmlHelper.getElementText(
				    			cdataEl, "fcode"));
				    	
				    	map.put("fsubcode",
				    			XmlHelper.getElementText(
				    			cdataEl, "fsubcode"));
				    	
				    	map.put("country",
				    			XmlHelper.getElementText(
				    			cdataEl, "country"));
				    	
				    	map.put("package",
				    			XmlHelper.getElementText(
				    			cdataEl, "package"));
				    	
				    	map.put("rate",
				    			XmlHelper.getElementText(
				    			cdataEl, "rate"));
				    	
				    	map.put("validity",
				    			XmlHelper.getElementText(
				    			cdataEl, "validity"));
				    	
				    	map.put("coverage",
				    			XmlHelper.getElementText(
				    			cdataEl, "coverage"));
				    	
				    	map.put("vouchername",
				    			XmlHelper.getElementText(
				    			cdataEl, "vouchername"));
				    	
				    	map.put("expire",
				    			XmlHelper.getElementText(
				    			cdataEl, "expire"));
				    	
				    	map.put("expire_th",
				    			XmlHelper.getElementText(
				    			cdataEl, "expire_th"));
				    	
				    	map.put("integration_name",
				    			XmlHelper.getElementText(
				    			cdataEl, "integration_name"));
				    	
				    	map.put("difftime",
				    			XmlHelper.getElementText(
				    			cdataEl, "difftime"));
				    	
				    	map.put("EFF_START_DT",
				    			XmlHelper.getElementText(
				    			cdataEl, "EFF_START_DT"));
				    	
				    	map.put("EFF_END_DT",
				    			XmlHelper.getElementText(
				    			cdataEl, "EFF_END_DT"));
				    	
				    	map.put("PRODUCT_NAME",
				    			XmlHelper.getElementText(
				    			cdataEl, "PRODUCT_NAME"));
				    	
				    	map.put("IR_COUNTRY",
				    			XmlHelper.getElementText(
				    			cdataEl, "IR_COUNTRY"));
				    	
				    	map.put("CountryID",
				    			XmlHelper.getElementText(
				    			cdataEl, "CountryID"));
				    	
				    	map.put("GroupFeature",
				    			XmlHelper.getElementText(
				    			cdataEl, "GroupFeature"));
				    	
				    	map.put("PackageType",
				    			XmlHelper.getElementText(
				    			cdataEl, "PackageType"));
				    	
				    	map.put("Amount",
				    			XmlHelper.getElementText(
				    			cdataEl, "Amount"));
				    	
				    	map.put("network_coverage",
				    			XmlHelper.getElementText(
				    			cdataEl, "network_coverage"));
				    	
				    	map.put("Otherinfo",
				    			XmlHelper.getElementText(
				    			cdataEl, "Otherinfo"));
				    	
				    	map.put("ShowonApp",
				    			XmlHelper.getElementText(
				    			cdataEl, "ShowonApp"));
				    	
				    	map.put("checklistpage",
				    			XmlHelper.getElementText(
				    			cdataEl, "checklistpage"));
				    	
				    	map.put("Outgoingcall",
				    			XmlHelper.getElementText(
				    			cdataEl, "Outgoingcall"));
				    	
				    	map.put("SendSMS",
				    			XmlHelper.getElementText(
				    			cdataEl, "SendSMS"));
				    	
				    	map.put("access_num",
				    			XmlHelper.getElementText(
				    			cdataEl, "access_num"));
				    	
				    	map.put("pack_code",
				    			XmlHelper.getElementText(
				    			cdataEl, "pack_code"));
				    	
				    	map.put("discount",
				    			XmlHelper.getElementText(
				    			cdataEl, "discount"));
				    	
				    	// Each map holds the same keys that syncPackages writes back.
				    	// userlastupdate and mobile_lastupdate are not copied, so the rewrite
				    	// stamps new values for them.
				    	cachedPackages.add(map);
			    	} //Show on app YES
		    	} // if (!(currentCountryID.equalsIgnoreCase(countryID.trim())))
		    }  //for
			    	
			// Reached only when every entry has been examined.
			rdl.setResultCode("000");
		    rdl.setResultMessage("Success");
		} catch (IOException e) {
				// A missing file lands here, and the empty list is still returned.
				e.printStackTrace();
				rdl.setResultCode("101");
				rdl.setResultMessage(e.getMessage());
				
		} catch (Exception e){
			// Parse and runtime errors are recorded here too, and the list gathered so far is
			// still returned.
			rdl.setResultCode("111");
			rdl.setResultMessage(e.getMessage());
		}
		
		// The returned list is the one syncPackages appends fresh entries to and later empties.
		return cachedPackages;	
	}
}
