/*
 * Handles the subscribe button on ChooseDateTimeSubscribe by opening ConfirmSubscribe with the
 * package, language, country, state, start and end date and time codes, display strings and
 * validity days as extras. With subscribeImmediately set, the screen opens at once and "dt" is
 * empty. Otherwise a date must have been picked and must not lie before now, and "dt" then carries
 * selectedDate. Any exception is shown through the screen's alertHelper with the title "Error" and
 * the exception's message.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.utils.AlertDialogs;

import java.text.SimpleDateFormat;
import java.util.Date;

class SubscribeClickListener implements View.OnClickListener {
    final ChooseDateTimeSubscribe screen;

    SubscribeClickListener(ChooseDateTimeSubscribe screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        try {
            // This branch skips all date checks; its extras differ from the scheduled branch's
            // only in the empty "dt".
            if (screen.subscribeImmediately) {
                SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
                Date myDate = new Date();
                Intent intent = new Intent(screen, ConfirmSubscribe.class);
                // Extra keys are case-sensitive strings, and this block and the one in the
                // scheduled branch must list the same keys.
                intent.putExtra("SysType", screen.systemType);
                intent.putExtra("PackageType", screen.packageType);
                intent.putExtra("PackageData", screen.packageData);
                intent.putExtra("Lang", screen.language);
                intent.putExtra("CountryCode", screen.countryCode);
                intent.putExtra("StateCode", screen.extraCode);
                intent.putExtra("StartDate", screen.startDateCode);
                intent.putExtra("EndDate", screen.endDateCode);
                intent.putExtra("StartTime", screen.startTimeCode);
                intent.putExtra("EndTime", screen.endTimeCode);
                // Empty here; the scheduled branch puts the picked date code under this key
                // instead.
                intent.putExtra("dt", "");
                intent.putExtra("modify_startDate", screen.startDate);
                intent.putExtra("modify_endDate", screen.endDate);
                intent.putExtra("modify_dstStartDate", screen.startDateDisplay);
                intent.putExtra("modify_dstStartTime", screen.startTimeDisplay);
                intent.putExtra("modify_dstEndDate", screen.endDateDisplay);
                intent.putExtra("modify_dstEndTime", screen.endTimeDisplay);
                intent.putExtra("modify_valiDay", screen.validityDays);
                screen.startActivity(intent);
            } else {
                // selectedDate is the code that DatePickerOkListener stores when the picker's OK
                // button is pressed.
                String strDateCompare = screen.selectedDate;
                String strDateCurrent;
                Date parsedCurrentDate, parsedSelectedDate;
                // A date button that still reads "--/--/----" (case ignored) is treated as no date
                // chosen: an alert explains this, and no screen is started.
                if (screen.dateButton.getText().toString().equalsIgnoreCase("--/--/----")) {
                    // The alert is built like the app's other custom_alert_login dialogs:
                    // transparent, untitled, not closed by outside taps and with one accept
                    // button.
                    Dialog dialog = new Dialog(screen);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_alert_login);
                    TextView alertText = dialog.findViewById(R.id.alertText_login);
                    Typeface typeFace = Typeface.createFromAsset(screen.getAssets(), "db_helvethaicamon_x.ttf");
                    alertText.setTypeface(typeFace);
                    alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.getResources().getDimension(R.dimen.text_size_alert));
                    alertText.setText(screen.getResources().getString(R.string.ChooseDateTimeSubscribe_err_subscribe_without_date));
                    Button button = dialog.findViewById(R.id.acceptBtn_login);
                    button.setTypeface(typeFace);
                    // DialogDismissListener only closes the alert and leaves the screen as it was.
                    button.setOnClickListener(new DialogDismissListener(this, dialog));
                    dialog.show();//must call show for show dialog
                } else {

                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy");
                    Date myDate = new Date();
                    strDateCurrent = sdf.format(myDate);
                    parsedCurrentDate = sdf.parse(strDateCurrent);
                    // If the start of selectedDate does not match "ddMMyy", parse throws
                    // ParseException, which the final catch reports through alertHelper.
                    parsedSelectedDate = sdf.parse(strDateCompare);
                    // A selection before the current time gets the less-than-current-time alert,
                    // and no screen is started.
                    if (screen.isSelectedDateBeforeNow()) {
                        AlertDialogs.showLoginAlert(screen, screen.getResources().getString(R.string.ChooseDateTimeSubscribe_err_datetime_lessthan_currenttime));
                    } else {
                        Intent intent = new Intent(screen, ConfirmSubscribe.class);
                        intent.putExtra("SysType", screen.systemType);
                        intent.putExtra("PackageType", screen.packageType);
                        intent.putExtra("PackageData", screen.packageData);
                        intent.putExtra("Lang", screen.language);
                        intent.putExtra("CountryCode", screen.countryCode);
                        intent.putExtra("StateCode", screen.extraCode);
                        intent.putExtra("StartDate", screen.startDateCode);
                        intent.putExtra("EndDate", screen.endDateCode);
                        intent.putExtra("StartTime", screen.startTimeCode);
                        intent.putExtra("EndTime", screen.endTimeCode);
                        // Unlike the immediate branch, "dt" carries the picked date code here.
                        intent.putExtra("dt", strDateCompare);
                        intent.putExtra("modify_startDate", screen.startDate);
                        intent.putExtra("modify_endDate", screen.endDate);
                        intent.putExtra("modify_dstStartDate", screen.startDateDisplay);
                        intent.putExtra("modify_dstStartTime", screen.startTimeDisplay);
                        intent.putExtra("modify_dstEndDate", screen.endDateDisplay);
                        intent.putExtra("modify_dstEndTime", screen.endTimeDisplay);
                        intent.putExtra("modify_valiDay", screen.validityDays);
                        screen.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception in either branch, such as a failed parse or a failed activity start,
            // shows its message in an "Error" alert.
            screen.alertHelper.showMessage(screen, "Error", e.getMessage());
        }
    }
}
