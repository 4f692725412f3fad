/*
 * UI-thread step posted by PackageSubscribeTask; it shows the packages that task loaded on the
 * tablet screen, together with the result key.
 */
package com.zaltefen.aisroamingapp;

import com.zaltefen.model.list.RoamingDetailsList;

class PackageSubscribeResultCallback implements Runnable {
    final PackageSubscribeTask task;
    private final RoamingDetailsList result;
    private final String message;

    PackageSubscribeResultCallback(PackageSubscribeTask task, RoamingDetailsList result, String message) {
        this.task = task;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        task.screen.showPackages(result, message);
    }
}
