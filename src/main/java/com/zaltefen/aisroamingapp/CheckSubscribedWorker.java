package com.zaltefen.aisroamingapp;

import android.app.Dialog;

class CheckSubscribedWorker implements Runnable {

    final CheckSubscribed activity;
    private final Dialog dialog;

    CheckSubscribedWorker(CheckSubscribed activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Runs off the UI thread. Loads promotions, then posts the list update to the UI thread.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(0);
            activity.loadPromotions();

        } catch (Exception e) {
            // The dialog is dismissed on both paths. After an exception, dismiss is called twice.
            dialog.dismiss();
        }
        // Posted on both paths, so a reply that does not parse still ends in the no-data view.
        activity.runOnUiThread(new PackageListUpdater(this));
        dialog.dismiss();
    }
}
