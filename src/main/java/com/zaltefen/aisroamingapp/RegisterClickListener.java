/*
 * Starts registration from the Register screen only when its input validation returns true;
 * otherwise the tap does nothing.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final Register register;

	RegisterClickListener(Register register) {
		this.register = register;
	}

	@Override
	public void onClick(View v) {
		if (this.register.validateInput()) {
			this.register.startRegister();
		}

	}
}
