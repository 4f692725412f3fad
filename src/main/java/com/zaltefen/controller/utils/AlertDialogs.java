/*
 * Builds the app's custom alert dialogs from two layouts, with a font loaded from assets and a
 * pixel text size from a dimension resource. The init methods only build a dialog and store it and
 * its views in public static fields, leaving the text, click listeners and showing to the caller.
 * The show methods build a fresh local dialog, wire their own listeners and show it at once. Each
 * init call replaces the shared fields, so a caller must finish with one dialog before
 * initializing another.
 */
package com.zaltefen.controller.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

public class AlertDialogs {
	/**
	 * Shared by both init methods; holds the most recently built dialog until the next init call
	 * replaces it.
	 */
	public static Dialog alertDialog;
	public static Button acceptButton;

	public static TextView alertText;
	/**
	 * Set only by initAlertViews; initLoginAlertViews leaves it pointing at an earlier dialog's
	 * cancel button, or null if none was built.
	 */
	public static Button cancelButton;

	public static void initAlertViews(Context context, String url, Intent intent) {
		alertDialog = new Dialog(context);
		// A fully transparent window background lets only the layout's own drawing show around the
		// content.
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.argb(0, 0, 0, 0)));
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert);

		alertText = (TextView) alertDialog.findViewById(R.id.alertText);
		// The font is loaded from assets again on every call, not cached.
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"db_helvethaicamon_x.ttf");

		alertText.setTypeface(tf);
		// The unit is pixels, so the dimension resource value is used as already scaled.
		alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.text_size_alert));

		// Touching outside does not close the dialog, so it closes only through its buttons or the
		// back key.
		alertDialog.setCanceledOnTouchOutside(false);
		acceptButton = (Button) alertDialog.findViewById(R.id.acceptBtn);
		cancelButton = (Button) alertDialog.findViewById(R.id.cancelBtn);

		acceptButton.setTypeface(tf);
		cancelButton.setTypeface(tf);
	}

	/**
	 * Shows a two-button alert at once: accept dismisses it and then ends the whole process
	 * through ExitDialogListener, while cancel only dismisses it. Nothing is stored in the static
	 * fields, so a dialog built by the init methods is left alone.
	 */
	public static void showAlert(Context context, String msg) {
		Dialog dialog = new Dialog(context);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert);

		TextView prompt = (TextView) dialog.findViewById(R.id.alertText);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"db_helvethaicamon_x.ttf");

		prompt.setTypeface(tf);
		prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.text_size_alert));
		prompt.setText(msg);

		Button acceptBtn = (Button) dialog.findViewById(R.id.acceptBtn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		dialog.setCanceledOnTouchOutside(false);

		acceptBtn.setTypeface(tf);
		cancelBtn.setTypeface(tf);

		cancelBtn.setText(context.getResources()
				.getString(R.string.btn_cancel));
		acceptBtn.setText(context.getResources()
				.getString(R.string.btn_accept));

		acceptBtn.setOnClickListener(new ExitDialogListener(dialog));
		cancelBtn.setOnClickListener(new DismissDialogListener(dialog));

		dialog.show();
	}

	/**
	 * Same setup as initAlertViews but with the login layout, the message already set, and only
	 * the accept button looked up; the caller still attaches a listener and shows alertDialog.
	 */
	public static void initLoginAlertViews(Context context, String msg) {
		alertDialog = new Dialog(context);

		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.custom_alert_login);

		alertText = (TextView) alertDialog.findViewById(R.id.alertText_login);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"db_helvethaicamon_x.ttf");

		alertText.setTypeface(tf);
		alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.text_size_alert));
		alertText.setText(msg);

		alertDialog.setCanceledOnTouchOutside(false);
		acceptButton = (Button) alertDialog.findViewById(R.id.acceptBtn_login);
		acceptButton.setTypeface(tf);
	}

	/**
	 * Shows a one-button login alert at once; its button only dismisses the dialog through
	 * LoginDismissListener.
	 */
	public static void showLoginAlert(Context context, String msg) {
		Dialog dialog = new Dialog(context);

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_alert_login);

		TextView prompt = (TextView) dialog
				.findViewById(R.id.alertText_login);
		Typeface tf = Typeface.createFromAsset(context.getAssets(),
				"db_helvethaicamon_x.ttf");

		prompt.setTypeface(tf);
		prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimension(R.dimen.text_size_alert));
		prompt.setText(msg);

		dialog.setCanceledOnTouchOutside(false);

		Button okBtn = (Button) dialog.findViewById(R.id.acceptBtn_login);
		okBtn.setTypeface(tf);
		okBtn.setOnClickListener(new LoginDismissListener(dialog));
		dialog.show();
	}
}
