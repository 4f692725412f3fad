/*
 * Runnable that LoginRunnable posts to the UI thread when login does not lead to another screen.
 * It builds and shows an alert with the login error text, using the Login activity reached through
 * the task and its click listener. The alert's button closes the dialog through
 * ErrorDismissListener.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

class LoginErrorDialog implements Runnable {

	final LoginRunnable task;
	
	LoginErrorDialog(LoginRunnable task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// Creates and shows views, so it has to run on the UI thread; LoginRunnable posts it there
		// with runOnUiThread.
		final Dialog dialog = new Dialog(task.clickListener.login);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
	 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_login);
		
		TextView txt = (TextView) dialog.findViewById(R.id.alertText_login);
		Typeface HelvethaicaMonBold = Typeface.createFromAsset(task.clickListener.login.getAssets(), "db_helvethaicamon_x.ttf");
		txt.setTypeface(HelvethaicaMonBold);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, task.clickListener.login.getResources().getDimension(R.dimen.text_size_alert));
		txt.setText(task.clickListener.login.getResources().getString(R.string.login_alert_user_er));
		
		Button btn = (Button) dialog.findViewById(R.id.acceptBtn_login);
		btn.setTypeface(HelvethaicaMonBold);
		btn.setOnClickListener(new ErrorDismissListener(this, dialog));
		
		dialog.show();
	}
	
}
