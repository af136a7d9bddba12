/*
 * Status codes compared in NetworkCallback, plus the local error code -1.
 */
package com.jalrodex.common.network;

public class NetworkConstants {
    public static final int STATUS_SUCCESS = 1001;
    public static final int STATUS_UNLOGIN = 1002;
    public static final int UNKNOWN_ERROR_CODE = -1;
}
