/*
 * Static helpers that read Android system services and HTTP headers. Each falls back to a default
 * instead of throwing: false when there is no context or no connected network, -1 when the
 * telephony lookup fails, and 0 when no Content-Length header is found.
 */
package com.jalrodex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalrodex.common.init.CommonInit;

import java.net.URLConnection;

public class NetworkUtils {
    public static boolean isNetworkAvailable() {
        boolean ret = false;
        // Reports no network until CommonInit has supplied an application context.
        if (CommonInit.getAppContext() != null) {
            ConnectivityManager cm = null;
            try {
                cm = (ConnectivityManager) CommonInit.getAppContext().
                        getSystemService(Context.CONNECTIVITY_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    public static int getPhoneType(Context context) {
        // Returned when the service lookup or getPhoneType throws, for example on a null context;
        // otherwise the result is one of TelephonyManager's PHONE_TYPE constants.
        final int NT_UNKNOWN = -1;

        int ret = NT_UNKNOWN;

        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            ret = tm.getPhoneType();
        } catch (Exception e) {

        }

        return ret;
    }

    public static long getLengthByURLConnection(URLConnection urlConnection) {
        long length = 0;
        if (null != urlConnection) {
            // Index 0 is skipped because HttpURLConnection reports the status line there with a
            // null key, which would end the loop at once. Keys are read upward until
            // getHeaderFieldKey returns null, and the first case-insensitive Content-Length match
            // wins. For example, headers Date and Content-Length: 2048 yield 2048.
            for (int i = 1; ; i++) {
                final String sHeader = urlConnection.getHeaderFieldKey(i);
                if (null == sHeader) {
                    break;
                }
                if (sHeader.equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(urlConnection.getHeaderField(sHeader));
                    break;
                }
            }
        }
        return length;
    }
}
