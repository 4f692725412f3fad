/*
 * Keeps the tablet package screen's selected country code in step with the country spinner. The
 * chosen label is looked up in the Thai or English entry list, depending on isThai, and the
 * matching entry's "countrycode" becomes selectedCountryCode.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;

class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {
    final ChoosePackageTablet screen;

    CountrySpinnerListener(ChoosePackageTablet screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        screen.lastSelection = screen.countrySpinner.getSelectedItem().toString();
        if (screen.isThai) {
            int countryEntriesCount = screen.countryEntriesTh.size();

            // The first entry whose "countryname" equals the label wins; if none matches,
            // selectedCountryCode keeps its previous value.
            for (int i = 0; i < countryEntriesCount; i++) {
                if (screen.lastSelection.equals(screen.countryEntriesTh.get(i).get("countryname"))) {
                    screen.selectedCountryCode = (String) screen.countryEntriesTh.get(i).get("countrycode");
                    break;
                }
            }
        } else {
            int countryEntriesCountEn = screen.countryEntriesEn.size();

            for (int j = 0; j < countryEntriesCountEn; j++) {
                if (screen.lastSelection.equals(screen.countryEntriesEn.get(j).get("countryname"))) {
                    screen.selectedCountryCode = (String) screen.countryEntriesEn.get(j).get("countrycode");
                    break;
                }
            }
        }

        // The first callback only marks the country list as loaded; every later one rebuilds the
        // package view.
        if (!screen.countryLoaded) {
            screen.countryLoaded = true;
        } else {
            screen.updatePackageView();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
