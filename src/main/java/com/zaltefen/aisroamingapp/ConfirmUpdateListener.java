/*
 * Accept button of the update prompt from PackageUpdateClickListener: marks the ChoosePackage
 * screen as a new subscriber, starts its package fetch with the given controller and closes the
 * prompt.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;
import android.view.View;

import com.zaltefen.controller.PackageCacheController;

class ConfirmUpdateListener implements View.OnClickListener {
    final PackageUpdateClickListener parent;
    private final PackageCacheController service;
    private final Dialog dialog;

    ConfirmUpdateListener(PackageUpdateClickListener parent, PackageCacheController service, Dialog dialog) {
        this.parent = parent;
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is set first so it already holds when fetchPackages runs.
        parent.screen.isNewSubscriber = true;
        parent.screen.fetchPackages(service);
        dialog.dismiss();
    }
}
