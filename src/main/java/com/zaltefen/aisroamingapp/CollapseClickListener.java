/*
 * Collapses one package-list row on tap. It asks the adapter to draw the row closed, then clears
 * the shared expanded flag in AppState, so the next prepaid network tap on any row starts a fresh
 * expand.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.controller.AppState;

/**
 * Collapses a row and clears the flag that the plan listeners set to mark a row as open.
 */
class CollapseClickListener implements View.OnClickListener {
	/**
	 * The row layout and its two text views are passed unchanged to the adapter's setRowExpanded.
	 */
	private final LinearLayout rowLayout;
	private final TextView firstTextView;
	private final TextView secondTextView;
	final PackageListAdapter adapter;

	CollapseClickListener(PackageListAdapter adapter, LinearLayout rowLayout, TextView firstTextView, TextView secondTextView) {
		this.adapter = adapter;
		this.rowLayout = rowLayout;
		this.firstTextView = firstTextView;
		this.secondTextView = secondTextView;
	}

	@Override
	public void onClick(View v) {
		try {
			this.adapter.setRowExpanded(this.rowLayout, this.firstTextView, this.secondTextView, false);
			// Only the flag is cleared; the expanded row index kept in AppState keeps its old
			// value.
			AppState.setRowExpanded(false);
		} catch (Exception e) {
			// Any failure is shown as an Error dialog through the adapter's handler instead of
			// leaving the click.
			this.adapter.errorHandler.showMessage(this.adapter.activity, "Error", e.getMessage());
		}
	}
}
