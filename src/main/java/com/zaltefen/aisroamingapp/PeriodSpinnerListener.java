/*
 * Tracks the customerSpinner selection on the tablet package screen. The selected label goes to
 * lastPackageCode, and the position, as a decimal string, goes to both networkTypeCode and
 * customerIndex; for example, position 2 stores "2". The first callback only marks customerLoaded,
 * and later ones rebuild the package view.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;

class PeriodSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ChoosePackageTablet screen;

    PeriodSpinnerListener(ChoosePackageTablet screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        screen.lastPackageCode = screen.customerSpinner.getSelectedItem().toString();
        int selectedPosition = screen.customerSpinner.getSelectedItemPosition();
        screen.networkTypeCode = Integer.toString(selectedPosition);
        screen.customerIndex = screen.networkTypeCode;
        if (!screen.customerLoaded) {
            screen.customerLoaded = true;
        } else {
            screen.updatePackageView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
