/*
 * Stand-in for the QQ SDK's entry point, answering as the QQ app would. A test or the start sets
 * the account signed in to QQ on the device: nextLogin is QQ's answer to a login (openid,
 * access_token, expires_in, ret; null: the user backs out) and userInfo the account's
 * profile (nickname, figureurl_qq_2) that UserInfo hands back. Every shareToQQ is kept in
 * shared, oldest first.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static JSONObject nextLogin;
    public static JSONObject userInfo;
    public static final List<Bundle> shared = new ArrayList<>();

    private final QQToken token = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Answers at once from nextLogin on the calling thread, without opening QQ and ignoring the
     * activity and scope; in the QQ SDK the answer comes later, through onActivityResult and
     * handleResultData.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (nextLogin == null) {
            listener.onCancel();
            return 0;
        }
        JSONObject answer = copy(nextLogin);
        token.setOpenId(answer.optString("openid", null));
        token.setAccessToken(answer.optString("access_token", null), answer.optString("expires_in", "0"));
        listener.onComplete(answer);
        return 0;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * Records the params and reports success at once, without opening QQ as the SDK does and
     * without checking any key in params.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared.add(new Bundle(params));
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onComplete(answer);
    }

    /**
     * Hands a result that came back to onActivityResult to the listener: the JSON answer in the
     * "response" extra, or a cancel when there is none.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            listener.onCancel();
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), response));
        }
        return true;
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
