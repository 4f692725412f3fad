/*
 * Goes to MainDashboard and finishes ChangeProfile; FLAG_ACTIVITY_CLEAR_TOP clears the activities
 * above an existing MainDashboard in the task instead of stacking another copy.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

/**
 * Listener that opens MainDashboard.
 */
class OpenDashboardListener implements View.OnClickListener {
    final ChangeProfile profile;

    OpenDashboardListener(ChangeProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(profile, MainDashboard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        profile.startActivity(intent);
        profile.finish();
    }
}
