/*
 * Keeps one static timestamp shared by every caller, so a tap anywhere counts against the last tap
 * made anywhere.
 */
package com.jalrodex.babytime.util;

import android.os.SystemClock;

/**
 * Tells a second tap that comes too soon after the last one.
 */
public class FastClickUtil {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starts at -500 so that even a first call at elapsedRealtime 0 gives 0 - (-500) = 500, which
     * is not fast.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
