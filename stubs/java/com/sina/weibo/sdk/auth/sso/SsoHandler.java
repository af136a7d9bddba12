/*
 * Stand-in for the Weibo SDK's sign-in, answering as the Weibo app would. A test or the start sets
 * the account signed in to Weibo on the device: nextAuth is Weibo's answer to a sign-in
 * (uid, access_token, expires_in in seconds); null means the user backs out.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public static Bundle nextAuth;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Unlike the real SDK, which opens Weibo to sign in, this answers the listener before
     * returning.
     */
    public void authorize(WeiboAuthListener listener) {
        if (nextAuth == null) {
            listener.onCancel();
        } else {
            listener.onComplete(new Bundle(nextAuth));
        }
    }

    /** The stand-in answers authorize() at once, so no answer comes back through the activity. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
