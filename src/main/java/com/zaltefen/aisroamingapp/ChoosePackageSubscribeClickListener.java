/*
 * Subscribe-button handler: it checks through the adapter that a package is chosen, then opens the
 * subscribe screen with the adapter's context and English. The message of any thrown exception is
 * shown in an error dialog.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

import com.zaltefen.controller.utils.Language;

class ChoosePackageSubscribeClickListener implements View.OnClickListener {

	final ChoosePackageAdapter adapter;
	
	ChoosePackageSubscribeClickListener(ChoosePackageAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) 
	{
		try
		{
			if(adapter.hasSelectedPackage())
				adapter.openSubscribeScreen(adapter.systemType, adapter.packageType, adapter.selectedPackage, Language.EN, adapter.countryCode);
		}
		catch(Exception e)
		{
			adapter.alertHelper.showMessage(adapter.activity, "Error", e.getMessage());
		}
	}
}
