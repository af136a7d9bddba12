/*
 * Stand-in for the X5 engine's page-event callback (title changes).
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
