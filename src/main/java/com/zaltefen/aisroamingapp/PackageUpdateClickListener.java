/*
 * Builds and shows a new update prompt on the ChoosePackage screen each time its button is
 * clicked. The prompt uses the custom_alert layout with the asset font, centered text and explicit
 * accept and cancel labels. Accept hands the controller to ConfirmUpdateListener, which marks a
 * new subscriber and refetches packages; cancel only closes the prompt.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.PackageCacheController;

class PackageUpdateClickListener implements View.OnClickListener {
    final ChoosePackage screen;
    private final PackageCacheController service;

    PackageUpdateClickListener(ChoosePackage screen, PackageCacheController service) {
        this.screen = screen;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(screen);
        // A tap outside does not close the prompt; it ends through its buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        TextView alertText = dialog.findViewById(R.id.alertText);
        alertText.setGravity(Gravity.CENTER);
        Typeface typeFace = Typeface.createFromAsset(screen.getAssets(), "db_helvethaicamon_x.ttf");
        // Padding is in pixels: 5 above and 5 below, none at the sides.
        alertText.setPadding(0, 5, 0, 5);
        alertText.setTypeface(typeFace);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.getResources().getDimension(R.dimen.text_size_alert));
        alertText.setText(screen.getResources().getString(R.string.updatetext));

        Button buttonLeft = dialog.findViewById(R.id.acceptBtn);
        buttonLeft.setText(screen.getResources().getString(R.string.btn_accept));
        buttonLeft.setTypeface(typeFace);

        Button buttonRight = dialog.findViewById(R.id.cancelBtn);
        buttonRight.setText(screen.getResources().getString(R.string.btn_cancel));
        buttonRight.setTypeface(typeFace);
        buttonLeft.setOnClickListener(new ConfirmUpdateListener(this, service, dialog));

        buttonRight.setOnClickListener(new CancelUpdateListener(this, dialog));
        dialog.show();//must call show for show dialog
    }
}
