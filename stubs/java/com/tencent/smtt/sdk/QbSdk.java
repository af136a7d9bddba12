/*
 * Stand-in for the X5 browser engine's settings: the stand-in WebView runs on the system WebView,
 * so there is no engine to download and nothing to allow.
 */
package com.tencent.smtt.sdk;

public class QbSdk {

    public static void allowThirdPartyAppDownload(boolean allow) {
    }
}
