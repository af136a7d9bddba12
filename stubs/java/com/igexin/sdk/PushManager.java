/*
 * Stand-in for the Getui push SDK, acting as the Getui push service would: it talks to the app
 * through the broadcast "com.igexin.sdk.action.<PUSH_APPID meta-data>" that the app's receiver
 * reads (extras: action 10002 with clientid; action 10001 with payload, taskid, messageid).
 * initialize() gives the device a client id; a test delivers a pass-through message with
 * deliverPayload. Receipts the app sends back are kept in feedback.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    /** Each receipt as {taskid, messageid, actionid}. */
    public static final List<String[]> feedback = new ArrayList<>();

    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The real SDK gets the client id from the Getui service; here it is a random id kept for this
     * process.
     */
    public void initialize(Context context) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        Bundle extras = new Bundle();
        extras.putInt("action", 10002);
        extras.putString("clientid", clientId);
        send(context, extras);
    }

    /**
     * The real SDK reports the receipt to the Getui server; this stub only records it in feedback.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (taskid == null || messageid == null) {
            return false;
        }
        feedback.add(new String[]{taskid, messageid, String.valueOf(actionid)});
        return true;
    }

    public static void deliverPayload(Context context, String taskid, String messageid, byte[] payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putString("taskid", taskid);
        extras.putString("messageid", messageid);
        extras.putByteArray("payload", payload);
        send(context, extras);
    }

    private static void send(Context context, Bundle extras) {
        String appId;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appId = info.metaData == null ? null : info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            appId = null;
        }
        if (appId == null) {
            Log.e("PushManager", "PUSH_APPID meta-data missing from the manifest");
            return;
        }
        Intent intent = new Intent("com.igexin.sdk.action." + appId);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        context.sendBroadcast(intent);
    }
}
