/*
 * Stand-in for the Qupai SDK's storage helper: the app's internal cache directory.
 */
package com.duanqu.qupaisdk.tools;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
