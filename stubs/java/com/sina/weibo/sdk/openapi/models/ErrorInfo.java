/*
 * Stand-in for the Weibo SDK's error answer ({"error", "error_code", "request"}); text that is
 * not such an answer is kept whole as the error.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String text) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject o = new JSONObject(String.valueOf(text));
            info.error = o.optString("error");
            info.error_code = o.optString("error_code");
            info.request = o.optString("request");
        } catch (JSONException e) {
            info.error = text;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error_code: " + error_code + ", request: " + request + ", error: " + error;
    }
}
