/*
 * Login button handler. It copies the typed number, the password and the launching intent's extras
 * into the Login activity. If Login's validation passes, it shows a progress dialog and runs the
 * login on a new thread through LoginRunnable, which dismisses that dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;

import co.th.mimotech.R;

class LoginClickListener implements View.OnClickListener {
	final Login login;
	private final EditText usernameField, passwordField;
	
	LoginClickListener(Login login, EditText usernameField, EditText passwordField) {
		this.login = login;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
	}

	@Override
	public void onClick(View v) {
		login.msisdn = usernameField.getText().toString();
		login.password = passwordField.getText().toString();
		// These values are stored on the activity before the worker thread starts, so that thread
		// can read them.
		login.extras = login.getIntent().getExtras();
		
		Log.d("Log Get Intent", "Page = "+login.checkMenu);
		
		if(login.validateInput())
		{
			final Dialog dialog = new Dialog(login);
		 	dialog.setCanceledOnTouchOutside(false);
		 	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		 						
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_process_dialog);
		 	
			ProgressBar PB = (ProgressBar) dialog.findViewById(R.id.progressBar1);
			
			dialog.show();
			
			// The login runs on a worker thread so it is kept off the UI thread while the progress
			// dialog is shown.
			Thread logThread = new Thread(new LoginRunnable(this, dialog));
			
			logThread.start();
		}
	}
}
