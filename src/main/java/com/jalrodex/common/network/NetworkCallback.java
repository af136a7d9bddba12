/*
 * Turns an OkHttp Response into a typed result and delivers it on the main thread. parse checks
 * the HTTP status and decodes the body into a MessageHead envelope of status plus raw result. When
 * status.code equals STATUS_SUCCESS, it decodes result into T, taken from the subclass's generic
 * superclass. Every other path goes through postOnFail. Both post methods use a main-looper
 * Handler, so onSuccess and onFail always run on the UI thread.
 */
package com.jalrodex.common.network;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Types;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Logger;
import com.jalrodex.common.util.XMToast;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 必须使用 new NetworkCallback<T>() 进行实例化, 结果类型由泛型参数T决定
 */
public abstract class NetworkCallback<T> {


    protected abstract void onSuccess(T result);

    protected abstract void onFail(int code, String message);

    /**
     * Bound to the main looper whatever thread creates the callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Gson gson = GsonUtils.getInstance().getGson();

    private static final String TAG = NetworkCallback.class.getSimpleName();


    /**
     * The checks run in order: HTTP status, envelope JSON, presence of status, then status code.
     * Any exception along the way becomes a fail with code -1, such as a null body or a result
     * that does not fit T.
     */
    public final void parse(Response response, boolean showToast) {

        if (!response.isSuccessful()) {
            postOnFail(showToast, response.code(), response.message());
            return;
        }
        try {

            String respBody = response.body().string();
            Logger.d(TAG, respBody);
            NetworkCallback<T>.MessageHead head;

            try {
                head = gson.fromJson(respBody, MessageHead.class);
            } catch (Exception e) {
                postOnFail(showToast, -1, e.getMessage());
                return;
            }

            // A JSON object without a status field gives null here. A body that decodes to no
            // object at all throws on head instead and is caught below as code -1.
            if (head.getStatus() == null) {
                String failMessage = "head.getStatus() == null";
                postOnFail(showToast, -1, failMessage);
                return;
            }

            if (head.getStatus().getCode() == NetworkConstants.STATUS_SUCCESS) {
                // A decoded result needs a subclass with a concrete type argument: new
                // NetworkCallback<UserBean>(){...} yields UserBean. A raw subclass, like the no-op
                // one in HttpConnection, gets a plain Object instead.
                Type typeSuper = getClass().getGenericSuperclass();
                if (typeSuper instanceof ParameterizedType) {
                    ParameterizedType parameterized = (ParameterizedType) typeSuper;
                    Type type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
                    // result is kept as a JsonElement so it can be decoded once T is known. A
                    // missing result decodes to null.
                    T result = gson.fromJson(head.result, type);
                    postOnSuccess(result);
                } else {
                    postOnSuccess((T) new Object());
                }
            } else {
                // A server-reported failure passes its own code, such as STATUS_UNLOGIN 1002, and
                // its message through unchanged.
                postOnFail(showToast, head.getStatus().getCode(), head.getStatus().getMsg());
            }
        } catch (Exception e) {
            postOnFail(showToast,-1, e.getMessage());
        }

    }

    final void postOnSuccess(final T result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(result);
            }
        });
    }

    /**
     * The toast, the log and onFail all run on the main thread, so onFail may touch views.
     */
    final void postOnFail(final boolean showToast, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showToast) {
                    XMToast.makeText(message, Toast.LENGTH_LONG).show();
                }
                Logger.e(message);
                onFail(code, message);
            }
        });
    }


    /**
     * Envelope every response must match: a status object with code and msg, plus a result of any
     * JSON shape.
     */
    @SuppressWarnings("all")
    public class MessageHead implements Serializable {
        private NetworkCallback<T>.MessageHead.StatusBean status;
        private JsonElement result;

        public NetworkCallback<T>.MessageHead.StatusBean getStatus() {
            return status;
        }

        public void setStatus(NetworkCallback<T>.MessageHead.StatusBean status) {
            this.status = status;
        }

        public class StatusBean implements Serializable {
            private int code;
            private String msg;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }

        public JsonElement getResult() {
            return result;
        }

        public void setResult(JsonElement result) {
            this.result = result;
        }
    }
}
