/*
 * Saves the four fields of a Weibo OAuth token into a private SharedPreferences file and rebuilds
 * a new token from the same keys on read. Both methods must use identical key names, or a read
 * will silently come back empty or zeroed.
 */
package com.jalrodex.babytime.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token between runs.
 */
public class AccessTokenKeeper {
    /**
     * The private preferences file name; renaming it strands any tokens saved under the old name.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after a write in the same process already sees the new values.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    /** The kept token, or null when none was kept. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The uid key marks that a token was ever written; the other keys fall back to empty
        // strings and 0 when absent.
        if (!pref.contains("uid")) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setRefreshToken(pref.getString("refresh_token", ""));
        // The long stored from getExpiresTime is handed back to setExpiresTime unchanged, so write
        // and read agree on its meaning.
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
