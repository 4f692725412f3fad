/*
 * Fetches roaming tariff data for one country into a RoamingResponse, and separately converts
 * tariff rows to and from an XML file in private app storage. updateTariff posts the request,
 * checks the response's STATUS and CDATA, picks one row of the CDATA table, and puts identical
 * field maps into the 2G and 3G lists, reporting the outcome through roaming.setMessage.
 * formatTariffXml turns row maps into CDATA blocks, and saveTariffFile wraps those blocks in an
 * XML root and writes them. loadTariff parses that file back into row maps with the same keys.
 */
package com.zaltefen.controller;

import android.content.Context;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.XmlHelper;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;
import com.zaltefen.model.RoamingResponse;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class TariffRepository {

	/**
	 * Maps an empty value to "-", so empty tariff cells appear as a dash in the generated XML.
	 */
	private String dashIfEmpty(String s) {
        if((s.equals("")) || (s.equals(null)))
            return "-";
        return s;
    }
    
	/**
	 * The status parameter is a local copy, so assigning it here never reaches the caller; the
	 * outcome is visible only through roaming's message and rate lists.
	 */
	public static void updateTariff(Context context, String country, String is3G, String isPrepaid,  String status, RoamingResponse roaming) {
		ApiRequest request = new ApiRequest(context);
        ServiceClient client = new ServiceClient();


        String lastUpdate = "20000717152609";

        request.addParam("cmd", "upTariff");
        request.addParam("country", country);
        request.addParam("is3G", is3G);
        request.addParam("isPrepaid", isPrepaid);
        request.addParam("lastUpdate", lastUpdate);
        request.addParam("u", "YOUR_API_USER");
		request.addParam("p", "YOUR_API_PASSWORD");
		

        // A send failure is only logged; the response body (null then) is still read below.
        try {
            client.sendRequest(HttpMethod.POST, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When openHtmlLink returns true the method ends without setting a message or any list on
        // roaming.
        if (!AppUtils.openHtmlLink(context, request.getResponseBody())) {
            String responseStr = request.getResponseBody();

	        ArrayList<HashMap<String, String>> response = new ArrayList<HashMap<String, String>>();
	        Document doc = client.parseXml(responseStr);
	        // A body that does not parse (none after a send failure) sets "statusError".
	        if (doc == null) {
	            status = "statusError";
	            roaming.setMessage(status);
	            return;
	        }
	        NodeList nodes = doc.getElementsByTagName("AIS");
	        // nodes.item(0) returns null when the document has no matching element.
	        Element AISNode = (Element) nodes.item(0);

	        HashMap<String, String> AISList = new HashMap<String, String>();
	        AISList.put("STATUS", client.getElementText(AISNode, "STATUS"));
	        AISList.put("DETAIL", client.getElementText(AISNode, "DETAIL"));
	        AISList.put("CDATA", client.getElementText(AISNode, "CDATA"));
	        AISList.put("PORTALTID", client.getElementText(AISNode, "PORTALTID"));
	        response.add(AISList);
	        
	        // Only STATUS "000" goes on to read the table; any other STATUS sets "statusError".
	        if (response.get(0).get("STATUS").equals("000")) {
	            
	            if (!response.get(0).get("CDATA").equals("") && !response.get(0).get("CDATA").equals(null)) {

	            	// Success is recorded before a row is chosen, so the checks below can still
	            	// replace it with "statusError".
	            	status = "statusSuccess";
		            roaming.setMessage(status);

					String cdata = response.get(0).get("CDATA");
					String userLastUpdate = "";

					// substring and split
                	String[] rows = null;
                	// Rows are separated by "//". For example, "//r1//r2" splits into "", "r1" and
                	// "r2", and the remove below drops the leading empty entry.
                	rows = cdata.split("//");

                	List<String> list = new ArrayList<String>(Arrays.asList(rows));
                	// List.remove(Object) drops only the first "" it finds, so a second empty
                	// entry later in the table stays in rows.
                	list.remove("");
                	rows = list.toArray(new String[list.size()]);

	                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
	                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	                // The local time of this fetch, formatted as yyyyMMddHHmmss, is stored in each
	                // row as userlastupdate.
	                userLastUpdate = sdf.format(calendar.getTime());
	
	                ArrayList<HashMap<String, String>> list2GCountryRoaming = new ArrayList<HashMap<String, String>>();
                	ArrayList<HashMap<String, String>> list3gCountryRoaming = new ArrayList<HashMap<String, String>>();

                	// take the first row whose fifth field is empty or "0"
        			String selectedRow = null;
		        	for(int i = 0; i < rows.length; i++) {
			        		// The -1 limit keeps trailing empty fields. For example, "a|b|c|d|"
			        		// gives five fields with an empty fifth, while the default split would
			        		// give four, and reading index 4 would then throw.
			        		String[] splitByBar = rows[i].split("\\|", -1);
			        		// A row needs at least five fields here; if no row matches,
			        		// selectedRow stays null and "statusError" is set below.
			        		if(    splitByBar[4].equals("")
			        			|| splitByBar[4].equals("0")
			        			|| splitByBar[4].equals(null)) {
			        			
			        			selectedRow = rows[i];
			        			break;
			        		}
			        }

		        	if (selectedRow == null) {
		        		status = "statusError";
		        		roaming.setMessage(status);
		        		return;
		        	}
		        	String[] thisItem = null;
		        	// The chosen row needs at least 34 fields, because indexes up to 33 are read
		        	// below.
		        	thisItem = selectedRow.split("\\|", -1); //need = -1 fix error spite

			        HashMap<String, String> o2gList = new HashMap<String, String>();
			        // Reads columns 2, 3, 5, 6, 7, 10, 13, 14, 15 and 33 into these keys, and the
			        // other columns are not read.
			        o2gList.put("countryen",      thisItem[2]);
			        o2gList.put("countryth",      thisItem[3]);
			        o2gList.put("localcall",      thisItem[5]);
			        o2gList.put("calltothai",     thisItem[6]);
			        o2gList.put("calltoother",    thisItem[7]);
			        o2gList.put("recievecall",     thisItem[10]);
			        o2gList.put("sms",           thisItem[13]);
			        o2gList.put("data",          thisItem[14]);
			        o2gList.put("datablock",     thisItem[15]);
			        o2gList.put("lastupdate",    thisItem[33]);
			        o2gList.put("userlastupdate", userLastUpdate);
			        list2GCountryRoaming.add(o2gList);  
	                // The 2G list holds a single entry: the one selected row.
	                roaming.setRate2gList(list2GCountryRoaming);

					// Built from the same columns as the 2G map, so both lists hold identical
					// values.
					HashMap<String, String> o3gList = new HashMap<String, String>();
			        o3gList.put("countryen",      thisItem[2]);
			        o3gList.put("countryth",      thisItem[3]);
			        o3gList.put("localcall",      thisItem[5]);
			        o3gList.put("calltothai",     thisItem[6]);
			        o3gList.put("calltoother",    thisItem[7]);
			        o3gList.put("recievecall",     thisItem[10]);
			        o3gList.put("sms",           thisItem[13]);
			        o3gList.put("data",          thisItem[14]);
			        o3gList.put("datablock",     thisItem[15]);
			        o3gList.put("lastupdate",    thisItem[33]);
			        o3gList.put("userlastupdate", userLastUpdate);
			        list3gCountryRoaming.add(o3gList);
			        roaming.setRate3gList(list3gCountryRoaming);

	            } else {
            		status = "statusError";
		            roaming.setMessage(status);
	            }
	        } else {
	            status = "statusError";
	            roaming.setMessage(status);
	        }
        }
    }

	/**
	 * Builds one CDATA block per row map. The two country names are inserted as they are, and
	 * every other field passes through dashIfEmpty, so each of those keys must be present in the
	 * map. Values are not XML-escaped, so loadTariff runs escapeAmpersand on the file text before
	 * parsing it.
	 */
	public ArrayList formatTariffXml(ArrayList array) {
        ArrayList result = new ArrayList();
        for(int i = 0; i < array.size(); i++) {
            StringBuilder tempString = new StringBuilder();

            tempString.append("<CDATA>\n");
            // A missing country key is written as the text "null" by string concatenation.
            tempString.append("\t<countryen>" + ((HashMap) array.get(i)).get("countryen")
                            + "</countryen>\n");
            tempString.append("\t<countryth>" + ((HashMap) array.get(i)).get("countryth")
                            + "</countryth>\n");
            tempString.append("\t<calltothai>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("calltothai"))
                            + "</calltothai>\n");
            tempString.append("\t<localcall>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("localcall"))
                            + "</localcall>\n");
            tempString.append("\t<calltoother>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("calltoother"))
                            + "</calltoother>\n");
            // These tags have no tab indent; whitespace between elements does not affect the
            // values loadTariff reads.
            tempString.append("<recievecall>"
					 + dashIfEmpty((String) ((HashMap) array.get(i)).get("recievecall"))
					 + "</recievecall>\n");
            tempString.append("<sms>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("sms"))
                            + "</sms>\n");
            tempString.append("<data>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("data"))
                            + "</data>\n");
            tempString.append("\t<datablock>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("datablock"))
                            + "</datablock>\n");
            tempString.append("\t<lastupdate>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("lastupdate"))
                            + "</lastupdate>\n");
            tempString.append("<userlastupdate>"
                            + dashIfEmpty((String) ((HashMap) array.get(i)).get("userlastupdate"))
                            + "</userlastupdate>\n");
            tempString.append("</CDATA>\n\n");

            result.add(tempString.toString());
        }

        return result;
    }
    
    /**
     * Reads the whole file, escapes ampersands, parses it, and turns each CDATA element into a row
     * map with the keys that updateTariff and formatTariffXml use. A missing file is only logged,
     * and parsing then receives an empty string.
     */
    public void loadTariff(Context context, String fileName, RoamingResponse roaming) {

        ArrayList<HashMap<String, String>> tariffList = new ArrayList<HashMap<String, String>>();

        String line;
        StringBuffer buffer = new StringBuffer();
        ServiceClient client = new ServiceClient();

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                            context.openFileInput(fileName)));

            while ((line = reader.readLine()) != null) {
                    buffer.append(line + "\n");
            }
            reader.close();

        } catch (IOException e) {
                e.printStackTrace();
        }

        // Escaping comes before parsing because formatTariffXml writes values unescaped, and a
        // bare ampersand would make the document invalid XML.
        String escapedXmlString = AppUtils.escapeAmpersand(buffer.toString());
        Document doc = XmlHelper.parseDocument(escapedXmlString);
        NodeList nodes = doc.getElementsByTagName("CDATA");
        if (nodes.getLength() != 0) {
	        for (int i = 0; i < nodes.getLength(); i++) {
	            Element cdataElement = (Element) nodes.item(i);
	
	            HashMap<String, String> tariffRow = new HashMap<String, String>();
	            tariffRow.put("countryen",     client.getElementText(cdataElement, "countryen"));
	            tariffRow.put("countryth", 	client.getElementText(cdataElement, "countryth"));
	            tariffRow.put("localcall",     client.getElementText(cdataElement, "localcall"));
	            tariffRow.put("calltothai",    client.getElementText(cdataElement, "calltothai"));
	            tariffRow.put("calltoother",   client.getElementText(cdataElement, "calltoother"));
	            tariffRow.put("recievecall",    client.getElementText(cdataElement, "recievecall"));
	            tariffRow.put("sms",          client.getElementText(cdataElement, "sms"));
	            tariffRow.put("data",         client.getElementText(cdataElement, "data"));
	            tariffRow.put("datablock",    client.getElementText(cdataElement, "datablock"));
	            tariffRow.put("lastupdate",   client.getElementText(cdataElement, "lastupdate"));
	            tariffRow.put("userlastupdate", client.getElementText(cdataElement, "userlastupdate"));

	            tariffList.add(tariffRow);

	            // Called inside the loop with the same growing list, so after the loop roaming
	            // holds every row. With no CDATA elements it is never called, and roaming keeps
	            // whatever list it had.
	            roaming.setRoamingList(tariffList);
	        }
        }

    }

    /**
     * Overwrites the file with the entries wrapped in an XML root. Each entry is written via
     * toString, so it must already be a complete CDATA block like those from formatTariffXml,
     * which is the shape loadTariff parses.
     */
    public void saveTariffFile(Context context, ArrayList xmlEntries, String fileName) {
        try {
                FileOutputStream fs = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fs.write("<XML>\n".getBytes());

                for(int i = 0; i < xmlEntries.size(); i++) {
                    fs.write(xmlEntries.get(i).toString().getBytes());
                }

                fs.write("</XML>".getBytes());

                fs.close();
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
    }
    
}
