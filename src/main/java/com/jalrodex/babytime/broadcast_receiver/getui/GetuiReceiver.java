/*
 * Handles push-service broadcasts, choosing a branch by the int "action" extra. Pass-through
 * messages are acknowledged, parsed from JSON into a GetuiMsgBean, posted on EventBus as a
 * GetuiMsgEvent and shown as a system notification. Client-id broadcasts store the id in the
 * static cid and upload it to the server. Online-state and set-tag results are only logged.
 * Because cid is static and shared with uploadCid, an upload always sends the id from the latest
 * client-id broadcast, or null if none has arrived yet.
 */
package com.jalrodex.babytime.broadcast_receiver.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.jalrodex.babytime.util.NotificationUtil;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetuiReceiver extends BroadcastReceiver {
    private static final String TAG = "GetuiReceiver";
    /**
     * Written only by the client-id branch and read by uploadCid; kept static so it outlives this
     * receiver instance.
     */
    private static String cid;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));

        switch (bundle.getInt("action")) {
            case 10001://接收透传消息
                byte[] payload = bundle.getByteArray("payload");

                // taskid and messageid identify the message for the feedback call below, which
                // runs before the payload is checked, so even an empty payload is acknowledged.
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                Log.d(TAG, "第三方回执接口调用" + (result ? "--成功" : "--失败"));

                if (payload != null && payload.length > 0) {
                    // Decoded with the platform default charset before JSON parsing.
                    String data = new String(payload);
                    Log.d(TAG, "receiver payload : " + data);
                    GetuiMsgBean getuiMsgBean = new Gson().fromJson(data, GetuiMsgBean.class);
                    // Gson can return null rather than a bean, for example when the JSON text is
                    // the literal null, so nothing is posted or shown in that case.
                    if (getuiMsgBean != null) {
                        // Subscribers get the event before the notification is built, and both use
                        // the same bean.
                        EventBus.getDefault().post(new GetuiMsgEvent(getuiMsgBean));
                        NotificationUtil.showNotification(context, getuiMsgBean.getTitle(), getuiMsgBean.getContent(), getuiMsgBean.getTime(), getuiMsgBean.getContent(), getuiMsgBean.getLink());
                    }
                }

                break;

            case 10002:
                // Replaces any earlier id, then uploads it straight away.
                cid = bundle.getString("clientid");
                Log.d(TAG, "------cid : " + cid);
                uploadCid();
                break;

            case 10007: //在线状态回调消息
                boolean online = bundle.getBoolean("onlineState");
                Log.d(TAG, "online = " + online);
                break;
            case 10009:
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");

                String msg = "设置标签失败, 未知异常";
                // The code extra is parsed as a decimal integer, and any value not listed keeps
                // the default failure message set above.
                switch (Integer.valueOf(code)) {
                    case 0:
                        msg = "设置标签成功";
                        break;
                    case 20001:
                        msg = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;
                    case 20002:
                        msg = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;
                    case 20003:
                        msg = "设置标签失败, 标签重复";
                        break;
                    case 20004:
                        msg = "设置标签失败, 服务未初始化成功";
                        break;
                    case 20005:
                        msg = "设置标签失败, 未知异常";
                        break;
                    case 20006:
                        msg = "设置标签失败, tag 为空";
                        break;
                    case 20008:
                        msg = "还未登陆成功";
                        break;
                    case 20009:
                        msg = "该应用已经在黑名单中,请联系售后支持!";
                        break;
                    case 20010:
                        msg = "已存 tag 超过限制";
                        break;
                    default:
                        break;
                }

                Log.d(TAG, "settag result sn = " + sn + ", code = " + code);
                Log.d(TAG, "settag result sn = " + msg);

                break;

            default:
                break;
        }
    }

    /**
     * Creates a new presenter on each call and starts with retry allowed, so a failed upload
     * triggers exactly one more request.
     */
    public static void uploadCid() {
        UpLoadCidPresenter upLoadCidPresenter = new UpLoadCidPresenter();
        upLoadCidPresenter.upLoadCid(cid, true);
    }

    /**
     * The constructor is private, so only code inside GetuiReceiver can create this presenter.
     */
    public static class UpLoadCidPresenter {

        /**
         * Each presenter owns its own request object, and uploadCid makes a new presenter on every
         * call.
         */
        NetworkRequest networkRequest = new NetworkRequest();

        private UpLoadCidPresenter() {
        }

        // 上传失败时最多重试一次
        private void upLoadCid(final String cid, final boolean isUpLoadAgain) {
            Map<String, String> params = new HashMap<>();
            params.put("cid", cid);
            networkRequest.get("http://service.example/user_user/setpushtoken", params, false, new NetworkCallback() {
                @Override
                protected void onSuccess(Object response) {
                    Log.i(TAG, "---------upload cid success");
                }

                @Override
                protected void onFail(int errorCode, String message) {
                    // The retry passes false, so a second failure is dropped with no further
                    // request and no log entry.
                    if (isUpLoadAgain) {
                        upLoadCid(cid, false);
                    }
                }
            });
        }
    }

}
