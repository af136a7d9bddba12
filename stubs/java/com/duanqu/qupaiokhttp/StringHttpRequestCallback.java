/*
 * Stand-in for the Qupai SDK's text-answer callback; both calls come on the main thread.
 */
package com.duanqu.qupaiokhttp;

import okhttp3.Headers;

public class StringHttpRequestCallback {

    protected void onSuccess(Headers headers, String t) {
    }

    /** errorNo is the HTTP status, or -1 when no answer came. */
    public void onFailure(int errorNo, String strMsg) {
    }
}
