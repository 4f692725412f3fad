package com.zaltefen.aisroamingapp;

/**
 * UI-thread step after loading; shows the packages only when the sync reported success.
 */
class PackageLoadedCallback implements Runnable {
    final PackageLoadTask task;
    private final boolean success;

    PackageLoadedCallback(PackageLoadTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            task.activity.showPackages(task.activity.packageResponse);
        }
    }
}
