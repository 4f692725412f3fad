/*
 * Runs a background sync and load for the tablet package screen. It refreshes support info and
 * syncs packages using whatever package and country codes AppState already holds. It then loads
 * packages by packageType and selectedCountryCode, closes the progress dialog and posts the list
 * to PackageSubscribeResultCallback for display. Unlike PackageQueryTask, it does not set the
 * AppState codes itself.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.controller.SupportRepository;
import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.model.list.RoamingDetailsList;

class PackageSubscribeTask implements Runnable {
    final ChoosePackageTablet screen;
    private final PackageCacheController service;
    private final String sysType;
    private final String packageType;
    private final Dialog dialog;
    private final String resultKey;

    PackageSubscribeTask(ChoosePackageTablet screen, PackageCacheController service, String sysType, String packageType, Dialog dialog, String resultKey) {
        this.screen = screen;
        this.service = service;
        this.sysType = sysType;
        this.packageType = packageType;
        this.dialog = dialog;
        this.resultKey = resultKey;
    }

    @Override
    public void run() {
        try {
            SupportRepository.updateSupportInfo(screen);
            // The codes come straight from AppState, so they reflect whichever task last set them,
            // such as PackageQueryTask.
            boolean syncResult = service.syncPackages(screen,
                    sysType,
                    screen.subscriberType,
                    screen.networkType,
                    AppState.getPackageCode(),
                    AppState.getCountryCode(),
                    screen.selectedCountryCode);

            RoamingDetailsList packages = service.loadPackages(screen, packageType, screen.selectedCountryCode);
            // The dialog closes before the result is posted; on failure the catch closes it
            // instead, so both the success path and the caught-exception path close it.
            dialog.dismiss();
            screen.runOnUiThread(new PackageSubscribeResultCallback(this, packages, resultKey));
        } catch (Exception e) {
            // A failed update, sync or load closes the progress dialog and is reported as a failed
            // connection.
            dialog.dismiss();
            screen.runOnUiThread(() -> AlertDialogs.showLoginAlert(screen,
                    screen.getString(R.string.restclient_alert_hasnetwork_notconected)));
        }
    }
}
