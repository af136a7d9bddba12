/*
 * Holds string keys for the licence request's parameters and a fallback value for most of them.
 * All members are static constants, so the class is never instantiated and holds no state.
 */
package com.duanqu.qupai.license;

/**
 * Field names of the licence request (sorted and signed by LicenseImpl) and their defaults.
 */
public class LicenseConfig {
    public static final String SDKVERSIONCODE = "sdkVersionCode";
    public static final String SDKVERSION = "sdkVersion";
    public static final String PLATFORM = "platform";
    public static final String PACKAGENAME = "packageName";
    public static final String SIGNATURE = "signature";
    public static final String NONCE = "nonce";
    public static final String TIME = "time";
    public static final String SIGN = "sign";

    /**
     * Defaults are zero or empty strings, except DEFAULT_SDKVERSION, which is a non-empty prefix.
     */
    public static final int DEFAULT_SDKVERSIONCODE = 0;
    public static final String DEFAULT_SDKVERSION = "Android/";
    public static final int DEFAULT_PLATFORM = 0;
    public static final String DEFAULT_NONCE = "";
    public static final long DEFAULT_TIME = 0;
    public static final String DEFAULT_PACKAGENAME = "";
    public static final String DEFAULT_SIGNATURE = "";
}
