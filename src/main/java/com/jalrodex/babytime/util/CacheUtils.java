/*
 * Walks the internal and external cache folders recursively. It either sums file lengths into a
 * short size string or deletes everything beneath the folders while keeping the folders
 * themselves.
 */
package com.jalrodex.babytime.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable; size counts null
        // as 0.
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Under 1 KB reports 0K. From 1 KB up to 1 MB it uses whole kilobytes, rounded down: 5000
        // bytes gives 5000 / 1024 = 4K.
        if (size < 1024) {
            return "0K";
        }
        if (size < 1024 * 1024) {
            return size / 1024 + "K";
        }
        // From 1 MB up it uses megabytes with two decimals, so 3,145,728 bytes gives 3.00M;
        // Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.2fM", size / (1024f * 1024f));
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, so a folder that can't be listed counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    /** Empties the folder, keeping the folder itself. */
    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Each child is emptied before it is deleted, because File.delete fails on a non-empty
            // folder.
            delete(child);
            child.delete();
        }
    }
}
