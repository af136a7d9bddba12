/*
 * Sets up the app's process-wide services at launch and supplies the base application with its
 * endpoint table. onCreate runs a fixed sequence: the Picasso cache builder, then user config
 * (main process only), then Umeng registration with a device-token upload, then PushManager, then
 * three native libraries followed by ApplicationGlue.initialize. Umeng state lives in the
 * mPushAgent field, which both initUmeng and initUmengNotification assign from
 * PushAgent.getInstance. The custom notification and click handlers are installed only when
 * initUmengNotification is called, which onCreate does not do. Both handlers parse msg.custom as
 * JSON into MsgCustomBean.
 */
package com.jalrodex.babytime;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.duanqu.qupai.jni.ApplicationGlue;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.jalrodex.babytime.util.MsgCustomBean;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.application.BaseApplication;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.util.AppIdConstant;
import com.jalrodex.common.util.ToolUtils;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends BaseApplication {
    private final String TAG = "MyApplication";
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, used as the LruCache size only when the device reports
     * more than 100 MiB of available memory.
     */
    public static final int PICASSO_MAX_MEMROY_CACHE_SIZE = 20 * 1024 * 1024;
    /**
     * Holds the Umeng agent for this application. initUmeng and initUmengNotification each
     * reassign it from PushAgent.getInstance, so it does not depend on which of them runs first.
     */
    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        // The base class setup runs before any of this class's own steps.
        super.onCreate();
        AppIdConstant.WX_APP_ID = "YOUR_WX_APP_ID";
        initPicasso();
        // UserConfig.init runs only where inMainProcess returns true. Any other process started
        // for the app skips it, while the Umeng, PushManager and native-library steps below run in
        // every process.
        if (inMainProcess()) {
            UserConfig.init();
        }
        initUmeng();
        PushManager.getInstance().initialize(this);
        // The libraries load in this order before ApplicationGlue.initialize, so its native code
        // is already loaded when it is initialized. A missing library makes System.loadLibrary
        // throw UnsatisfiedLinkError and aborts onCreate.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("qupai-media-thirdparty");
        System.loadLibrary("qupai-media-jni");
        ApplicationGlue.initialize(getApplicationContext());
    }

    private void initPicasso(){
        Picasso.Builder builder = new Picasso.Builder(this);
        // The threshold is 100 * 1024 * 1024 = 104,857,600 bytes. At or below it, no memoryCache
        // is set on the builder.
        if(ToolUtils.getAvailMemory(this) > 100* 1024 * 1024){
            builder.memoryCache(new LruCache(PICASSO_MAX_MEMROY_CACHE_SIZE));
        }
    }

    @Override
    protected HashMap<UrlName, String> getUrls() {
        HashMap<UrlName, String> urls = new HashMap<>();
        urls.put(UrlName.CITY_LIST, "http://app.shop.example/utils_region");
        urls.put(UrlName.UPLOAD_IMAGE, "http://app.shop.example/upload/img");
        //用户相关
        urls.put(UrlName.LOGIN, "https://app.shop.example/login");
        urls.put(UrlName.SMS_GET_CODE, "https://app.shop.example/utils_sms/getcode");
        urls.put(UrlName.SMS_CHECK, "https://app.shop.example/utils_sms/check");
        urls.put(UrlName.FORGET_PASSWORD, "https://app.shop.example/forgetpassword");
        urls.put(UrlName.REGISTER, "https://app.shop.example/register");
        urls.put(UrlName.ME, "http://app.shop.example/user_me");
        urls.put(UrlName.ME_CHANGE_AVATAR, "http://app.shop.example/user_me/changeavatar");
        urls.put(UrlName.ME_CHANGE_NAME, "http://app.shop.example/user_me/changename");
        urls.put(UrlName.ME_CHANGE_GENDER, "http://app.shop.example/user_me/changegender");
        //收银台
        urls.put(UrlName.CASHIER, "https://app.shop.example/pay_cashier");
        urls.put(UrlName.CASHIER_BALANCEPAY, "https://app.shop.example/pay_cashier/balancepay");
        urls.put(UrlName.CASHIER_ALIPAYSIGN, "https://app.shop.example/pay_cashier/alipaysign");
        urls.put(UrlName.CASHIER_WXPAYSIGN, "https://app.shop.example/pay_cashier/wxpaysign");
        //商城
        urls.put(UrlName.MALL, "http://app.shop.example/mall");
        urls.put(UrlName.MALL_WALL, "http://app.shop.example/mall_wall_catewall");
        urls.put(UrlName.MALL_WALL_MORE, "http://app.shop.example/mall_wall_catewall/more");
        urls.put(UrlName.MALL_CONSIGNEE, "http://app.shop.example/mall_consignee");
        urls.put(UrlName.MALL_CONSIGNEE_ADD, "http://app.shop.example/mall_consignee/add");
        urls.put(UrlName.MALL_CONSIGNEE_DELETE, "http://app.shop.example/mall_consignee/delete");
        urls.put(UrlName.MALL_CONSIGNEE_EDIT, "http://app.shop.example/mall_consignee/edit");
        urls.put(UrlName.MALL_CONSIGNEE_SET_DEFAULT, "http://app.shop.example/mall_consignee/setdefault");
        urls.put(UrlName.MALL_CONSIGNEE_LIST, "http://app.shop.example/mall_consignee/list");
        urls.put(UrlName.MALL_CONSIGNEE_LIST_MORE, "http://app.shop.example/mall_consignee/list/more");
        urls.put(UrlName.MALL_ITEM, "http://app.shop.example/mall_item");
        urls.put(UrlName.MALL_ITEM_FOLLOW, "http://app.shop.example/mall_item/follow");
        urls.put(UrlName.MALL_ITEM_UNFOLLOW, "http://app.shop.example/mall_item/unfollow");
        urls.put(UrlName.MALL_CART,"http://app.shop.example/mall_cart");
        urls.put(UrlName.MALL_CART_CHANGE, "http://app.shop.example/mall_cart/change");
        urls.put(UrlName.MALL_CART_ADD, "http://app.shop.example/mall_cart/add");
        urls.put(UrlName.MALL_CART_TOTAL_PRICE, "http://app.shop.example/mall_cart/totalprice");
        urls.put(UrlName.MALL_ORDER_CONFIRM, "http://app.shop.example/mall_order/confirm");
        urls.put(UrlName.MALL_ORDER_GENERATE, "http://app.shop.example/mall_order/generate");
        urls.put(UrlName.MALL_ORDER, "http://app.shop.example/mall_order");
        urls.put(UrlName.MALL_ORDER_CANCEL, "http://app.shop.example/mall_order/cancel");
        urls.put(UrlName.MALL_ORDER_DELETE, "http://app.shop.example/mall_order/delete");
        urls.put(UrlName.MALL_ORDER_LIST, "http://app.shop.example/mall_order/list");
        urls.put(UrlName.MALL_ORDER_LIST_MORE, "http://app.shop.example/mall_order/listmore");
        urls.put(UrlName.MALL_ORDER_RECEIVE, "http://app.shop.example/mall_order/receive");
        urls.put(UrlName.MALL_ORDER_AFTER_SALE_LIST, "http://app.shop.example/mall_refund/list");
        urls.put(UrlName.MALL_ORDER_AFTER_SALE_LIST_MORE, "http://app.shop.example/mall_refund/more");
        urls.put(UrlName.MALL_SHOP, "http://app.shop.example/mall_shop");
        urls.put(UrlName.MALL_SHOP_MORE, "http://app.shop.example/mall_shop/more");
        urls.put(UrlName.MALL_SHOP_FOLLOW, "http://app.shop.example/mall_shop/follow");
        urls.put(UrlName.MALL_SHOP_UNFOLLOW, "http://app.shop.example/mall_shop/unfollow");
        urls.put(UrlName.MALL_COMMENT_READY, "http://app.shop.example/mall_comment/ready");
        urls.put(UrlName.MALL_COMMENT_PUSH, "http://app.shop.example/mall_comment/publish");
        urls.put(UrlName.MALL_COMMENT_LIST, "http://app.shop.example/mall_item/comment");
        urls.put(UrlName.MALL_REFUND_APPLY, "http://app.shop.example/mall_refund/apply");
        urls.put(UrlName.MALL_REFUND_SUBMIT, "http://app.shop.example/mall_refund/submit");
        urls.put(UrlName.MALL_REFUND_CANCEL, "http://app.shop.example/mall_refund/cancel");
        urls.put(UrlName.MALL_REFUND_HISTORY, "http://app.shop.example/mall_refund/history");
        urls.put(UrlName.MALL_REFUND_DETAIL, "http://app.shop.example/mall_refund/detail");
        // These sift-wall keys sit with the mall entries but use their own path prefix, separate
        // from the mall_ paths.
        urls.put(UrlName.MALL_WALL_SIFT_WALL, "http://app.shop.example/youcai_siftwall");
        urls.put(UrlName.MALL_WALL_SIFT_WALL_MORE,"http://app.shop.example/youcai_siftwall/more");
        //严选相关
        urls.put(UrlName.BMALL_CART, "http://app.shop.example/bmall_cart");
        urls.put(UrlName.BMALL_CART_ADD, "http://app.shop.example/bmall_cart/add");
        urls.put(UrlName.BMALL_ITEM,"http://app.shop.example/bmall_item");
        urls.put(UrlName.BMALL_ORDER_CONFIRM,"http://app.shop.example/bmall_order/confirm");
        //搜索
        urls.put(UrlName.SEARCH, "http://app.shop.example/mall_search/item");
        urls.put(UrlName.SEARCH_MORE, "http://app.shop.example/mall_search/itemmore");
        //检查更新
        urls.put(UrlName.CHECK_UPDATE_APP, "http://app.shop.example/version");
        return urls;
    }
    /**
     * Reuses a registration id that Umeng already holds. Otherwise it registers asynchronously and
     * uploads the token from the callback. In both branches upLoadDeviceToken is only reached with
     * a non-empty token.
     */
    private void initUmeng() {
        mPushAgent = PushAgent.getInstance(this);
        // Keeps Umeng's debug output off. The token logs in this method still go through Log.i.
        mPushAgent.setDebugMode(false);
        String deviceToken = mPushAgent.getRegistrationId();
        Log.i(TAG, "device_token=" + deviceToken);
        // An empty id means this install has no token yet, so registration is needed before
        // anything can be uploaded.
        if (TextUtils.isEmpty(deviceToken)) {
            mPushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    Log.i(TAG, "device_token1=" + deviceToken);
                    if (TextUtils.isEmpty(deviceToken)) {
                        // Here the token is empty, so appending it leaves the toast text the same
                        // as the onFailure message.
                        Toast.makeText(MyApplication.this, "获取设备号失败" + deviceToken, Toast.LENGTH_SHORT).show();
                    } else {
                        upLoadDeviceToken(deviceToken);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    // errorCode and errorMessage are neither shown nor logged. The user sees only
                    // the generic failure toast.
                    Toast.makeText(MyApplication.this, "获取设备号失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            upLoadDeviceToken(deviceToken);
        }

    }

    /**
     * Sends the token with deviceType "1" through NetworkRequest.get. Both callbacks are empty, so
     * the outcome is ignored and nothing retries after a failure.
     */
    public void upLoadDeviceToken(String deviceToken) {
        NetworkRequest networkRequest = new NetworkRequest();
        Map<String, String> params = new HashMap<>();
        params.put("deviceToken",deviceToken);
        params.put("deviceType","1");
        networkRequest.get("", params, false, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {

            }

            @Override
            public void onFail(int code, String message) {

            }
        });
    }

    /**
     * 友盟推送
     */
    public void initUmengNotification() {
        // Fetches the agent again, so this method works even if initUmeng has not yet set the
        // field.
        mPushAgent = PushAgent.getInstance(MyApplication.this);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Gson returns null for null or empty input, so a message without a custom payload
                // falls into the null branch below and shows a blank time.
                MsgCustomBean msgCustomBean = new Gson().fromJson(msg.custom, MsgCustomBean.class);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // Fills the custom layout with title, time and text. Both image slots get
                // ic_notification_large, while the status-bar small icon is ic_reply.
                RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                myNotificationView.setTextViewText(R.id.notification_time, msgCustomBean != null ? msgCustomBean.getTime() : "");
                myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                myNotificationView.setImageViewResource(R.id.notification_large_icon,
                        R.drawable.ic_notification_large);
                myNotificationView.setImageViewResource(R.id.notification_small_icon,
                        R.drawable.ic_notification_large);
                // setAutoCancel(true) removes the notification from the shade once it is tapped.
                builder.setContent(myNotificationView)
                        .setSmallIcon(R.drawable.ic_reply)
                        .setTicker(msg.ticker)
                        .setAutoCancel(true);

                return builder.build();
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Logs the title, text, custom payload and ticker of every custom-action tap
                // before any filtering.
                Log.i(TAG, "UMessage=" + msg.title + "," + msg.text + "," + msg.custom + "," + msg.ticker);
                // Only taps that carry a custom payload are handled. A user with an empty sign in
                // UserConfig gets a login prompt and the payload is never parsed.
                if (!TextUtils.isEmpty(msg.custom)) {
                    if (TextUtils.isEmpty(UserConfig.getSign())) {
                        Toast.makeText(MyApplication.this, "请登录后查看", Toast.LENGTH_SHORT).show();
                    } else {
                        // Parsing happens only after the sign check. The link's host is then taken
                        // from the bean's getLink value.
                        MsgCustomBean msgCustomBean = new Gson().fromJson(msg.custom, MsgCustomBean.class);
                        if (Uri.parse(msgCustomBean.getLink()).getHost().equals("lwNotifyList")) {
                        }
                    }
                }
            }
        };
        // Both handlers end up registered on the same agent instance held in mPushAgent.
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
