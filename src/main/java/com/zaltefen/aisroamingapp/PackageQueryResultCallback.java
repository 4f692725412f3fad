/*
 * UI-thread step posted by PackageQueryTask: loads packages from the built file name, using
 * selectedCountryCode as it stands when this runs, and shows them under resultKey.
 */
package com.zaltefen.aisroamingapp;

import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.model.list.RoamingDetailsList;

class PackageQueryResultCallback implements Runnable {
    final PackageQueryTask task;
    private final PackageCacheController service;
    private final String fileName;
    private final String resultKey;

    PackageQueryResultCallback(PackageQueryTask task, PackageCacheController service, String fileName, String resultKey) {
        this.task = task;
        this.service = service;
        this.fileName = fileName;
        this.resultKey = resultKey;
    }

    @Override
    public void run() {
        // The load runs here on the UI thread, not in the background task that posted this
        // callback.
        RoamingDetailsList packages = service.loadPackages(task.screen, fileName, task.screen.selectedCountryCode);
        task.screen.showPackages(packages, resultKey);
    }
}
