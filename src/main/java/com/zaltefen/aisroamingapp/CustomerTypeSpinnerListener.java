/*
 * Records the customer type picked in a spinner on SavingPackage. It stores the shown name and an
 * index string in customerInd, which SearchClickListener treats as unset when it is "0".
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class CustomerTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final Spinner spinner;
	final SavingPackage savingPackage;

	CustomerTypeSpinnerListener(SavingPackage savingPackage, Spinner spinner) {
		this.savingPackage = savingPackage;
		this.spinner = spinner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.savingPackage.selectedCustomerTypeName = this.spinner.getSelectedItem().toString();
		// The position argument is replaced by the spinner's own selected position.
		position = this.spinner.getSelectedItemPosition();
		// For PO, PE, GSM and O2C users every non-zero position is shifted by two
		if (!this.savingPackage.networkType.equalsIgnoreCase("PO") && !this.savingPackage.networkType.equalsIgnoreCase("PE") && !this.savingPackage.networkType.equalsIgnoreCase("GSM") && !this.savingPackage.networkType.equalsIgnoreCase("O2C")) {
			// Any other network type keeps the raw position unchanged.
			position = this.spinner.getSelectedItemPosition();
		} else if (position == 0) {
			position = 0;
		} else {
			// Example: for network type GSM, spinner position 1 becomes 3 and is stored as "3",
			// while position 0 stays "0".
			position = position + 2;
		}

		this.savingPackage.customerInd = Integer.toString(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
