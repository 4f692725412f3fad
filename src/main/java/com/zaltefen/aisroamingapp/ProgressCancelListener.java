/*
 * Cancel listener for LoadProfileTask's progress dialog. It sets the task's cancelled flag so the
 * finished result is discarded.
 */
package com.zaltefen.aisroamingapp;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final LoadProfileTask outer;

	ProgressCancelListener(LoadProfileTask outer) {
		this.outer = outer;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		outer.cancelled = true;
	}
}
