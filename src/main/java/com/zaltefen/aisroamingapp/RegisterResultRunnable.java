/*
 * Runs on the UI thread after registration to show the result. Success shows the success text,
 * status "011" shows the already-registered text, and any other failing status shows nothing.
 */
package com.zaltefen.aisroamingapp;

import co.th.mimotech.R;

class RegisterResultRunnable implements Runnable {
	private final boolean success;
	final RegisterTask task;

	RegisterResultRunnable(RegisterTask task, boolean success) {
		this.task = task;
		this.success = success;
	}

	@Override
	public void run() {
		if (this.success) {
			this.task.register.showAlert(this.task.register.getResources().getString(R.string.register_success), true);
		} else if (((String) this.task.register.mobileInfo.get("STATUS")).equalsIgnoreCase("011")) {
			this.task.register.showAlert(this.task.register.getResources().getString(R.string.register_already_regis), false);
		}
	}
}
