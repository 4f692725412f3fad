/*
 * Fetches the support-network list from the server, caches its payload in a private app file, and
 * later reads that file back as JSON grouped by name. updateSupportInfo stores the Context that
 * saveSupportFile uses and then writes the CDATA text of the first matching response element.
 * loadSupportList reads the file with its own Context, parseSupportJson turns each row of the
 * "table" array into a map with upper-case keys, and groupByName buckets the rows by NAME and
 * sorts each bucket by country for the current language.
 */
package com.zaltefen.controller;

import android.content.Context;
import android.util.Log;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SupportRepository {
	/**
	 * Set by updateSupportInfo just before it may call saveSupportFile, so each file write uses
	 * the context of the latest update.
	 */
	private static Context appContext;
	/**
	 * The writer and the reader share this name in the app's private file area, so a save replaces
	 * what the next load returns.
	 */
	private static String fileName = "datapackagedetail.text";

	/**
	 * Reads AppState's language; a null value makes the "th" check throw.
	 */
	private static String getLanguageCode() {
		return AppState.getLanguage();
	}

	private static List parseSupportJson(String jsonText) {
		ArrayList supportList = new ArrayList();
		String name, country, countryTh, network, display, type;

		try {
			JSONObject json = new JSONObject(jsonText);
			JSONArray contacts = json.getJSONArray("table");
			// One map per row; a row missing any of the six keys throws JSONException, which ends
			// the loop and keeps only the rows added before it.
			for (int row = 0; row < contacts.length(); row++) {
				HashMap map = new HashMap();
				JSONObject obj = contacts.getJSONObject(row);

				name = obj.getString("Name");
				country = obj.getString("Country");
				countryTh = obj.getString("CountryTH");
				network = obj.getString("Network");
				display = obj.getString("Display");
				type = obj.getString("type");

				map.put("NAME", name);
				map.put("COUNTRY", country);
				map.put("COUNTRYTH", countryTh);
				map.put("NETWORK", network);
				map.put("DISPLAY", display);
				map.put("TYPE", type);
				supportList.add(map);
			}

		} catch (JSONException e) {
			// A parse failure is only logged; rows gathered before it still go on to groupByName.
			e.printStackTrace();
		}

		return groupByName(supportList);
	}

	/**
	 * Groups rows into one inner list per distinct NAME, keeping the order in which names first
	 * appear, with listReferenceMap giving each name's index in the outer list. For example, names
	 * A, B, A give [[A1, A2], [B1]]. Each group is then sorted by Thai collation when the language
	 * is "th", otherwise by COUNTRY ignoring case.
	 */
	public static List groupByName(ArrayList supportListData) {
		List supportList = new ArrayList();
		HashMap<String, Integer> listReferenceMap = new HashMap<String, Integer>();
		int counter = 0;

		for (int a = 0; a < supportListData.size(); a++) {
			String selectedName = (String) ((HashMap) supportListData.get(a)).get("NAME");

			if (listReferenceMap.containsKey(selectedName)) {
				int listReference = (Integer) listReferenceMap.get(selectedName);
				ArrayList tempList = (ArrayList) supportList.get(listReference);
				tempList.add((HashMap) supportListData.get(a));
				supportList.set(listReference, tempList);
			} else {
				ArrayList tempList = new ArrayList();
				tempList.add((HashMap) supportListData.get(a));
				supportList.add(tempList);
				// After the add, counter equals supportList.size(), so counter - 1 is the index of
				// the group just appended.
				counter += 1;
				listReferenceMap.put(selectedName, counter - 1);
			}
		}

		for (int b = 0; b < supportList.size(); b++) {
			ArrayList tempList = (ArrayList) supportList.get(b);

			if (getLanguageCode().equalsIgnoreCase("th")) {
				tempList = sortByCountryTh(tempList);
			} else {
				tempList = sortByCountry(tempList);
			}

			supportList.set(b, tempList);
		}

		return supportList;
	}

	public static void updateSupportInfo(Context context) {
		appContext = context;

		ServiceClient client = new ServiceClient();
		ApiRequest request = new ApiRequest(context);

		// These request values are fixed constants, not read from AppState.
		String msisdn = "0800000000";
		String lastUpdate = "20140828145157";

		request.addParam("cmd", "upSupport");
		request.addParam("msisdn", msisdn);
		request.addParam("lastUpdate", lastUpdate);
		request.addParam("u", "YOUR_API_USER");
		request.addParam("p", "YOUR_API_PASSWORD");

		// A send failure is only logged; the response body is still read below.
		try {
			client.sendRequest(HttpMethod.POST, request);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// When openHtmlLink returns true nothing is parsed or saved, and the cached file keeps its
		// previous contents.
		if (!AppUtils.openHtmlLink(context, request.getResponseBody())) {
			String responseStr = request.getResponseBody();

			Log.d("response", "response = " + responseStr);

			Document doc = client.parseXml(responseStr);
			// A body that fails to parse leaves the cache untouched. When the document has no
			// matching element, nodes.item(0) returns null and AISNode is null.
			if (doc != null) {
				NodeList nodes = doc.getElementsByTagName("AIS");
				Element AISNode = (Element) nodes.item(0);

				HashMap<String, String> AISList = new HashMap<String, String>();
				AISList.put("STATUS", client.getElementText(AISNode, "STATUS"));
				AISList.put("DETAIL", client.getElementText(AISNode, "DETAIL"));
				AISList.put("NWTYPE", client.getElementText(AISNode, "NWTYPE"));
				AISList.put("MSISDN", client.getElementText(AISNode, "MSISDN"));
				AISList.put("PORTALID",
						client.getElementText(AISNode, "PORTALID"));
				AISList.put("LASTUPDATE",
						client.getElementText(AISNode, "LASTUPDATE"));
				AISList.put("CDATA", client.getElementText(AISNode, "CDATA"));

				// Save in data file
				saveSupportFile(AISList.get("CDATA"));

			}
		}
	}

	/**
	 * Sorts in place; the returned list is the same object that was passed in.
	 */
	public static ArrayList sortByCountry(ArrayList contactList) {
		Log.d("Sort", "Before String Sort = " + contactList);
		Collections.sort(contactList, new CountryComparator());
		Log.d("Sort", "After String Sort = " + contactList);

		return contactList;
	}

	public static ArrayList sortByCountryTh(ArrayList contactList) {
		Log.d("Sort", "Before String Sort = " + contactList);

		// A new Thai collator is created on each call, which groupByName makes once per group.
		Collator thaiCollator = Collator.getInstance(new Locale("TH"));
		Collections.sort(contactList, new CountryThaiComparator(thaiCollator));

		Log.d("Sort", "After String Sort = " + contactList);

		return contactList;
	}

	/**
	 * A missing or unreadable file is only logged. The empty text then fails JSON parsing, which
	 * is also caught, so the result is an empty list.
	 */
	public static List loadSupportList(Context context) {
		String line;
		StringBuffer buffer = new StringBuffer();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.openFileInput(fileName)));

			while ((line = reader.readLine()) != null) {
				// Each line gets "\n" added back, so the text matches the file apart from a
				// possible extra trailing newline.
				buffer.append(line + "\n");
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return parseSupportJson(buffer.toString());
	}

	private static void saveSupportFile(String xmlBody) {
		try {
			FileOutputStream fs = appContext.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			// getBytes uses the platform default charset, the same one the InputStreamReader in
			// loadSupportList decodes with.
			fs.write(xmlBody.getBytes());
			fs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
