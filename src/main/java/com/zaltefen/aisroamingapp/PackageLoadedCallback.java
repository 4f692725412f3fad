package com.zaltefen.aisroamingapp;

/**
 * UI-thread step after loading; shows the loaded packages whether or not the sync succeeded.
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
        task.activity.showPackages(task.activity.packageResponse);
    }
}
