/*
 * Marks the lookup task as cancelled when its progress dialog is cancelled, so the task ignores
 * its result.
 */
package com.zaltefen.aisroamingapp;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {
	final RegisterLookupTask task;

	TaskCancelListener(RegisterLookupTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		this.task.cancelled = true;
	}
}
