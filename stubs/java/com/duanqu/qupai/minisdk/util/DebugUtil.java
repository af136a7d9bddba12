/*
 * Stand-in for the Qupai recorder's debug log switch.
 */
package com.duanqu.qupai.minisdk.util;

import android.util.Log;

public class DebugUtil {
    public static boolean debug = false;

    public static void logE(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
