/*
 * Loads packages for the ChoosePackage screen off the UI thread. After a 100 ms pause it refreshes
 * support info and syncs packages using the screen's fields and the AppState codes. It then loads
 * the XML file whose name is built from the language, customer type, package type and country
 * code. The first package becomes selectedPackage and the list is shown through
 * PackageLoadedCallback; any exception shows packageResponse through PackageLoadFailedCallback
 * instead.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.controller.SupportRepository;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.model.list.RoamingDetailsList;

class PackageLoadTask implements Runnable {
    final ChoosePackage activity;
    private final PackageCacheController service;
    private final Dialog dialog;

    PackageLoadTask(ChoosePackage activity, PackageCacheController service, Dialog dialog) {
        this.activity = activity;
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);

            // Update support info
            SupportRepository.updateSupportInfo(activity);

            // Sync packages
            boolean syncResult = service.syncPackages(activity,
                    activity.countryName,
                    activity.packageType,
                    activity.customerType,
                    AppState.getPackageCode(),
                    AppState.getCountryCode(),
                    activity.countryCode);

            // The list is reset before loading, so if loadPackages throws, the failure callback
            // shows this empty list rather than an earlier response.
            activity.packageResponse = new RoamingDetailsList();

            // Load packages
            String fileName = AppUtils.buildXmlFileName(
                    ChoosePackage.currentLanguage,
                    activity.customerType,
                    activity.packageType,
                    activity.countryCode
            );
            activity.packageResponse = service.loadPackages(activity, fileName, activity.countryCode);
            // An empty result makes get(0) throw, which takes the failure path with the loaded
            // empty list already in packageResponse.
            activity.selectedPackage = activity.packageResponse.getRoamingDetails().get(0);

            // Display packages
            activity.runOnUiThread(new PackageLoadedCallback(this, syncResult));

        } catch (Exception e) {
            activity.runOnUiThread(new PackageLoadFailedCallback(this));
        }
        // Reached after both the success path and the caught-exception path, so the progress
        // dialog closes and isDialogShown is cleared either way.
        dialog.dismiss();
        activity.isDialogShown = false;
    }
}
