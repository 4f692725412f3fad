/*
 * Handles selection changes in the state spinner of ChooseDateTimeSubscribe. It looks up the state
 * code for the selected item's text through PackageRequester and stores it in extraCode. It then
 * calls applySubscribeResponse with true for a non-blank code and false for a blank one.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.AdapterView;

import com.zaltefen.controller.PackageRequester;

class ChooseDateTimeSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ChooseDateTimeSubscribe chooseDateTime;

    ChooseDateTimeSpinnerListener(ChooseDateTimeSubscribe chooseDateTime) {
        this.chooseDateTime = chooseDateTime;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
        // The code is found by the display text of the selected item, so the spinner's labels must
        // match the names held in stateList.
        chooseDateTime.extraCode = PackageRequester.getStateCodeByName(chooseDateTime.stateList, chooseDateTime.stateSpinner.getSelectedItem().toString());
        // A null code leaves applySubscribeResponse uncalled, so the screen keeps its previous
        // response state.
        if (chooseDateTime.extraCode != null) {
            if (!chooseDateTime.extraCode.trim().equals("")) {
                chooseDateTime.applySubscribeResponse(ChooseDateTimeSubscribe.currentLanguage, true);
            } else {
                chooseDateTime.applySubscribeResponse(ChooseDateTimeSubscribe.currentLanguage, false);
            }
        }
    }

    /**
     * Nothing is done here, so extraCode keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {

    }

}
