/*
 * Supplies a device id and the app's versionName. The id falls back to a random UUID that
 * Preferences keeps, so Preferences must be initialised before the first call on a device with no
 * ANDROID_ID.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id and app version sent with every request.
 */
public class DeviceInfoUtil {

    private static final String KEY_DEVICE_ID = "key_device_id";

    /**
     * ANDROID_ID, or a random id made once and kept in Preferences when the device gives none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or null ANDROID_ID falls back to the stored id.
        if (TextUtils.isEmpty(id)) {
            id = Preferences.getString(KEY_DEVICE_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // Storing the UUID lets later calls, and later launches, return the same id until
                // the app data is cleared.
                Preferences.putString(KEY_DEVICE_ID, id);
            }
        }
        return id;
    }

    /**
     * The versionName of the manifest, or "" when it can't be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "" instead of an exception, so callers always get a non-null
            // string.
            return "";
        }
    }
}
