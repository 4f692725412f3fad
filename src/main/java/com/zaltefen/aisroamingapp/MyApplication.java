/*
 * Sets a static flag when the application starts, and MainDashboard.checkForUpdate requires that
 * flag before querying the store.
 */
package com.zaltefen.aisroamingapp;

import android.app.Application;

public class MyApplication extends Application {

    public static boolean isAppReady = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isAppReady = true;
    }
}
