/*
 * UI-thread step posted by ResultDialogTask that shows the ConfirmSubscribe screen's alertMessage
 * in a single-button dialog with the asset font. The message is read when this runs, so it must be
 * set before ResultDialogTask posts this step. The button closes the dialog through
 * ResultDialogDismissListener.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

class ResultDialogShower implements Runnable {
    final ResultDialogTask task;

    ResultDialogShower(ResultDialogTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(task.screen);
        // A tap outside does not close it, so it ends through its button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // This must come before setContentView, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_login);
        TextView alertText = dialog.findViewById(R.id.alertText_login);
        Typeface typeFace = Typeface.createFromAsset(task.screen.getAssets(), "db_helvethaicamon_x.ttf");
        alertText.setTypeface(typeFace);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, task.screen.getResources().getDimension(R.dimen.text_size_alert));
        alertText.setText(task.screen.alertMessage);
        Button button = dialog.findViewById(R.id.acceptBtn_login);
        button.setOnClickListener(new ResultDialogDismissListener(this, dialog));
        dialog.show();
    }
}
