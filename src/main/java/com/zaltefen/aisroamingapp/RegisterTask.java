/*
 * Sends the registration request and posts its result back through runOnUiThread. It posts the
 * command, number, password, email and API credentials through ServiceClient, parses the XML reply
 * into a status map on Register.mobileInfo, and hands the isSuccess outcome to a
 * RegisterResultRunnable.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.util.Log;

import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.http.HttpMethod;
import com.zaltefen.http.ServiceClient;
import com.zaltefen.model.ApiRequest;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class RegisterTask implements Runnable {
	private final Dialog progressDialog;
	final Register register;

	RegisterTask(Register register, Dialog progressDialog) {
		this.register = register;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		ServiceClient client = new ServiceClient();
		ApiRequest request = new ApiRequest(this.register);
		request.addParam("cmd", "register");
		request.addParam("msisdn", this.register.mobile);
		request.addParam("password", this.register.password);
		request.addParam("email", this.register.email);
		request.addParam("u", "YOUR_API_USER");
		request.addParam("p", "YOUR_API_PASSWORD");

		try {
			client.sendRequest(HttpMethod.POST, request);
		} catch (Exception e) {
			// The dialog is dismissed at once on a send failure, but execution still continues to
			// the response check below.
			this.progressDialog.dismiss();
			e.printStackTrace();
			Log.e(this.getClass().getName(), "error : " + e.getMessage());
		}

		// When the body is handed off as an HTML link, or a failed send left none (ServiceClient has
		// then told the user), the XML parsing below is skipped.
		if (!AppUtils.openHtmlLink(this.register, request.getResponseBody()) && request.getResponseBody() != null) {
			String body = request.getResponseBody();
			Log.d(this.getClass().getName(), "register : " + body);
			Document document = client.parseXml(body);
			// Only the first element with that tag is read for the result fields.
			Element element = (Element) document.getElementsByTagName("AIS").item(0);
			HashMap result = new HashMap();
			result.put("STATUS", client.getElementText(element, "STATUS"));
			result.put("DETAIL", client.getElementText(element, "DETAIL"));
			result.put("MSISDN", client.getElementText(element, "NWTYPE"));
			result.put("PORTALID", client.getElementText(element, "PORTALID"));
			// mobileInfo is set before the runnable is posted because RegisterResultRunnable reads
			// its STATUS entry.
			this.register.mobileInfo = result;
			boolean statusOk = this.register.isSuccess();
			this.register.runOnUiThread(new RegisterResultRunnable(this, statusOk));
		}
		// Reached on every path, so the progress dialog closes even when no XML was parsed.
		this.progressDialog.dismiss();

	}
}
