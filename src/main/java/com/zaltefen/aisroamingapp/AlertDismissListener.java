/*
 * Click handler that dismisses the dialog it was built with; the adapter it also receives is
 * stored in a field.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class AlertDismissListener implements View.OnClickListener {
	final ChoosePackageAdapter adapter;
	private final Dialog dialog;
	
	AlertDismissListener(ChoosePackageAdapter a, Dialog d) {
		adapter = a;
		dialog = d;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
