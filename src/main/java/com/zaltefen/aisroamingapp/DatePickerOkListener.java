/*
 * Handles the OK button of the date/time picker dialog on ChooseDateTimeSubscribe. It reads day,
 * month, year, hour and minute from the picker, writes display text to the date and time buttons,
 * and stores coded copies in stateCode, selectedDate, summaryText and calendar before it refreshes
 * the state spinner. dialogShown is cleared first and the dialog is dismissed last.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.zaltefen.controller.utils.Language;

import java.util.Calendar;

class DatePickerOkListener implements View.OnClickListener {
    final ChooseDateTimeSubscribe screen;
    private final Dialog dialog;

    DatePickerOkListener(ChooseDateTimeSubscribe screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        screen.dialogShown = false;
        int selectedDay = screen.datePicker.getSelectedDay();
        int selectedMonth = screen.datePicker.getSelectedMonth();
        int selectedYear = screen.datePicker.getSelectedYear();
        int selectedHour = screen.datePicker.getSelectedHour();
        int selectedMinute = screen.datePicker.getSelectedMinute();

        // Thai display uses the Buddhist era year
        String strDisplayDate = screen.formatDisplayDate(selectedDay, selectedMonth,
                ChooseDateTimeSubscribe.currentLanguage == Language.TH ? selectedYear + 543 : selectedYear);
        // stateCode always uses the picker's own year, so a Thai user who picks 2024 sees 2567 on
        // the button while stateCode keeps 2024.
        screen.stateCode = screen.formatDisplayDate(selectedDay, selectedMonth, selectedYear);
        screen.calendar.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
        Calendar currentcalendar = Calendar.getInstance();

        screen.calendar.getTime();
        currentcalendar.getTime();
        screen.calendar.getTime();
        currentcalendar.add(Calendar.DATE, 30);
        currentcalendar.getTime();

        screen.dateButton.setText(strDisplayDate);
        screen.timeButton.setText(screen.formatTime(selectedHour, selectedMinute));
        // selectedDate is the value SubscribeClickListener later parses with the "ddMMyy" pattern
        // and sends as the "dt" extra.
        screen.selectedDate = screen.formatDateCode(selectedDay, selectedMonth, selectedYear);
        screen.summaryText = screen.formatTime(selectedHour, selectedMinute);
        screen.updateStateSpinner(true);
        dialog.dismiss();//dismiss the dialog here
        Log.d("abc", "strDateSel = " + screen.selectedDate);
    }
}
