/*
 * Saves the chosen package type on SavingPackage: the visible name, and the raw spinner position
 * as a string in packageIndex. SearchClickListener treats "0" there as no choice made.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class PackageTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final Spinner spinner;
	final SavingPackage savingPackage;

	PackageTypeSpinnerListener(SavingPackage savingPackage, Spinner spinner) {
		this.savingPackage = savingPackage;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.savingPackage.selectedPackageTypeName = this.spinner.getSelectedItem().toString();
		// Unlike the customer type spinner, no shift is applied, so position 2 is stored as "2".
		position = this.spinner.getSelectedItemPosition();
		this.savingPackage.packageIndex = Integer.toString(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
