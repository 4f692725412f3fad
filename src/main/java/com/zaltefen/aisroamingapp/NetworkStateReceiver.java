/*
 * Broadcast receiver that maps the current mobile and Wi-Fi connectivity onto AppState's
 * connection status and the title bar's state. Mobile data takes priority when both are up: it
 * records MOBILE, sets the phone number field to "3g", and reports STATE_ONLINE with
 * STATE_SUCCESS. Wi-Fi alone reports STATE_WIFI, and no connection reports STATE_OFFLINE.
 */
package com.zaltefen.aisroamingapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zaltefen.controller.AppState;

class NetworkStateReceiver extends BroadcastReceiver {

	final CustomTitleBar titleBar;

	NetworkStateReceiver(CustomTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("", "BroadcastReceiver");
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo infoWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// A missing NetworkInfo counts as not connected, and a network that is still connecting
		// counts as connected.
		boolean mobileConnected = info3g != null ? info3g.isConnectedOrConnecting() : false;
		boolean wifiConnected = infoWiFi != null ? infoWiFi.isConnectedOrConnecting() : false;

		if (mobileConnected) {
			AppState.setPhoneNumber("3g");
			AppState.setConnectionStatus("MOBILE");
			titleBar.onStateChanged(CustomTitleBar.STATE_ONLINE, CustomTitleBar.STATE_SUCCESS);
		} else if (wifiConnected) {
			AppState.setConnectionStatus("WIFI");
			titleBar.onStateChanged(CustomTitleBar.STATE_WIFI, 0);
		} else if (!wifiConnected && !mobileConnected) {
			AppState.setConnectionStatus("NOT_CONNECT");
			titleBar.onStateChanged(CustomTitleBar.STATE_OFFLINE, 0);
		}
	}
}
