/*
 * Stand-in for the Umeng notification click handler: a click hands the message to the app's
 * custom action.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /**
     * Always custom action; Umeng dispatches by after_open.
     */
    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }
}
