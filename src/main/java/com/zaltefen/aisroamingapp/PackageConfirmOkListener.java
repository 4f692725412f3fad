/*
 * Accept button of the package confirm dialog: sets noPackageAtStart on the tablet screen, starts
 * loadPackagesInBackground with the values captured by PackageConfirmClickListener and closes the
 * dialog.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

import com.zaltefen.controller.PackageCacheController;

class PackageConfirmOkListener implements View.OnClickListener {
    final PackageConfirmClickListener parent;
    private final PackageCacheController service;
    private final String sysType;
    private final String packageType;
    private final String packageData;
    private final Dialog dialog;

    PackageConfirmOkListener(PackageConfirmClickListener parent, PackageCacheController service, String sysType, String packageType, String packageData, Dialog dialog) {
        this.parent = parent;
        this.service = service;
        this.sysType = sysType;
        this.packageType = packageType;
        this.packageData = packageData;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Set before the load call so it already holds when loadPackagesInBackground begins.
        parent.screen.noPackageAtStart = true;
        parent.screen.loadPackagesInBackground(service, sysType, packageType, packageData);
        dialog.dismiss();//cancel the dialog
    }
}
