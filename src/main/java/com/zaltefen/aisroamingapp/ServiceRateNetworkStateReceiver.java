/*
 * Updates ServiceRate's mobile and wifi connectivity flags on each broadcast, so that at most one
 * of them is true afterwards.
 */
package com.zaltefen.aisroamingapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ServiceRateNetworkStateReceiver extends BroadcastReceiver {
	final ServiceRate serviceRate;

	ServiceRateNetworkStateReceiver(ServiceRate serviceRate) {
		this.serviceRate = serviceRate;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Either network may be null on devices lacking it.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Missing network info counts as not connected.
		boolean mobileInternet;
		if (mobileInfo != null) {
			mobileInternet = mobileInfo.isConnected();
		} else {
			mobileInternet = false;
		}

		boolean wifiInternet;
		if (wifiInfo != null) {
			wifiInternet = wifiInfo.isConnected();
		} else {
			wifiInternet = false;
		}

		// Mobile takes priority: with both networks connected, only mobileConnected is set and
		// wifiConnected is cleared.
		if (mobileInternet) {
			this.serviceRate.mobileConnected = true;
			this.serviceRate.wifiConnected = false;
		} else if (wifiInternet) {
			this.serviceRate.mobileConnected = false;
			this.serviceRate.wifiConnected = true;
		} else if (!wifiInternet && !mobileInternet) {
			this.serviceRate.mobileConnected = false;
			this.serviceRate.wifiConnected = false;
		}

	}
}
