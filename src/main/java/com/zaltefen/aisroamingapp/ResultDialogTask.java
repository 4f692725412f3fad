/*
 * Off the UI thread, waits 100 ms, posts ResultDialogShower to show the result message, then
 * closes the progress dialog it was given.
 */
package com.zaltefen.aisroamingapp;

import android.app.Dialog;

class ResultDialogTask implements Runnable {
    final ConfirmSubscribe screen;
    private final Dialog dialog;

    ResultDialogTask(ConfirmSubscribe screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
            screen.runOnUiThread(new ResultDialogShower(this));
            dialog.dismiss();
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
