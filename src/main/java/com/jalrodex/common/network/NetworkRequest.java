/*
 * Tracks every HTTP call started for one owner so they can all be cancelled together. Each UrlName
 * overload resolves its key through Urls.getUrl, which throws if no URL is registered, and then
 * forwards to the matching String-URL overload. That overload hands the work to the shared
 * HttpConnection singleton and stores the returned Call. clear cancels and forgets every stored
 * call, so callers invoke it when the owner goes away; until then the list grows with each
 * request.
 */
package com.jalrodex.common.network;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.jalrodex.common.bean.UploadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NetworkRequest {
    /**
     * Set only through setActivity; BasePresenter sets it when an Activity view attaches and
     * resets it to null on detach.
     */
    private Activity activity;

    /**
     * Holds every Call started through this object, in start order, including ones already
     * finished; it is emptied only by clear.
     */
    private ArrayList<Call> calls;

    public NetworkRequest() {
        calls = new ArrayList<>();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void get(@NonNull UrlName name, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        this.get(Urls.getUrl(name), params, showToast, callback);
    }

    public void post(@NonNull UrlName name, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        this.post(Urls.getUrl(name), params, showToast, callback);
    }

    public void postImage(@NonNull UrlName name, Map<String, String> params, @NonNull File file, boolean showToast, NetworkCallback callback) {
        this.postImage(Urls.getUrl(name), params, file, showToast, callback);
    }

    public void postMultiImage(@NonNull UrlName name, Map<String, String> params, @NonNull List<File> files, boolean showToast, NetworkCallback callback) {
        this.postMultiImage(Urls.getUrl(name), params, files, showToast, callback);
    }

    public void postImageOnly(@NonNull UrlName name, @NonNull File file, boolean showToast, NetworkCallback<? extends UploadImageBean> callback) {
        this.postImageOnly(Urls.getUrl(name), file, showToast, callback);
    }

    public void get(@NonNull String url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        Call call = HttpConnection.getInstance().get(url, params, showToast, callback);
        calls.add(call);
    }

    public void post(@NonNull String url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        Call call = HttpConnection.getInstance().post(url, params, showToast, callback);
        calls.add(call);
    }

    public void postImage(@NonNull String url, Map<String, String> params, @NonNull File file, boolean showToast, NetworkCallback callback) {
        Call call = HttpConnection.getInstance().postImage(url, params, file, showToast, callback);
        calls.add(call);
    }

    public void postMultiImage(@NonNull String url, Map<String, String> params, @NonNull List<File> files, boolean showToast, NetworkCallback callback) {
        Call call = HttpConnection.getInstance().postMultiImage(url, params, files, showToast, callback);
        calls.add(call);
    }

    public void postImageOnly(@NonNull String url, @NonNull File file, boolean showToast, NetworkCallback<? extends UploadImageBean> callback) {
        Call call = HttpConnection.getInstance().postImageOnly(url, file, showToast, callback);
        calls.add(call);
    }

    /**
     * Cancelling a Call that has already completed has no effect in OkHttp, so finished entries
     * need no filtering. Null entries are skipped.
     */
    public void clear() {
        if (calls != null) {
            for (Call call : calls) {
                if (call != null) {
                    call.cancel();
                }
            }
            // Emptying the list afterwards keeps a later clear from cancelling the same calls
            // again and releases them.
            calls.clear();
        }
    }
}
