/*
 * Reacts to the subscribe-timing radio group on ChooseDateTimeSubscribe and keeps the screen's
 * subscribeImmediately flag in step with the checked button. Choosing "immediately" sets the flag,
 * resets the date and time buttons, hides date selection, updates the state spinner and response
 * with false, then loads the default subscription. Choosing "specify" clears the flag and shows
 * date selection.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.RadioGroup;

import co.th.mimotech.R;

class ChooseDateTimeRadioListener implements RadioGroup.OnCheckedChangeListener {

    final ChooseDateTimeSubscribe chooseDateTime;


    ChooseDateTimeRadioListener(ChooseDateTimeSubscribe chooseDateTime) {
        this.chooseDateTime = chooseDateTime;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case View.NO_ID:
                // selection cleared
                break;
            case R.id.rdoImmediately:
                chooseDateTime.subscribeImmediately = true;
                // The date and time buttons are reset before the section is hidden, so a later
                // switch back to "specify" starts from reset buttons.
                chooseDateTime.resetDateTimeButtons();
                chooseDateTime.setSelectDateVisible(ChooseDateTimeSubscribe.currentLanguage, false);
                chooseDateTime.updateStateSpinner(false);
                chooseDateTime.applySubscribeResponse(ChooseDateTimeSubscribe.currentLanguage, false);
                chooseDateTime.loadDefaultSubscription();
                break;
            case R.id.rdoSpecify:
                chooseDateTime.subscribeImmediately = false;
                chooseDateTime.setSelectDateVisible(ChooseDateTimeSubscribe.currentLanguage, true);
                chooseDateTime.applySubscribeResponse(ChooseDateTimeSubscribe.currentLanguage, false);
                break;
            // Any other checked id falls back to immediate subscription, but without the view
            // changes of the rdoImmediately case.
            default:
                chooseDateTime.subscribeImmediately = true;
                break;
        }
    }
}
