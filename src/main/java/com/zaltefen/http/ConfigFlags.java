package com.zaltefen.http;

public class ConfigFlags {

    public static int debugLevel = 1;

    public static int requestMode = 1;

    public static int responseMode = 1;

    public static int cacheMode = 1;
}
