/*
 * OK handler for the no-connection alert that BuyPackClickListener shows; dismissing is its only
 * effect, and the owner reference is not used.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DismissNoConnectionClickListener implements View.OnClickListener {

	final BuyPackClickListener owner;
	private final Dialog dialog;

	DismissNoConnectionClickListener(
			BuyPackClickListener owner,
			Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
