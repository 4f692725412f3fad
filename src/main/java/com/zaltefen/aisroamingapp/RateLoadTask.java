package com.zaltefen.aisroamingapp;

import android.app.Dialog;

import com.zaltefen.controller.TariffRepository;
import com.zaltefen.model.RoamingResponse;

import java.io.File;
import java.util.ArrayList;

/**
 * Runnable for loading tariff data.
 */
class RateLoadTask implements Runnable {
    /**
     * Activity whose country, flags and file name drive the load; the refresher also reads it.
     */
    final ServiceRate serviceRate;

    private final RoamingResponse response;
    private final TariffRepository tariffRepository;
    private final ArrayList rateList;
    private final Dialog dialog;

    /**
     * Runs off the UI thread; the dialog is the progress dialog shown while loading.
     */
    RateLoadTask(ServiceRate rate,
                 RoamingResponse response,
                 TariffRepository repository,
                 ArrayList list,
                 Dialog dialog) {
        this.serviceRate = rate;
        this.response = response;
        this.tariffRepository = repository;
        this.rateList = list;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            // Short pause before the load starts.
            Thread.sleep(100L);

            // Fill the response with tariff data
            TariffRepository.updateTariff(serviceRate, serviceRate.countryName, serviceRate.postpaidFlag,
                    serviceRate.prepaidFlag, serviceRate.countryCode, response);

            // Check if error response
            if (response.getMessage().equals("statusError")) {
                // On an error response the saved tariff file is shown as it is, or the no-data texts
                // when there is none.
                serviceRate.runOnUiThread(serviceRate::loadTariffFromCache);
            } else {
                // Add 2G rate list to existing list
                rateList.addAll(response.getRate2gList());

                // Delete old tariff file
                File oldFile = serviceRate.getBaseContext().getFileStreamPath(serviceRate.tariffFileName);
                // The old file is removed before the new XML is written under the same name.
                if (oldFile.exists()) {
                    oldFile.delete();
                }

                // Format and save tariff XML
                ArrayList formattedXml = tariffRepository.formatTariffXml(rateList);
                String filename = serviceRate.tariffFileName;
                // The file holds the combined list, including entries already in rateList before
                // this load.
                tariffRepository.saveTariffFile(serviceRate, formattedXml, filename);

                // Cache the response
                tariffRepository.loadTariff(serviceRate, serviceRate.tariffFileName, response);

                // Update cached rates list
                serviceRate.cachedRates.removeAll(serviceRate.cachedRates);
                // The activity now holds the response's list; the refresher shows it on the UI
                // thread.
                serviceRate.cachedRates = response.getRoamingList();

                // Run RateListRefresher on UI thread
                serviceRate.runOnUiThread(new RateListRefresher(this));
            }
        } catch (Exception e) {
            // A failed update, write or parse shows the saved rates, or the no-data texts, as an
            // error response does.
            serviceRate.runOnUiThread(serviceRate::loadTariffFromCache);
        }

        // Dismiss dialog
        dialog.dismiss();
    }
}
