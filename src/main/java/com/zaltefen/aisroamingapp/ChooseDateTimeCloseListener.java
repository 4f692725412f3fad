/*
 * Click handler that closes the ChooseDateTimeSubscribe screen; any exception from finish is shown
 * through the screen's alertHelper with the title "Error" and the exception's message.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;

class ChooseDateTimeCloseListener implements View.OnClickListener {

    final ChooseDateTimeSubscribe chooseDateTime;

    ChooseDateTimeCloseListener(ChooseDateTimeSubscribe chooseDateTime) {
        this.chooseDateTime = chooseDateTime;
    }

    @Override
    public void onClick(View view) {
        try {
            chooseDateTime.finish();
        } catch (Exception e) {
            chooseDateTime.alertHelper.showMessage(chooseDateTime, "Error", e.getMessage());
        }
    }
}
