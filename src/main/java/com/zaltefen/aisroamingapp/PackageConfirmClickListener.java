/*
 * Builds and shows a new confirm dialog each time its button is clicked on the tablet package
 * screen. The accept button gets a PackageConfirmOkListener that carries the controller and the
 * sysType, packageType and packageData captured at construction, so loading starts only after the
 * user confirms. The cancel button just closes the dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.th.mimotech.R;

import com.zaltefen.controller.PackageCacheController;

class PackageConfirmClickListener implements View.OnClickListener {
    final ChoosePackageTablet screen;
    private final PackageCacheController service;
    private final String sysType;
    private final String packageType;
    private final String packageData;

    PackageConfirmClickListener(ChoosePackageTablet screen, PackageCacheController service, String sysType, String packageType, String packageData) {
        this.screen = screen;
        this.service = service;
        this.sysType = sysType;
        this.packageType = packageType;
        this.packageData = packageData;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(screen);
        // A tap outside the window does not close it, so it ends through its buttons or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        // A fully transparent window background, so only the custom_alert layout's own drawing
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert);
        TextView alertText = dialog.findViewById(R.id.alertText);
        // The font is loaded from the app assets on every click and applied to the message and
        // both buttons.
        Typeface typeFace = Typeface.createFromAsset(screen.getAssets(), "db_helvethaicamon_x.ttf");
        alertText.setTypeface(typeFace);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.getResources().getDimension(R.dimen.text_size_alert));
        alertText.setText(screen.getResources().getString(R.string.updatetext));

        Button buttonLeft = dialog.findViewById(R.id.acceptBtn);
        Button buttonRight = dialog.findViewById(R.id.cancelBtn);
        buttonLeft.setTypeface(typeFace);
        buttonRight.setTypeface(typeFace);
        buttonLeft.setOnClickListener(new PackageConfirmOkListener(this, service, sysType, packageType, packageData, dialog));

        buttonRight.setOnClickListener(new PackageConfirmCancelListener(this, dialog));
        dialog.show();//must call show for show dialog
    }
}
