/*
 * Stand-in for the Qupai SDK's request parameters: headers and a text body.
 */
package com.duanqu.qupaiokhttp;

import okhttp3.Headers;

public class RequestParams {
    final Headers.Builder headers = new Headers.Builder();
    String body = "";

    public void addHeader(String name, String value) {
        headers.add(name, value);
    }

    public void setRequestBodyString(String body) {
        this.body = body;
    }
}
