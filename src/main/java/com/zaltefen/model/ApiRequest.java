/*
 * Carries one API call's inputs and outputs: ServiceClient reads the context, url, params and
 * headers, then writes the status code, reason phrase and body back. getParams returns the live
 * list, and an empty url makes ServiceClient use its default endpoint.
 */
package com.zaltefen.model;

import android.content.Context;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Helper class that holds everything that is needed to execute the API call
 */
public class ApiRequest {
	private Context context;
	private int statusCode;
	private String errorMessage;
	private String responseBody;
	private ArrayList params = new ArrayList();
	private ArrayList headers = new ArrayList();
	private String url = "";

	public ApiRequest(Context context) {
		this.context = context;
	}
	public Context getContext() {
		return context;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void addParam(String name,String value) {
		// The name ClearAll is a command, not a parameter: it empties the list, and ServiceClient
		// sends it after each successful call so params do not carry into the next request.
		if (name.equals("ClearAll")) {
			params.removeAll(params);
		} else {
			params.add(new BasicNameValuePair(name,value));
		}

	}
	public String getUrl() {
		return url;
	}
	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}
	public String getResponseBody() {
		return responseBody;
	}
	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
	}
	public String getErrorMessage(){
		return errorMessage;
	}
	public int getStatusCode(){
		return statusCode;
	}
	public ArrayList getParams() {
		return params;
	}
	public ArrayList getHeaders() {
		return headers;
	}
}
