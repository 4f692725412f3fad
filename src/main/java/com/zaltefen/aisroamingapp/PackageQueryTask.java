/*
 * Runs a background refresh for the tablet package screen. It refreshes support info, derives the
 * two AppState codes from networkType and syncs packages with them. It then builds the XML file
 * name from the language, network type, subscriber type and country code, and passes that name to
 * PackageQueryResultCallback on the UI thread, which loads and shows the packages. Any exception
 * shows a failed-connection alert instead.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;
import com.zaltefen.controller.PackageCacheController;
import com.zaltefen.controller.SupportRepository;
import com.zaltefen.controller.utils.AlertDialogs;
import com.zaltefen.controller.utils.AppUtils;
import com.zaltefen.controller.utils.CustomerType;
import com.zaltefen.model.list.RoamingDetailsList;

class PackageQueryTask implements Runnable {
    final ChoosePackageTablet screen;
    private final PackageCacheController service;
    private final String sysType;
    private final Dialog dialog;
    private final String packageType;

    PackageQueryTask(ChoosePackageTablet screen, PackageCacheController service, String sysType, Dialog dialog, String packageType) {
        this.screen = screen;
        this.service = service;
        this.sysType = sysType;
        this.dialog = dialog;
        this.packageType = packageType;
    }

    @Override
    public void run() {
        try {
            SupportRepository.updateSupportInfo(screen);

            // Package code is "1" for either 3G type and "0" otherwise; for example, PrePaid_3G
            // gives "1" and PostPaid_2G gives "0".
            if (screen.networkType == CustomerType.PostPaid_3G || screen.networkType == CustomerType.PrePaid_3G) {
                AppState.setPackageCode("1");
            } else {
                AppState.setPackageCode("0");
            }

            // Country code is "0" for either postpaid type and "1" otherwise, so PrePaid_3G ends
            // with package "1" and country "1", while PostPaid_2G ends with "0" and "0".
            if (screen.networkType == CustomerType.PostPaid_3G || screen.networkType == CustomerType.PostPaid_2G) {
                AppState.setCountryCode("0");
            } else {
                AppState.setCountryCode("1");
            }

            // syncPackages reads the codes back from AppState, so the two blocks above must run
            // first.
            boolean syncResult = service.syncPackages(screen,
                    sysType,
                    screen.subscriberType,
                    screen.networkType,
                    AppState.getPackageCode(),
                    AppState.getCountryCode(),
                    screen.selectedCountryCode);

            RoamingDetailsList packages = new RoamingDetailsList();
            String fileName = AppUtils.buildXmlFileName(
                    ChoosePackageTablet.currentLanguage,
                    screen.networkType,
                    screen.subscriberType,
                    screen.selectedCountryCode
            );
            screen.runOnUiThread(new PackageQueryResultCallback(this, service, fileName, packageType));
        } catch (Exception e) {
            // A failed update or sync is reported as a failed connection; the list stays as it was.
            screen.runOnUiThread(() -> AlertDialogs.showLoginAlert(screen,
                    screen.getString(R.string.restclient_alert_hasnetwork_notconected)));
        }
        // Outside the try so the progress dialog closes even when a step fails.
        dialog.dismiss();
    }
}
