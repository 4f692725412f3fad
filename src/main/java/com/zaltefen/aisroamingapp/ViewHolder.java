/*
 * Holds references to the views of one package-list row, together with a link back to the owning
 * adapter. Every field other than the adapter is left null by the constructor and set later.
 */
package com.zaltefen.aisroamingapp;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	final PackageListAdapter adapter;
	LinearLayout rowLayout;
	Button topupOkButton;
	TextView networkView;
	LinearLayout alertLayout;
	TextView packageIdView;
	TextView descView;
	TextView detailView;
	TextView amountView;
	TextView priceView;
	LinearLayout footerLayout;
	Button topupCancelButton;
	TextView detailNetView;
	TextView updateDateView;
	TextView validView;

	ViewHolder(PackageListAdapter adapter) {
		this.adapter = adapter;
	}
}
