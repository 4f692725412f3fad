/*
 * Shows a standard alert with an icon, a title, a message and an OK button that dismisses it. Each
 * call replaces the stored builder, and the dialog is shown at once.
 */
package com.zaltefen.controller.utils;

import android.app.AlertDialog;
import android.content.Context;

import co.th.mimotech.R;

public class MessageDialog {
	  private AlertDialog.Builder alertBuilder;
	 
	  public void showMessage(final Context context,final String title,final String message)
	  {
	    alertBuilder = new AlertDialog.Builder(context);
	    alertBuilder.setIcon(R.drawable.agreement);
	    alertBuilder.setTitle(title);
	    alertBuilder.setMessage(message);

	    // The OK button just dismisses the dialog
	    alertBuilder.setPositiveButton("OK", new MessageDismissListener(this));
	    alertBuilder.show();
	  }
}
