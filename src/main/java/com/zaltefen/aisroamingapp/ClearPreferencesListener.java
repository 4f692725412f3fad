/*
 * Confirm handler on ChangeProfile. It wipes every entry in the given SharedPreferences editor,
 * opens MainDashboard, then dismisses the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ClearPreferencesListener implements View.OnClickListener {
	final ChangeProfile activity;
	private final Dialog dialog;
	private final SharedPreferences.Editor editor;

	ClearPreferencesListener(ChangeProfile activity, SharedPreferences.Editor editor, Dialog dialog) {
		this.activity = activity;
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		editor.clear();
		// commit() writes synchronously, so the values are already cleared when MainDashboard
		// starts.
		editor.commit();
		Intent intent = new Intent(activity, MainDashboard.class);
		activity.startActivity(intent);
		dialog.dismiss();
	}
}
