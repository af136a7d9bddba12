/*
 * Stand-in for the Umeng push agent, acting as the Umeng push service would. register() gives the
 * device a registration id (kept in preferences) and hands it to the callback on the main thread.
 * A test delivers a push with deliver(UMessage) (the message handler shows it) and clicks
 * its notification with click(UMessage).
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    // one agent per application
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public String getRegistrationId() {
        return prefs().getString("registration_id", "");
    }

    /**
     * Never fails and asks no server: the id is a random one kept in the umeng_push preferences,
     * whereas the Umeng service issues the device token and can call onFailure.
     */
    public void register(final IUmengRegisterCallback callback) {
        String id = getRegistrationId();
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("registration_id", id).apply();
        }
        final String deviceToken = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Delivers a push to the app; false when the app has set no message handler. */
    public static boolean deliver(UMessage msg) {
        if (instance == null || instance.messageHandler == null) {
            return false;
        }
        instance.messageHandler.dealWithNotificationMessage(instance.context, msg);
        return true;
    }

    /** Clicks a push's notification; false when the app has set no click handler. */
    public static boolean click(UMessage msg) {
        if (instance == null || instance.clickHandler == null) {
            return false;
        }
        instance.clickHandler.handleMessage(instance.context, msg);
        return true;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }
}
