package com.zaltefen.aisroamingapp;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a list row's child views so they are looked up once per row rather than on every bind.
 */
class ViewHolder {
	final PackageListAdapter adapter;
	LinearLayout buttonLayout;
	Button cancelButton;
	TextView countView;
	LinearLayout detailLayout;
	TextView dateView;
	TextView descView;
	TextView discountView;
	TextView oldPriceView;
	TextView priceView;
	LinearLayout rootLayout;
	Button selectButton;
	TextView statusView;
	TextView titleView;
	TextView validView;

	ViewHolder(PackageListAdapter adapter) {
		this.adapter = adapter;
	}
}
