/*
 * Radio-button handler that records its row's package as the adapter's selection and keeps one
 * radio checked by unchecking the one clicked before.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.RadioButton;

class PackageSelectListener implements View.OnClickListener {
	final ChoosePackageAdapter adapter;
	private final com.zaltefen.model.RoamingDetails packageData;
	private final int position;
	
	PackageSelectListener(ChoosePackageAdapter a, com.zaltefen.model.RoamingDetails data, int pos) {
		adapter = a;
		packageData = data;
		position = pos;
	}
	
	@Override
	public void onClick(View view) 
	{
		adapter.setSelectedPackage(packageData);
		
		// Clicking the row that is already selected leaves its radio checked.
		if(position != adapter.selectedPosition && adapter.selectedRadio != null)
			adapter.selectedRadio.setChecked(false);
		
		adapter.selectedPosition = position;
		adapter.selectedRadio = (RadioButton) view;
	} 
}
