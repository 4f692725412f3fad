package com.zaltefen.aisroamingapp;

import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.model.list.RoamingDetailsList;

/**
 * UI-thread step that loads packages from the built file name and shows them.
 */
class PackageQueryResultCallback implements Runnable {
    final PackageQueryTask task;
    private final PackageCacheController service;
    private final String resultText;
    private final String resultKey;

    PackageQueryResultCallback(PackageQueryTask task, PackageCacheController service, String resultText, String resultKey) {
        this.task = task;
        this.service = service;
        this.resultText = resultText;
        this.resultKey = resultKey;
    }

    @Override
    public void run() {
        // resultText is the XML file name built by the task, not text to show.
        RoamingDetailsList packages = service.loadPackages(task.screen, resultText, task.screen.selectedCountryCode);
        task.screen.showPackages(packages, resultKey);
    }
}
