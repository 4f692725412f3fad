/*
 * Shows the numbers min to max in the given format, so "%02d" makes 7 read "07". Items use the
 * picker's thaiFont at the small text size, and the item whose index equals value is coloured
 * opaque blue.
 */
package com.zaltefen.controller.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.th.mimotech.R;

import kankan.wheel.widget.adapters.NumericWheelAdapter;

class NumberWheelAdapter extends NumericWheelAdapter {
	
	final DatePickerView picker;
	int selectedPosition, currentPosition;
	
	public NumberWheelAdapter(DatePickerView pickerView, Context context, int min, int max, int value, String stringFormat) {
		super(context, min, max, stringFormat);
		this.picker = pickerView;
		this.selectedPosition = value;

		int textSize = (int) context.getResources().getDimension(R.dimen.text_size_small);
		setTextSize(textSize);
	}
	
	
	@Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Recorded before super builds the view, so configureTextView can compare it with
        // selectedPosition.
        currentPosition = index;
        return super.getItem(index, cachedView, parent);
    }
	
	@Override
	protected void configureTextView(TextView view)
    {
        super.configureTextView(view);
        if(currentPosition == selectedPosition)
            	view.setTextColor(0xFF0000F0);
        
        view.setTypeface(picker.thaiFont);
    }

}
