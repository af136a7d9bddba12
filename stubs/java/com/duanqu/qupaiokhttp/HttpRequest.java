/*
 * Stand-in for the Qupai SDK's HTTP calls, over OkHttp.
 */
package com.duanqu.qupaiokhttp;

import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.httpfinal.QupaiHttpFinal;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    public static void post(String url, RequestParams params, final StringHttpRequestCallback callback) {
        Headers headers = params.headers.build();
        String type = headers.get("Content-type");
        RequestBody body = RequestBody.create(MediaType.parse(type == null ? "text/plain" : type), params.body);
        Request request = new Request.Builder().url(url).headers(headers).post(body).build();
        final Handler main = new Handler(Looper.getMainLooper());
        QupaiHttpFinal.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(-1, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String text = response.body().string();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.headers(), text);
                        } else {
                            callback.onFailure(response.code(), text);
                        }
                    }
                });
            }
        });
    }
}
