/*
 * Stand-in for the Weibo SDK's users Open API: asks api.weibo.com for a user's profile and hands
 * the answer to the listener on the main thread (an error answer as a WeiboException).
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UsersAPI {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        HttpUrl url = HttpUrl.get("https://api.weibo.com/2/users/show.json").newBuilder()
                .addQueryParameter("access_token", accessToken.getToken())
                .addQueryParameter("uid", String.valueOf(uid))
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage())));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                final String body = response.body().string();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onComplete(body);
                        } else {
                            listener.onWeiboException(new WeiboException(body));
                        }
                    }
                });
            }
        });
    }
}
