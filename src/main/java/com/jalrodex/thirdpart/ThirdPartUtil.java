/*
 * Keeps the application context in a static field, set by init, for the lifetime of the process.
 */
package com.jalrodex.thirdpart;

import android.content.Context;

/**
 * Keeps the application context for the third-party share and login helpers; the SDK objects
 * themselves are made where they are used (e.g. WXAPIFactory.createWXAPI in each screen).
 */
public class ThirdPartUtil {

    private static Context appContext;

    public static void init(Context context) {
        // The application context is stored, so no Activity is held by the static field.
        appContext = context.getApplicationContext();
    }
}
