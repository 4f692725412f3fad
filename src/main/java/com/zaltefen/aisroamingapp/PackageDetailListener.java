/*
 * Detail-link handler that opens the detail screen for its row's package, using the adapter's
 * type, language and country. The message of any exception is shown in an error dialog.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

class PackageDetailListener implements View.OnClickListener {
	final ChoosePackageAdapter adapter;
	private final com.zaltefen.model.RoamingDetails packageData;
	
	PackageDetailListener(ChoosePackageAdapter a, com.zaltefen.model.RoamingDetails m) {
		adapter = a;
		packageData = m;
	}
	
	@Override
	public void onClick(View v) 
	{
		try 
		{
			adapter.openPackageDetail(adapter.systemType, adapter.packageType, packageData, adapter.language, adapter.countryCode);
		} 
		catch (Exception e) 
		{
			adapter.alertHelper.showMessage(adapter.activity, "Error", e.getMessage());
		}
	}
}
