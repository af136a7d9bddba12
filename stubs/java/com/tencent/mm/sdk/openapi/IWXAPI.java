/*
 * Stand-in for the WeChat SDK's API object, answering as the WeChat app would. A test or the
 * start sets what the WeChat app on the device does: installed, and authCode,
 * the code it hands back when the user approves a sign-in (null: the user backs out). Every request
 * sent to WeChat is kept in sent, oldest first.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
    public static boolean installed = true;
    public static String authCode;
    public static final List<BaseReq> sent = new ArrayList<>();

    private static final String EXTRA_ERR_CODE = "wx.errCode";
    private static final String EXTRA_CODE = "wx.code";
    private static final String EXTRA_STATE = "wx.state";
    private static final String EXTRA_TRANSACTION = "wx.transaction";

    private final Context context;

    IWXAPI(Context context, String appId) {
        this.context = context;
    }

    public boolean isWXAppInstalled() {
        return installed;
    }

    public boolean registerApp(String appId) {
        return installed;
    }

    public boolean sendReq(BaseReq req) {
        if (!installed) {
            return false;
        }
        sent.add(req);
        // Only a sign-in gets an answer here; a share request is just kept in sent, while the
        // WeChat app also answers a share.
        if (req instanceof SendAuth.Req) {
            // WeChat answers a sign-in by opening the app's <package>.wxapi.WXEntryActivity
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
            intent.putExtra(EXTRA_ERR_CODE, authCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK);
            intent.putExtra(EXTRA_CODE, authCode);
            intent.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            intent.putExtra(EXTRA_TRANSACTION, req.transaction);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Called by the app's WXEntryActivity with the intent WeChat opened it with; hands the answer to
     * the handler. Returns false for an intent that WeChat did not send.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        // Always a SendAuth.Resp, never onReq; the SDK builds the response matching the request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        resp.code = intent.getStringExtra(EXTRA_CODE);
        resp.state = intent.getStringExtra(EXTRA_STATE);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
