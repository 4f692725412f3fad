/*
 * Finishes the PackageDetail screen on tap. If finishing throws, the exception message is shown as
 * an Error through the activity's helper.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

class PackageDetailCloseListener implements View.OnClickListener {
	final PackageDetail activity;

	PackageDetailCloseListener(PackageDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			this.activity.finish();
		} catch (Exception e) {
			this.activity.helper.showMessage(this.activity, "Error", e.getMessage());
		}
	}
}
