/*
 * Reacts to the plan spinner in ServiceRate. It records the selected name and position and turns
 * the position into networkTypeCode, shifting it by 2 for four network types. A non-zero code
 * refreshes ServiceRate's network flags. If ServiceRateCountryListener has already stored a
 * country other than "0", it also shows the tariff rows and loads the rates by connection state,
 * as that listener does. A zero code hides the rate rows, resets the tablet roaming label to its
 * bare text and puts no-data texts in both last-update labels.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;

/**
 * Listener for network/customer type selection in ServiceRate.
 */
class ServiceRatePlanListener implements AdapterView.OnItemSelectedListener {
    /**
     * Shared with ServiceRateCountryListener through networkTypeCode, savedCountryCode and the
     * connection flags.
     */
    final ServiceRate serviceRate;

    private final Spinner planSpinner;
    private final TextView callInView;
    private final TextView callBackView;
    private final TextView callOtherView;
    private final TextView answerView;
    private final TextView nonRateView;
    private final TextView smsView;
    private final TextView dataRateView;
    private final TextView dataBlockView;
    private final TextView nonLargeDataView;
    private final Button updateButton;
    private final TextView userLastUpdateView;
    private final TextView dataLastUpdateView;

    ServiceRatePlanListener(ServiceRate rate,
                            Spinner spinner,
                            TextView callIn,
                            TextView callBack,
                            TextView callOther,
                            TextView answer,
                            TextView nonRate,
                            TextView sms,
                            TextView dataRate,
                            TextView dataBlock,
                            TextView nonLargeData,
                            Button updateBtn,
                            TextView userLastUpd,
                            TextView dataLastUpd) {
        this.serviceRate = rate;
        this.planSpinner = spinner;
        this.callInView = callIn;
        this.callBackView = callBack;
        this.callOtherView = callOther;
        this.answerView = answer;
        this.nonRateView = nonRate;
        this.smsView = sms;
        this.dataRateView = dataRate;
        this.dataBlockView = dataBlock;
        this.nonLargeDataView = nonLargeData;
        this.updateButton = updateBtn;
        this.userLastUpdateView = userLastUpd;
        this.dataLastUpdateView = dataLastUpd;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Get selected plan name
        String selectedPlan = planSpinner.getSelectedItem().toString();
        // customerTypeName and customerTypeIndex hold the spinner text and position;
        // networkTypeCode below is the value the country listener checks.
        serviceRate.customerTypeName = selectedPlan;

        // Get selected index
        int selectedIndex = planSpinner.getSelectedItemPosition();
        String indexStr = Integer.toString(selectedIndex);
        serviceRate.customerTypeIndex = indexStr;

        // Network type handling: for these types the code is shifted by 2
        int networkCode = 0;
        // networkType is compared without regard to case, so "gsm" matches "GSM".
        boolean is2gNetwork = serviceRate.networkType.equalsIgnoreCase("PO") ||
                                    serviceRate.networkType.equalsIgnoreCase("PE") ||
                                    serviceRate.networkType.equalsIgnoreCase("GSM") ||
                                    serviceRate.networkType.equalsIgnoreCase("O2C");

        // Worked values: for networkType "GSM", row 0 gives 0 and row 1 gives 3; for any other
        // type, row 1 gives 1. For the four listed types, codes 1 and 2 never occur.
        if (!is2gNetwork) {
            networkCode = planSpinner.getSelectedItemPosition();
        } else if (selectedIndex != 0) {
            networkCode = selectedIndex + 2;
        }

        // Convert to string and store
        String networkCodeStr = Integer.toString(networkCode);
        // Stored as text so that ServiceRateCountryListener can compare it with "0".
        serviceRate.networkTypeCode = networkCodeStr;

        // Check if network type is not "0" (not "select network")
        if (networkCode != 0) {
            // Update network type checks
            serviceRate.updateNetworkFlags();

            // Check if country code is not "0"
            if (!serviceRate.savedCountryCode.equals("0")) {
                // Show UI elements
                callInView.setVisibility(View.VISIBLE);
                callBackView.setVisibility(View.VISIBLE);
                callOtherView.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
                nonRateView.setVisibility(View.GONE);
                smsView.setVisibility(View.VISIBLE);
                dataRateView.setVisibility(View.VISIBLE);
                dataBlockView.setVisibility(View.VISIBLE);
                nonLargeDataView.setVisibility(View.GONE);

                // Check network connectivity
                if (serviceRate.mobileConnected) {
                    updateButton.setVisibility(View.VISIBLE);
                    serviceRate.loadTariffFromCache();
                } else if (serviceRate.wifiConnected) {
                    updateButton.setVisibility(View.INVISIBLE);
                    serviceRate.startUpdateDialog();
                } else {
                    updateButton.setVisibility(View.INVISIBLE);
                    serviceRate.loadTariffFromCache();
                }

                // If tablet, update roaming country label
                if (AppState.isTablet()) {
                    // On tablets, lblRoamingCountry shows the roaming-country text, a space, then
                    // the raw country name.
                    TextView roamingLabel = (TextView) serviceRate.findViewById(R.id.lblRoamingCountry);
                    StringBuilder sb = new StringBuilder();
                    sb.append(serviceRate.getResources().getString(R.string.servicerate_roaming_country));
                    sb.append(" ");
                    sb.append(serviceRate.rawCountryName);
                    roamingLabel.setText(sb.toString());
                }
            }
        } else {
            // "Select network" - hide tariff info
            smsView.setVisibility(View.GONE);
            dataRateView.setVisibility(View.GONE);
            dataBlockView.setVisibility(View.GONE);
            nonLargeDataView.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.INVISIBLE);
            callInView.setVisibility(View.GONE);
            callBackView.setVisibility(View.GONE);
            callOtherView.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);

            // On tablets the roaming label falls back to the bare roaming-country text, dropping
            // any country name added earlier; the country listener's row-0 branch does not reset
            // it.
            if (AppState.isTablet()) {
                nonRateView.setVisibility(View.GONE);
                TextView roamingLabel = (TextView) serviceRate.findViewById(R.id.lblRoamingCountry);
                String roamingText = serviceRate.getResources().getString(R.string.servicerate_roaming_country);
                roamingLabel.setText(roamingText);
            } else {
                nonRateView.setVisibility(View.VISIBLE);
            }

            // Set "non data" text
            String userText = serviceRate.getResources().getString(R.string.servicerate_user_lastupdate_nondata);
            userLastUpdateView.setText(userText);

            String dataText = serviceRate.getResources().getString(R.string.servicerate_data_lastupdate_nondata);
            dataLastUpdateView.setText(dataText);
        }
    }

    /**
     * Left empty; clearing happens only when row 0 is selected.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
