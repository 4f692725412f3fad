/*
 * Builds and posts package-subscription requests, and fills state pickers from a contact list.
 * requestPackage chooses the parameter set by customer type, sends it as a POST through
 * ServiceClient, then reads the status, body and error back from the same ApiRequest object. When
 * AppUtils.openHtmlLink accepts the body, parsing is skipped; otherwise the body is parsed as
 * subscriber XML into the returned PackageInfo. Exceptions raised after the request objects are
 * built are caught and reported inside that PackageInfo instead of being thrown. The two static
 * state helpers share the contact list's order, with the name list shifted by one for its prompt
 * entry.
 */
package com.zaltefen.controller;

import android.content.Context;
import android.util.Log;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.http.ConfigFlags;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;
import com.zaltefen.model.ContactDetails;
import com.zaltefen.model.PackageInfo;
import com.zaltefen.model.list.ContactDetailsList;

import java.util.ArrayList;

public class PackageRequester {

    /**
     * Returns the state code of the last contact whose state name matches ignoring case, or ""
     * when none matches; a null state name throws.
     */
    public static String getStateCodeByName(ContactDetailsList contactList, String stateName) {
        String stateCode = "";
        for (ContactDetails contact: contactList.getContacts()) {
            if (stateName.equalsIgnoreCase(contact.getStateName())) {
                stateCode = contact.getStateCode();
            }
        }
        return stateCode;
    }

    /**
     * Index 0 is always the prompt string, so state name i of the contact list sits at position i + 1.
     */
    public static ArrayList getStateNameList(ContactDetailsList contactList, Context context) {
        ArrayList stateNameList = new ArrayList();
        stateNameList.add(context.getResources().getString(R.string.choose_select));
        for (ContactDetails contact: contactList.getContacts()) {
            stateNameList.add(contact.getStateName());
        }
        return stateNameList;
    }

	/**
	 * isAccNo is sent under the "lastUpdate" key for both customer groups, while serviceAccNo and
	 * buyBy are sent only for prepaid.
	 */
	public PackageInfo requestPackage(Context context,CustomerType customerType, String mode, String phoneNumber, String serviceAccNo,String packageCode, String packageName, String favCountry, String favCountryTwo,String dataString, String buyBy, String country, String msisdn, String oAccNo,String isAccNo) {
        ApiRequest request = new ApiRequest(context);
        ServiceClient client = new ServiceClient();

        PackageInfo packageInfo = new PackageInfo();
		// A null or empty favourite-country code is replaced by the literal text "null", so both
		// fcode fields always carry a value.
		if (favCountry == null || favCountry.equalsIgnoreCase("")) {
			favCountry = "null";
		}
		if (favCountryTwo == null || favCountryTwo.equalsIgnoreCase("")) {
			favCountryTwo = "null";
		}

        try {
			// Postpaid sends neither accNum nor vname. Its two branches differ only in whether
			// "dt" is added, chosen by whether dataString is blank after trimming. A null
			// dataString throws here and ends in the catch below.
			if (customerType == CustomerType.PostPaid_2G
					|| customerType == CustomerType.PostPaid_3G) {

				if (!dataString.trim().equalsIgnoreCase("")) {
					request.addParam("cmd", mode);
					request.addParam("msisdn", phoneNumber);
					request.addParam("packCode", packageCode);
					request.addParam("packName", packageName);
					request.addParam("fcode", favCountry);
					request.addParam("fcode2", favCountryTwo);
					request.addParam("dt", dataString);
					request.addParam("country", country);
					request.addParam("lastUpdate", isAccNo);
					request.addParam("u", "YOUR_API_USER");
					request.addParam("p", "YOUR_API_PASSWORD");
				} else {
					request.addParam("cmd", mode);
					request.addParam("msisdn", phoneNumber);
					request.addParam("packCode", packageCode);
					request.addParam("packName", packageName);
					request.addParam("fcode", favCountry);
					request.addParam("fcode2", favCountryTwo);
					request.addParam("country", country);
					request.addParam("lastUpdate", isAccNo);
					request.addParam("u", "YOUR_API_USER");
					request.addParam("p", "YOUR_API_PASSWORD");
				}
			}
			// Prepaid adds accNum and vname; "dt" is sent only when prepaidDateMode is 1. Any other
			// customer type sends just an empty request.
			if (customerType == CustomerType.PrePaid_2G
					|| customerType == CustomerType.PrePaid_3G) {

				// The "dt" parameter is added before the others; with any other flag value prepaid
				// requests omit it even when dataString is set.
				if (ConfigFlags.prepaidDateMode == 1) {
					request.addParam("dt", dataString);
				}

				request.addParam("cmd", mode);
				request.addParam("msisdn", phoneNumber);
				request.addParam("accNum", serviceAccNo);
				request.addParam("packCode", packageCode);
				request.addParam("packName", packageName);
				request.addParam("fcode", favCountry);
				request.addParam("fcode2", favCountryTwo);
				request.addParam("vname", buyBy);
				request.addParam("country", country);
				request.addParam("lastUpdate", isAccNo);
				request.addParam("u", "YOUR_API_USER");
				request.addParam("p", "YOUR_API_PASSWORD");
			}

            // The call's outcome is not returned; status, body and error message are read
            // afterwards from the request object.
            client.sendRequest(HttpMethod.POST, request);

            // The joined "status|body|error" text feeds only the debug log below.
            String response = request.getStatusCode() + "|"
                    + request.getResponseBody() + "|"
                    + request.getErrorMessage();

            // When openHtmlLink returns true the body is left unparsed and the empty PackageInfo
            // created above is returned.
            if (!AppUtils.openHtmlLink(context, request.getResponseBody())) {
                packageInfo = AppUtils.parseSubscriberXml(request.getResponseBody());
            }
            Log.d("testSubscribed",response+"");

        } catch (Exception e) {
            e.printStackTrace();
            packageInfo.setName("99999");
            packageInfo.setCode(e.getMessage());
        }
        return packageInfo;
    }


}
