/*
 * Per-row tag object holding the row's radio button and its adapter.
 */
package com.zaltefen.aisroamingapp;

import android.widget.RadioButton;

class PackageViewHolder
{
	String tag;
	RadioButton radioButton;
	final ChoosePackageAdapter adapter;
	
	PackageViewHolder(ChoosePackageAdapter a)
	{
		adapter = a;
	}
}
