/*
 * Receives the date wheel's change events for a DatePickerView; it keeps the picker reference, but
 * onChanged takes no action.
 */
package com.zaltefen.controller.utils;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class PickerChangeListener implements OnWheelChangedListener {
	
	final DatePickerView picker;
	
	PickerChangeListener(DatePickerView pickerView) {
		this.picker = pickerView;
	}
	
	@Override
	public void onChanged(WheelView wheel, int offset, int index) {
    }
}
