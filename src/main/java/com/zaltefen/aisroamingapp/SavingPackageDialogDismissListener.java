/*
 * Dismisses the given dialog on tap. The SavingPackage screen stays open and none of its fields
 * change.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class SavingPackageDialogDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final SavingPackage savingPackage;

	SavingPackageDialogDismissListener(SavingPackage savingPackage, Dialog dialog) {
		this.savingPackage = savingPackage;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
