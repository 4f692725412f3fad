/*
 * UI-thread step for ThaiSubscribeTask that shows the subscription result in a single-button
 * dialog. A result name of "000" or "ok", case ignored, counts as success and shows the success
 * string. Any other name shows the result's price field as the message text. The name is also
 * logged under the tag "objResult".
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

class SubscribeResultDialogRunnable implements Runnable {
    final ThaiSubscribeTask task;

    SubscribeResultDialogRunnable(ThaiSubscribeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(task.screen);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_login);
        TextView alertText = dialog.findViewById(R.id.alertText_login);
        Typeface typeFace = Typeface.createFromAsset(task.screen.getAssets(), "db_helvethaicamon_x.ttf");
        alertText.setTypeface(typeFace);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, task.screen.getResources().getDimension(R.dimen.text_size_alert));
        Log.d("objResult", "" + task.screen.subscribeData.getName());
        // For example, a name of "OK" or "000" shows the success text, while "E12" shows the text
        // from getPrice() instead.
        if (!task.screen.subscribeData.getName().equalsIgnoreCase("000") && !task.screen.subscribeData.getName().toLowerCase().equalsIgnoreCase("ok")) {
            alertText.setText(task.screen.subscribeData.getPrice());
        } else {
            alertText.setText(task.screen.getResources().getString(R.string.confirm_subscript_alert_success));
        }
        Button button = dialog.findViewById(R.id.acceptBtn_login);
        // Accept dismisses and hands off to DismissThenDashboardClickListener.
        button.setOnClickListener(new DismissThenDashboardClickListener(this, dialog));
        dialog.show();
    }
}
