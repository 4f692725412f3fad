package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class ProfileDismissListener2 implements View.OnClickListener {
	final ChangeProfile owner;
	private final Dialog dialog;

	ProfileDismissListener2(ChangeProfile one, Dialog dilog) {
		this.owner = one;
		this.dialog = dilog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
