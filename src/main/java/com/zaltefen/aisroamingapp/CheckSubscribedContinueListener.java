/*
 * Click handler for the continue action on the CheckSubscribed screen: it opens MainDashboard with
 * FLAG_ACTIVITY_CLEAR_TOP, then finishes CheckSubscribed so it is not left behind.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

class CheckSubscribedContinueListener implements View.OnClickListener {

    final CheckSubscribed checkSubscribed;

    CheckSubscribedContinueListener(CheckSubscribed checkSubscribed) {
        this.checkSubscribed = checkSubscribed;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(checkSubscribed, MainDashboard.class);
        // With CLEAR_TOP, if MainDashboard is already in the task, the activities above it are
        // closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        checkSubscribed.startActivity(intent);
        checkSubscribed.finish();
    }
}
