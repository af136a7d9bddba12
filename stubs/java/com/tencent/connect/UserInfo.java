/*
 * Stand-in for the QQ SDK's profile request: hands back the profile set in Tencent.userInfo for
 * a valid session, an error otherwise.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once from Tencent.userInfo and ignores the context, unlike the QQ SDK, which
     * fetches the profile from the QQ Open API over the network and calls the listener later.
     */
    public void getUserInfo(IUiListener listener) {
        if (token == null || !token.isSessionValid() || token.getOpenId() == null) {
            listener.onError(new UiError(100030, "access token invalid", null));
        } else if (Tencent.userInfo == null) {
            listener.onError(new UiError(-1, "no profile", null));
        } else {
            try {
                listener.onComplete(new JSONObject(Tencent.userInfo.toString()));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        }
    }
}
