/*
 * Holds app-wide session values in static fields, so every caller reads and writes one shared copy
 * through the static accessors and never through the Application instance. Most fields start at
 * Java defaults (null, 0 or false), while the connection status starts as "NOT_CONNECT". The
 * tablet flag changes only when updateTabletLayout runs, so isTablet returns false until that
 * first call.
 */
package com.zaltefen.controller;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class AppState extends Application {
    private static String countryCode;
    private static String phoneNumber;
    private static String packageCode;
    private static String portalId;
    private static String connectionStatus = "NOT_CONNECT";
    /**
     * Index of the expanded row, paired with rowExpanded; the two are set independently, and
     * nothing here ties the index to the flag.
     */
    private static int expandedRow;
    private static boolean rowExpanded;
    private static boolean tablet;
    /**
     * Null until setLanguage is called; getLanguage hands back whatever was last stored,
     * unchecked.
     */
    private static String language;
    /**
     * Plain int position stored for callers; it starts at 0 and is not range-checked here.
     */
    private static int tariffIndex;


    public static int getTariffIndex() {
		return tariffIndex;
	}

	public static void setTariffIndex(int pos) {
		tariffIndex = pos;
	}

	@SuppressWarnings("deprecation")
	public static void updateTabletLayout(Context context) {
       		// Masks screenLayout down to its size bits. LARGE and XLARGE count as tablet, and
       		// SMALL, NORMAL and UNDEFINED clear the flag. A call after a configuration change can
       		// therefore reset a value set earlier.
       		if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            tablet = true;
        } else {
			tablet = false;
        }
    }

    public static void setLanguage(String languageCode) {
        language = languageCode;
    }

    public static void setRowExpanded(boolean expanded) {
        rowExpanded = expanded;
    }

    /**
     * Also read by SupportRepository, where "th" selects Thai sorting.
     */
    public static String getLanguage() {
        return language;
    }
    
    public static void setExpandedRow(int row) {
        expandedRow = row;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static String getPortalId() {
        return portalId;
    }

    public static void setPackageCode(String code) {
        packageCode = code;
    }

    public static int getExpandedRow() {
        return expandedRow;
    }


    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static void setConnectionStatus(String status) {
        connectionStatus = status;
    }

    public static boolean isRowExpanded() {
        return rowExpanded;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static String getPackageCode() {
        return packageCode;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static String getConnectionStatus() {
        return connectionStatus;
    }

    public static boolean isTablet() {
        return tablet;
    }

}
