/*
 * Builds the app's HTTP requests and sends them asynchronously through one shared OkHttpClient,
 * routing each outcome to a NetworkCallback. Each request method first validates its url and
 * files. On bad input it reports code -1 through postOnFail and returns null. Otherwise it builds
 * a GET URL or a multipart form carrying the device id and optional sign, enqueues the call and
 * returns it. The inner OkHttpCallBack only logs canceled calls, turns transport errors into a
 * fixed message and hands responses to NetworkCallback.parse. The sign is singleton state, read
 * each time a request is built.
 */
package com.jalrodex.common.network;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.util.DeviceInfoUtil;
import com.jalrodex.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpConnection {

    public static final String TAG = HttpConnection.class.getSimpleName();
    /**
     * Code passed to onFail for each failure detected on the device rather than reported by the
     * server. It has the same value as NetworkConstants.UNKNOWN_ERROR_CODE.
     */
    private static final int CODE_UNKNOWN_ERROR = -1;
    /**
     * Fetched once in the constructor, so every request from this singleton uses the same client
     * and its settings.
     */
    private OkHttpClient httpClient;
    /**
     * Optional token sent as a sign field on each request built after setSign. A null or empty
     * value leaves the field out.
     */
    private String sign;

    private HttpConnection() {
        httpClient = HttpClient.getInstance().getClient();
    }

    private static HttpConnection instance;

    /**
     * Lazily creates the single instance. It is synchronized so two threads calling it first at
     * the same moment cannot each build one.
     */
    public static synchronized HttpConnection getInstance() {
        if (instance == null) {
            instance = new HttpConnection();
        }
        return instance;
    }

    /**
     * Sends an asynchronous GET with every param in the query string. It returns the enqueued
     * Call, or null when url is null or empty; in that case the failure goes to the callback on
     * the main thread instead of being thrown.
     */
    public Call get(@NonNull String url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String error = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }

        url = generateGetUrl(url, params);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads.
        // NetworkCallback moves the outcome to the main thread.
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * Sends params as a multipart/form-data POST body. Unlike get, it adds only did and sign;
     * platform and versionName are not sent.
     */
    public Call post(@NonNull String url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String error = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }

        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(params);
        RequestBody body = multiBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * Like post, plus one file part named image. The file is checked for null, existence and
     * positive length in that order, and the first check that fails ends the call with its own
     * message. The part is always labeled image.png with type image/png.
     */
    public Call postImage(@NonNull String url, Map<String, String> params, @NonNull File file, boolean showToast,
                          NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String error = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }
        if (file == null) {
            String error = "file == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }
        if (!file.exists()) {
            String error = "file not exists";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }
        // File.length also returns 0 for a file that has vanished since the exists check, so that
        // case stops here too.
        if (file.length() <= 0) {
            String error = "file length() <= 0";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }

        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(params);
        multiBuilder.addFormDataPart("image", "image.png", RequestBody.create(MediaType.parse("image/png"), file));

        RequestBody body = multiBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * Uploads several files as repeated parts that all share the name image[]. A null or empty
     * list is rejected before any part is built.
     */
    public Call postMultiImage(@NonNull String url, Map<String, String> params, @NonNull List<File> files,
                               boolean showToast, NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String error = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }
        if (files == null) {
            String error = "files == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }
        if (files.isEmpty()) {
            String error = "files isEmpty";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
            return null;
        }

        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(params);
        // Files are checked as they are added. With three files where the third is missing, two
        // parts are already in the builder, but nothing is sent and the method returns null.
        for (File file : files) {
            if (!file.exists()) {
                String error = "file not exists";
                callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
                return null;
            }
            if (file.length() <= 0) {
                String error = "file length() <= 0";
                callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
                return null;
            }
            multiBuilder.addFormDataPart("image[]", "image.png", RequestBody.create(MediaType.parse("image/png"), file));
        }


        RequestBody body = multiBuilder.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * Uploads one file with no caller params, only did and the optional sign. An if/else chain
     * leads to a single return, so call stays null on any validation failure. The callback's
     * result type must extend UploadImageBean.
     */
    public Call postImageOnly(@NonNull String url, @NonNull File file, boolean showToast, NetworkCallback<? extends
            UploadImageBean> callback) {


        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String error = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
        } else if (file == null) {
            String error = "file == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
        } else if (!file.exists()) {
            String error = "file not exists";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
        } else if (file.length() <= 0) {
            String error = "file length() <= 0";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, error);
        } else {
            MultipartBody.Builder multiBuilder = generateMultiPartBuilder(null);

            multiBuilder.addFormDataPart("image", "image.png", RequestBody.create(MediaType.parse("image/png"), file));
            RequestBody body = multiBuilder.build();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.post(body);
            Request request = builder.build();
            Logger.i(TAG, "url:" + url);
            call = httpClient.newCall(request);
            call.enqueue(new OkHttpCallBack(callback, showToast));
        }
        return call;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Appends query parameters in this order: caller params in map iteration order, did, sign when
     * set, platform=android, then versionName. For example, /list with {page=2} and no sign
     * becomes /list?page=2&did=<device id>&platform=android&versionName=<version>. Uri.Builder
     * percent-encodes each key and value.
     */
    private String generateGetUrl(String url, Map<String, String> params) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Needs CommonInit.init to have run first; before that getAppContext returns null.
        Context context = CommonInit.getAppContext();
        String deviceId = DeviceInfoUtil.getDeviceId(context);
        builder.appendQueryParameter("did", deviceId);
        if (!TextUtils.isEmpty(sign)) {
            builder.appendQueryParameter("sign", sign);
        }
        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(CommonInit.getAppContext()));
        return builder.build().toString();
    }

    /**
     * Returns the builder rather than a body, so callers can add file parts before building.
     * Caller params become text parts, each logged with its value, and did and then sign are added
     * after them.
     */
    private MultipartBody.Builder generateMultiPartBuilder(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data instead of OkHttp's default multipart/mixed.
        builder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Logger.i(String.format("url form %s : %s", entry.getKey(), entry.getValue()));
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        Context context = CommonInit.getAppContext();
        String deviceId = DeviceInfoUtil.getDeviceId(context);
        builder.addFormDataPart("did", deviceId);

        if (!TextUtils.isEmpty(sign)) {
            builder.addFormDataPart("sign", sign);
        }
        return builder;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Only requests built after this call carry the new value; calls already enqueued keep the
     * value they were built with.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Runs on an OkHttp background thread and passes each outcome to NetworkCallback, whose post
     * methods switch to the main thread.
     */
    private class OkHttpCallBack implements Callback {

        /**
         * No-op fallback kept when the caller passes null, so the methods below always have a
         * target.
         */
        private NetworkCallback callback = new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {

            }

            @Override
            protected void onFail(int code, String message) {

            }
        };

        private boolean showToast;

        public OkHttpCallBack(NetworkCallback callback, boolean showToast) {

            if (callback != null) {
                this.callback = callback;
            }
            this.showToast = showToast;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Canceling a call also ends in onFailure. Here it is only logged, so a caller that
            // canceled gets no onFail.
            if (call.isCanceled()) {
                Logger.i("请求已被取消");
            } else {
                // The IOException is dropped, so a timeout and an unreachable host both reach
                // onFail as code -1 with the same fixed message.
                callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, "网络连接错误");
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Logger.i(TAG, "code: " + response.code() + response.message());
            // Checked again because a cancel can arrive after the response has already been
            // received.
            if (call.isCanceled()) {
                Logger.i("请求已被取消");
            } else {
                // parse handles the HTTP status, reads the body and decodes the JSON.
                callback.parse(response, showToast);
            }
        }
    }
}
