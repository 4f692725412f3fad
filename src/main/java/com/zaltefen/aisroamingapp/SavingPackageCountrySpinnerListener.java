/*
 * Maps the country name chosen in a spinner to its code. It scans the Thai or English country rows
 * of SavingPackage, picked by the static isThai flag, and stores the matching code in countryCode.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.HashMap;

class SavingPackageCountrySpinnerListener implements AdapterView.OnItemSelectedListener {
	private final Spinner spinner;
	final SavingPackage savingPackage;

	SavingPackageCountrySpinnerListener(SavingPackage savingPackage, Spinner spinner) {
		this.savingPackage = savingPackage;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.savingPackage.selectedCountryName = this.spinner.getSelectedItem().toString();
		int i;
		if (SavingPackage.isThai) {
			// Linear search on the countryname key: the first match wins and ends the loop. If no
			// row matches, countryCode keeps its previous value, which stays "" when nothing was
			// chosen before, so the search still reports a missing country.
			for (i = 0; i < this.savingPackage.countryRowsTh.size(); ++i) {
				if (this.savingPackage.selectedCountryName.equals(((HashMap) this.savingPackage.countryRowsTh.get(i)).get("countryname"))) {
					this.savingPackage.countryCode = (String) ((HashMap) this.savingPackage.countryRowsTh.get(i)).get("countrycode");
					break;
				}
			}
		} else {
			// The same lookup, over the English rows.
			for (i = 0; i < this.savingPackage.countryRowsEn.size(); ++i) {
				if (this.savingPackage.selectedCountryName.equals(((HashMap) this.savingPackage.countryRowsEn.get(i)).get("countryname"))) {
					this.savingPackage.countryCode = (String) ((HashMap) this.savingPackage.countryRowsEn.get(i)).get("countrycode");
					break;
				}
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
