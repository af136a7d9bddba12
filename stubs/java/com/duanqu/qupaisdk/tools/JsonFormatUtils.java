/*
 * Stand-in for the Qupai SDK's JSON pretty-printer.
 */
package com.duanqu.qupaisdk.tools;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

public class JsonFormatUtils {

    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json));
    }
}
