/*
 * Builds and shows the update prompt on tap: a title-less custom alert on a transparent
 * background, with the update text and accept and cancel buttons, all set in a font loaded from
 * assets. The accept and cancel listeners each hold this dialog so that they can dismiss it.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

class UpdateAlertClickListener implements View.OnClickListener {
	final ServiceRate serviceRate;

	UpdateAlertClickListener(ServiceRate serviceRate) {
		this.serviceRate = serviceRate;
	}

	@Override
	public void onClick(View v) {
		Dialog dialog = new Dialog(this.serviceRate);
		// Touches outside the prompt do not close it, so the user has to choose a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		// Window features must be requested before setContentView, so this call stays ahead of it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert);
		TextView text = (TextView) dialog.findViewById(R.id.alertText);
		// The font file is loaded from assets again on every tap.
		Typeface typeface = Typeface.createFromAsset(this.serviceRate.getAssets(), "db_helvethaicamon_x.ttf");
		text.setPadding(0, 5, 0, 5);
		text.setGravity(Gravity.CENTER);
		text.setTypeface(typeface);
		// Pixel units, since getDimension already returns pixels.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.serviceRate.getResources().getDimension(R.dimen.text_size_alert));
		text.setText(this.serviceRate.getResources().getString(R.string.updatetext));
		Button acceptButton = (Button) dialog.findViewById(R.id.acceptBtn);
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelBtn);
		acceptButton.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		acceptButton.setOnClickListener(new UpdateAcceptListener(this, dialog));
		// Neither listener closes the prompt until its button is pressed.
		cancelButton.setOnClickListener(new UpdateCancelListener(this, dialog));
		dialog.show();
	}
}
