/*
 * Thin wrappers over android.util.Log. The tagless methods use a fixed default tag, and p logs an
 * exception's message together with its stack trace.
 */
package com.jalrodex.common.util;

import android.util.Log;

/**
 * Log calls of the common module under one default tag.
 */
public class Logger {

    private static final String TAG = "jalrodex";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void p(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
