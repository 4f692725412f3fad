/*
 * Click handler that opens the date picker of ChooseDateTimeSubscribe; any exception it throws is
 * caught and shown through the screen's alertHelper as an "Error" alert with the exception's
 * message.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

class ChooseDateTimeDateButtonListener implements View.OnClickListener {

    final ChooseDateTimeSubscribe chooseDateTime;

    ChooseDateTimeDateButtonListener(ChooseDateTimeSubscribe chooseDateTime) {
        this.chooseDateTime = chooseDateTime;
    }

    @Override
    public void onClick(View view) {
        try {
            chooseDateTime.showDatePickerDialog();
        } catch (Exception e) {
            chooseDateTime.alertHelper.showMessage(chooseDateTime, "Error", e.getMessage());
        }
    }
}
