/*
 * A static wrapper over one private SharedPreferences file. init sets the shared field, and every
 * getter or putter throws until it has run.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store; init must run first (CommonInit does it).
 */
public class Preferences {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is used, so the stored preferences never hold on to an Activity.
        sp = context.getApplicationContext().getSharedPreferences("jalrodex_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never stored.
     */
    public static String getString(String key) {
        return sp.getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; the in-memory value can be read straight after
        // the call.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 0 when the key was never stored.
     */
    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
