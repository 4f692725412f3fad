/*
 * Cancel button of the date/time picker dialog: clears the screen's dialogShown flag and closes
 * the dialog, leaving any earlier chosen date and time untouched.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

class DatePickerCancelListener implements View.OnClickListener {
    final ChooseDateTimeSubscribe screen;
    private final Dialog dialog;

    DatePickerCancelListener(ChooseDateTimeSubscribe screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        screen.dialogShown = false;
        dialog.dismiss();//dismiss the dialog here
    }
}
