/*
 * Handler for the row's more icon. It does the same as the detail link: it opens the package
 * detail screen for its row's package and shows any thrown message as an error.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

class PackageMoreClickListener implements View.OnClickListener {
	final ChoosePackageAdapter adapter;
	private final com.zaltefen.model.RoamingDetails packageData;
	
	PackageMoreClickListener(ChoosePackageAdapter a, com.zaltefen.model.RoamingDetails data)
	{
		adapter = a;
		packageData = data;
	}
	
	@Override
	public void onClick(View view) 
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
