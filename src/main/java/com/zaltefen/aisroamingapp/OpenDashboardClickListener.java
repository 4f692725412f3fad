/*
 * Opens MainDashboard from the ChangeProfile screen with FLAG_ACTIVITY_CLEAR_TOP, so activities
 * above an existing dashboard are cleared, and then finishes ChangeProfile.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

class OpenDashboardClickListener implements View.OnClickListener {

	final ChangeProfile profile;

	OpenDashboardClickListener(ChangeProfile profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		Intent mainDashboard = new Intent(profile, MainDashboard.class);
		mainDashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		profile.startActivity(mainDashboard);
		profile.finish();
	}
}
