/*
 * Supplies the date labels to the date wheel. Each label is drawn in the picker's thaiFont at the
 * small text size, and the item at the position given to the constructor is coloured opaque blue.
 */
package com.zaltefen.controller.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.th.mimotech.R;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

class DateWheelAdapter extends ArrayWheelAdapter<String>{
	
	final DatePickerView picker;
	int selectedPosition, currentPosition;
	
	public DateWheelAdapter(DatePickerView pickerView, Context context, String[] dateString, int dateSelected) {
		super(context, dateString);
		this.picker = pickerView;
		this.selectedPosition = dateSelected;

				int textSize = (int) picker.context.getResources().getDimension(R.dimen.text_size_small);
				setTextSize(textSize);
	}

	
	@Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Stored before super builds the view, so that configureTextView, which runs while that
        // view is built, knows which item it is styling.
        this.currentPosition = index;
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
