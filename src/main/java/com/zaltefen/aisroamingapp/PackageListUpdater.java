/*
 * Posted to the UI thread by CheckSubscribedWorker once loading ends, it shows either the
 * empty-state layouts or the package list. It first copies the activity's loadedPackages into
 * packages, then switches views on the list size. The header layout is shown in both cases, while
 * the non-data list and footer are swapped with the package ListView. The list case builds a fresh
 * CheckPackageAdapter on every run.
 */
package com.zaltefen.aisroamingapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import co.th.mimotech.R;

class PackageListUpdater implements Runnable {

    final CheckSubscribedWorker task;

    PackageListUpdater(CheckSubscribedWorker task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The loaded list is published to packages here, on the UI thread, before any view reads
        // it.
        task.activity.packages = task.activity.loadedPackages;
        // An empty list shows the non-data list and footer and hides the ListView.
        if (task.activity.packages.size() == 0) {
            LinearLayout header = (LinearLayout) task.activity.findViewById(R.id.headerTBnonData);
            LinearLayout list = (LinearLayout) task.activity.findViewById(R.id.listTBnonData);
            LinearLayout footer = (LinearLayout) task.activity.findViewById(R.id.footerNonData);
            header.setVisibility(View.VISIBLE);
            list.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            ListView listPackage = (ListView) task.activity.findViewById(R.id.listview_package);
            listPackage.setVisibility(View.GONE);
        } else {
            LinearLayout header = (LinearLayout) task.activity.findViewById(R.id.headerTBnonData);
            LinearLayout list = (LinearLayout) task.activity.findViewById(R.id.listTBnonData);
            LinearLayout footer = (LinearLayout) task.activity.findViewById(R.id.footerNonData);
            header.setVisibility(View.VISIBLE);
            // With data, the non-data list and footer are hidden, leaving only the header from the
            // empty-state layouts visible.
            list.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            ListView listPackage = (ListView) task.activity.findViewById(R.id.listview_package);
            listPackage.setVisibility(View.VISIBLE);
            // The activity is passed both as the adapter's context and as its fourth argument, and
            // the Thai flag is unboxed from CheckSubscribed.isThai.
            listPackage.setAdapter(new CheckPackageAdapter(task.activity, task.activity.packages, CheckSubscribed.isThai.booleanValue(), task.activity));
        }
    }
}
