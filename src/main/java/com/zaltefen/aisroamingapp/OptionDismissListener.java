package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class OptionDismissListener implements View.OnClickListener {
	final ForgotPasswordListener owner;
	private final Dialog dialog;

	OptionDismissListener(ForgotPasswordListener one, Dialog dilog) {
		this.owner = one;
		this.dialog = dilog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
