/*
 * Tracks the given spinner's selection on the tablet package screen. The label goes to
 * lastCustomerCode, and the position, as a decimal string, goes to both subscriberTypeCode and
 * packageIndex; for example, position 0 stores "0". The first callback only marks packageLoaded,
 * and every later one rebuilds the package view.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final ChoosePackageTablet screen;
    private final Spinner spinner;

    SpinnerItemListener(ChoosePackageTablet screen, Spinner spinner) {
        this.screen = screen;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        screen.lastCustomerCode = spinner.getSelectedItem().toString();
        int selectedPosition = spinner.getSelectedItemPosition();
        screen.subscriberTypeCode = Integer.toString(selectedPosition);
        screen.packageIndex = screen.subscriberTypeCode;
        if (!screen.packageLoaded) {
            screen.packageLoaded = true;
        } else {
            screen.updatePackageView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
