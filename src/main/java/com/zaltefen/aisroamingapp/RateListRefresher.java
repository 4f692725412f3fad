/*
 * Posted by RateLoadTask after a successful load; it redraws ServiceRate from the cachedRates list
 * that the task has just replaced.
 */
package com.zaltefen.aisroamingapp;

/**
 * Runnable for refreshing the rate list.
 */
class RateListRefresher implements Runnable {
    final RateLoadTask task;

    RateListRefresher(RateLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.serviceRate.showRateData(task.serviceRate.cachedRates);
    }
}
