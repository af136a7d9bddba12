/*
 * Global lookup from UrlName to endpoint URL, set by init and read on every request path.
 */
package com.jalrodex.common.network;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The urls of backend server centrally describe the way.
 * And global urls that common to project setters init here.
 * Maybe some url should be individually init in the project module.
 */
public class Urls {
    /**
     * Empty until init runs, so any getUrl call before then throws.
     */
    private static HashMap<UrlName, String> urls = new HashMap<>();

    /**
     * Replaces the whole map instead of merging, so a second call drops earlier entries. The
     * caller's own instance is kept, so later changes the caller makes to it show through.
     */
    public static void init(HashMap<UrlName, String> urls) {
        Urls.urls = urls;
    }

    public static String getUrl(UrlName name) {
        String url = urls.get(name);
        // A missing key and an empty string both count as unregistered, and the thrown
        // RuntimeException names the key.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException(String.format("获取该项目的url为空，请添加相应url， key：%s", name.name()));
        }
        return url;
    }
}
