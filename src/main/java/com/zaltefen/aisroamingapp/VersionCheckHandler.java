/*
 * Response handler for the version check, built on an async HTTP TextHttpResponseHandler. On
 * success it reads the JSON body's "version" string, converts it to a code through the dashboard,
 * and shows the update dialog when that code is newer; a failure is only logged.
 */
package com.zaltefen.aisroamingapp;

import android.util.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckHandler extends com.loopj.android.http.TextHttpResponseHandler{
	final MainDashboard dashboard;
	
	
	VersionCheckHandler(MainDashboard dashboard)
	{
		this.dashboard = dashboard;
	}
	
	// success callback: prompts for an update when the server reports a newer version
	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		Log.d("","test statusCode:"+statusCode);
		try {
			 
			JSONObject jsonobj = new JSONObject(responseBody);
			
			String serverVersionName = jsonobj.getString("version");
			
			int serverVersionCode = dashboard.parseVersionCode(serverVersionName);
			
			// A server code of 0 is never treated as newer: with current 5 and server 0 nothing
			// shows. A missing "version" key throws JSONException, which is only printed.
			if (dashboard.currentVersionCode < serverVersionCode && serverVersionCode != 0 )
			{
				dashboard.showUpdateDialog();
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	// failure callback
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody,
			Throwable error) {
		
		Log.d("","test statusCode:"+statusCode);
		
	}

}
