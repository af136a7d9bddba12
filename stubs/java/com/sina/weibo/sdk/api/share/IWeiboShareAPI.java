/*
 * Stand-in for the Weibo SDK's share API, answering as the Weibo app would. A test or the start
 * sets whether the Weibo app is on the device (installed); every request sent to Weibo is
 * kept in sent, oldest first.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IWeiboShareAPI {
    public static boolean installed = true;
    public static final List<SendMessageToWeiboRequest> sent = new ArrayList<>();

    private final String appKey;
    private boolean registered;

    IWeiboShareAPI(String appKey) {
        this.appKey = appKey;
    }

    public boolean isWeiboAppInstalled() {
        return installed;
    }

    /**
     * The real SDK also checks the Weibo app's supported API version; here being installed is
     * enough.
     */
    public boolean isWeiboAppSupportAPI() {
        return installed;
    }

    public boolean registerApp() {
        registered = installed && appKey != null;
        return registered;
    }

    public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
        if (!registered) {
            return false;
        }
        sent.add(request);
        return true;
    }
}
