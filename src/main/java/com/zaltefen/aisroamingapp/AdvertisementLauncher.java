/*
 * Runnable that, when run, opens the MainDashboard screen from the Advertisement activity; the
 * advertisement screen itself is not finished here.
 */
package com.zaltefen.aisroamingapp;

import android.content.Intent;

class AdvertisementLauncher implements Runnable {

    final Advertisement advertisement;

    AdvertisementLauncher(Advertisement advertisement) {
        this.advertisement = advertisement;
    }

    @Override
    public void run() {
        Intent in = new Intent(advertisement,MainDashboard.class);
        advertisement.startActivity(in);
    }
}
