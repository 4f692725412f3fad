/*
 * UI-thread step that PackageLoadTask posts after a caught exception; it shows whatever
 * packageResponse holds at that moment, which may be the empty list set before loading.
 */
package com.zaltefen.aisroamingapp;

class PackageLoadFailedCallback implements Runnable {
    final PackageLoadTask task;

    PackageLoadFailedCallback(PackageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showPackages(task.activity.packageResponse);
    }
}
