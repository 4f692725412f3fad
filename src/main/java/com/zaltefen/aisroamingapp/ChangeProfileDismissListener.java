/*
 * Click handler for a ChangeProfile dialog button that closes the dialog it was constructed with,
 * and does nothing else.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class ChangeProfileDismissListener implements OnClickListener {
	final ChangeProfile profile;
	private final Dialog dialog;
	
	ChangeProfileDismissListener(ChangeProfile prof,Dialog dialog){
		this.profile=prof;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();

	}

}
