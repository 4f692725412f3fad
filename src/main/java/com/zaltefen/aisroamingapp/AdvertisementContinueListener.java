/*
 * Clicking continue calls the advertisement activity's onStop directly, then starts MainDashboard
 * with the advertisement as the launching context; the advertisement activity is not finished
 * here.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;
import android.view.View;

class AdvertisementContinueListener implements View.OnClickListener {
    final Advertisement advertisement;

    AdvertisementContinueListener(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public void onClick(View view) {
        advertisement.onStop();
        Intent intent = new Intent(advertisement, MainDashboard.class);
        advertisement.startActivity(intent);
    }
}
