/*
 * Rate-app handler. It closes the shared AlertDialogs dialog, then opens the store page for
 * dashboard.packageName.
 */
package com.zaltefen.aisroamingapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zaltefen.controller.utils.AlertDialogs;

class RateAppListener implements View.OnClickListener {
	final MainDashboard dashboard;

	RateAppListener(MainDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		AlertDialogs.alertDialog.dismiss();
		Uri uri;
		Intent intent;

		try {
			// The market: scheme needs an installed store app. Without one, startActivity throws
			// ActivityNotFoundException and the catch opens the same page over https instead.
			uri = Uri.parse("market://details?id=" + dashboard.packageName);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			dashboard.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			uri = Uri.parse("https://play.google.com/store/apps/details?id="
					+ dashboard.packageName);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			dashboard.startActivity(intent);
		}
	}
}
