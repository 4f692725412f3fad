package com.zaltefen.config;

public class Constants {
    private static int timeoutMs = 10000;
    /**
     * Country data mode: 1 takes the country lists from MainDashboard.countryData
     * (downloaded), any other value from the R.array resources. Mutable and static, so one
     * process-wide value is read, and may be changed, by any caller.
     */
    public static int countryDataMode = 2;
}
