/*
 * Reacts to the country spinner in ServiceRate. It records the selected name and position, and for
 * any row but the first it looks up that name's countrycode in the Thai or English country list,
 * then calls resolveCountryName. The tariff rows are shown and loaded only when
 * ServiceRatePlanListener has already set networkTypeCode to something other than "0". Row 0 hides
 * the rows and puts no-data texts in both last-update labels. The two listeners mirror each other,
 * so the tariff appears once both spinners are off row 0, whichever is set last.
 */
package com.zaltefen.aisroamingapp;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.AppState;

import java.util.HashMap;

/**
 * Listener for country selection in ServiceRate.
 */
class ServiceRateCountryListener implements AdapterView.OnItemSelectedListener {
    /**
     * Activity whose shared fields this listener reads and writes: rawCountryName,
     * savedCountryCode, countryCode, networkTypeCode and the connection flags.
     */
    final ServiceRate serviceRate;

    private final Spinner countrySpinner;
    /**
     * Each view from here on is only shown or hidden, or, for the two last-update labels, given
     * text.
     */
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

    ServiceRateCountryListener(ServiceRate rate,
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
        this.countrySpinner = spinner;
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
        // Get selected country name
        String selectedCountry = countrySpinner.getSelectedItem().toString();
        // The spinner text as shown, later used in the tablet roaming label.
        serviceRate.rawCountryName = selectedCountry;

        // Store selected position
        int countryCodeIndex = countrySpinner.getSelectedItemPosition();
        // The position is stored as text: row 0 gives "0", which ServiceRatePlanListener reads as
        // no country chosen, and row 5 gives "5".
        String codeStr = Integer.toString(countryCodeIndex);
        serviceRate.savedCountryCode = codeStr;

        // Check if not "select country"
        if (countrySpinner.getSelectedItemPosition() != 0) {
            // Search for country code in list
            int listSize = serviceRate.countryList.size();
            // A linear scan by name: the first entry whose countryname equals the selected text
            // wins and ends the loop. If none matches, countryCode keeps whatever value it held
            // before.
            for (int i = 0; i < listSize; i++) {
                // The static ServiceRate.isThai picks which list is searched; entries are maps
                // with countryname and countrycode keys.
                if (ServiceRate.isThai) {
                    // Get countryname from countryList
                    HashMap<String, String> item = (HashMap<String, String>) serviceRate.countryList.get(i);
                    String countryName = item.get("countryname");
                    if (selectedCountry.equals(countryName)) {
                        // Get countrycode
                        item = (HashMap<String, String>) serviceRate.countryList.get(i);
                        String code = item.get("countrycode");
                        serviceRate.countryCode = code;
                        break;
                    }
                } else {
                    // Get countryname from countryListEn
                    HashMap<String, String> item = (HashMap<String, String>) serviceRate.countryListEn.get(i);
                    String countryName = item.get("countryname");
                    if (selectedCountry.equals(countryName)) {
                        // Get countrycode
                        item = (HashMap<String, String>) serviceRate.countryListEn.get(i);
                        String code = item.get("countrycode");
                        serviceRate.countryCode = code;
                        break;
                    }
                }
            }

            // Log the country code
            Log.d(getClass().getName(), "Contry code " + serviceRate.countryCode);
            // Runs on every selection other than row 0, whether or not the scan found a match.
            serviceRate.resolveCountryName();

            // Check network type
            if (!serviceRate.networkTypeCode.equals("0")) {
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

                // Check network connectivity and load accordingly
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
                    TextView roamingLabel = (TextView) serviceRate.findViewById(R.id.lblRoamingCountry);
                    StringBuilder sb = new StringBuilder();
                    sb.append(serviceRate.getResources().getString(R.string.servicerate_roaming_country));
                    sb.append(" ");
                    sb.append(serviceRate.rawCountryName);
                    roamingLabel.setText(sb.toString());
                }
            }
        } else {
            // "Select country" selected - hide tariff info
            callInView.setVisibility(View.GONE);
            callBackView.setVisibility(View.GONE);
            callOtherView.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);

            // On tablets the nonRate view stays hidden even with no country chosen; on other
            // devices it is shown in place of the rate rows.
            if (AppState.isTablet()) {
                nonRateView.setVisibility(View.GONE);
            } else {
                nonRateView.setVisibility(View.VISIBLE);
            }

            // INVISIBLE keeps the button's space in the layout, while the GONE rows collapse.
            updateButton.setVisibility(View.INVISIBLE);
            smsView.setVisibility(View.GONE);
            dataRateView.setVisibility(View.GONE);
            dataBlockView.setVisibility(View.GONE);
            nonLargeDataView.setVisibility(View.VISIBLE);

            // Set "non data" text for last update labels
            String nonDataText = serviceRate.getResources().getString(R.string.servicerate_user_lastupdate_nondata);
            userLastUpdateView.setText(nonDataText);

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
