/*
 * Receives WeChat's callback intent. For a successful auth response it chains two asynchronous
 * GETs: it trades the code for an access token and openid, then uses those to fetch the user's
 * profile. Each request runs on the HTTP client's threads and passes its JSON back to the main
 * thread through the handler, so every Step runs on the UI thread. Any failure shows a toast and
 * finishes; success stores the profile, posts the event and finishes, so the activity stays open
 * only while the chain runs.
 */
package com.jalrodex.babytime.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalrodex.babytime.quick_login.wechat_login.WXEntryEvent;
import com.jalrodex.common.network.HttpClient;
import com.jalrodex.common.util.Preferences;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat answers a sign-in here: the code is traded for the access token and the user's profile,
 * which is kept in Preferences "we_chat_login_user_bean"; WXEntryEvent tells the waiting screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Bound to the main looper, so step callbacks, toasts and finish all run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        // false means the intent holds nothing WeChat can handle, so the activity closes straight
        // away.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat aren't acted on; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled, denied and non-auth responses end here without any network call.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        request("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", new Step() {
            @Override
            public void next(JSONObject token) {
                // optString gives empty strings for missing fields instead of throwing.
                request("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.optString("access_token")
                        + "&openid=" + token.optString("openid"), new Step() {
                    @Override
                    public void next(JSONObject user) {
                        // The whole profile JSON is stored as one string; whoever reads this key
                        // parses it.
                        Preferences.putString("we_chat_login_user_bean", user.toString());
                        // Posted after the profile is stored, so a subscriber reacting to the
                        // event can already read it.
                        EventBus.getDefault().post(new WXEntryEvent());
                        finish();
                    }
                });
            }
        });
    }

    /**
     * One link in the sign-in chain; it is called only with a JSON answer that has no errcode.
     */
    private interface Step {
        void next(JSONObject answer);
    }

    /** GETs a WeChat API url; an answer with errcode, or no answer, ends the sign-in. */
    private void request(String url, final Step step) {
        HttpClient.getInstance().getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null, in which case String.valueOf turns it into the text
                // "null".
                done(null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                response.close();
                try {
                    JSONObject answer = new JSONObject(body);
                    // Any body that carries errcode counts as a failure, whatever the HTTP status,
                    // and its errmsg becomes the logged error.
                    done(answer.has("errcode") ? null : answer, answer.optString("errmsg"));
                } catch (Exception e) {
                    // A body that isn't JSON is logged as it is, as the error.
                    done(null, body);
                }
            }

            // Both outcomes move to the main thread, because step.next, Toast and finish must run
            // there.
            private void done(final JSONObject answer, final String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            step.next(answer);
                        } else {
                            Log.i(TAG, "wechat login failed: " + error);
                            Toast.makeText(WXEntryActivity.this, "微信登录失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
            }
        });
    }
}
