package com.zaltefen.aisroamingapp;

import android.view.View;

/**
 * Time button of ChooseDateTimeSubscribe. It keeps no state beyond the screen it acts on.
 */
class ChooseDateTimeTimeButtonListener implements View.OnClickListener {

    final ChooseDateTimeSubscribe chooseDateTime;

    ChooseDateTimeTimeButtonListener(ChooseDateTimeSubscribe chooseDateTime) {
        this.chooseDateTime = chooseDateTime;
    }

    @Override
    public void onClick(View view) {
        // Same action as the date button listener: it opens the date picker, and failures are shown as
        // an alert.
        try {
            chooseDateTime.showDatePickerDialog();
        } catch (Exception e) {
            chooseDateTime.alertHelper.showMessage(chooseDateTime, "Error", e.getMessage());
        }
    }
}
