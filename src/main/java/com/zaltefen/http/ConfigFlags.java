/*
 * Process-wide mode switches held as mutable static ints, each starting at 1.
 */
package com.zaltefen.http;

public class ConfigFlags {

    public static int prepaidDateMode = 1;

    public static int dataUsageFormatMode = 1;

    public static int prepaidDirectSubscribeMode = 1;

    public static int cacheMode = 1;
}
