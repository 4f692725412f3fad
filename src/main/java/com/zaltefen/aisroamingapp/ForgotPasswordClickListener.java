/*
 * Opens a forgot-password dialog over the Login screen. The dialog has no title and a transparent
 * background, and holds a text field, a message, and accept and cancel buttons, all in the same
 * asset font and alert text size. Accept passes the field and dialog to ForgotPassClickListener,
 * and cancel passes the dialog to ForgotPassDismissListener. A new dialog is built on each click.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.th.mimotech.R;

class ForgotPasswordClickListener implements View.OnClickListener {
	final Login login;
	
	ForgotPasswordClickListener(Login login) {
		this.login = login;
	}
	
	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(login);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
	 
		// Window features must be requested before setContentView, as the platform requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_forgotpass);
		
		EditText edit = (EditText) dialog.findViewById(R.id.edit_forgot);
		TextView txt = (TextView) dialog.findViewById(R.id.alertText);
		Typeface HelvethaicaMonBold = Typeface.createFromAsset(login.getAssets(), "db_helvethaicamon_x.ttf");
		
		txt.setTypeface(HelvethaicaMonBold);
		edit.setTypeface(HelvethaicaMonBold);
		
		// getDimension already returns pixels, so the size is set in raw pixel units to avoid
		// scaling it a second time.
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, login.getResources().getDimension(R.dimen.text_size_alert));
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, login.getResources().getDimension(R.dimen.text_size_alert));
		
		Button acceptBtn = (Button) dialog.findViewById(R.id.acceptBtn);
		acceptBtn.setTypeface(HelvethaicaMonBold);
		acceptBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, login.getResources().getDimension(R.dimen.text_size_alert));
		
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		cancelBtn.setTypeface(HelvethaicaMonBold);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, login.getResources().getDimension(R.dimen.text_size_alert));
		
		acceptBtn.setOnClickListener(new ForgotPassClickListener(this, edit, dialog));
		cancelBtn.setOnClickListener(new ForgotPassDismissListener(this, dialog));
		
		dialog.show();

	}
}
