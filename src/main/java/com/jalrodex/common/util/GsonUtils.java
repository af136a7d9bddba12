/*
 * Gives the whole process one Gson instance, created lazily and shared by every caller of
 * getInstance.
 */
package com.jalrodex.common.util;

import com.google.gson.Gson;

/**
 * One shared Gson for parsing and writing JSON.
 */
public class GsonUtils {

    private static GsonUtils instance;
    private final Gson gson = new Gson();

    public static synchronized GsonUtils getInstance() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
