package com.zaltefen.config;

public class Constants {
    private static int timeoutMs = 10000;
    /**
     * Mutable and static, so one process-wide retry count is read, and may be changed, by any
     * caller.
     */
    public static int maxRetries = 2;
}
