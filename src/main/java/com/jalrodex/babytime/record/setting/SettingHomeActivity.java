/*
 * Runs the settings home screen: it shows the cache size and bound phone, sends taps to
 * sub-settings screens or link routes, binds or unbinds QQ, WeChat and Weibo accounts, and logs
 * out. Each onResume asks the presenter for the setting info, and onLoadSuccess stores the
 * returned bean, its links, the three isBind flags and the button labels, which later taps read. A
 * bind tap records bindType, then either runs that platform's authorization, whose listener or
 * EventBus event passes the obtained id to requestBindThirdPart, or, when already bound, sends
 * "-1" for that platform. bindSuccess picks its toast from bindType and the not yet refreshed
 * flag, then reloads the info.
 */
package com.jalrodex.babytime.record.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.mine.draft.DraftListBean;
import com.jalrodex.babytime.main.mine.draft.DraftUtil;
import com.jalrodex.babytime.quick_login.qq_login.QQLoginResult;
import com.jalrodex.babytime.quick_login.wechat_login.WXEntryEvent;
import com.jalrodex.babytime.quick_login.wechat_login.WXLoginUserBean;
import com.jalrodex.babytime.util.AccessTokenKeeper;
import com.jalrodex.babytime.util.CacheUtils;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingHomeActivity extends BaseMvpActivity<ISettingHomeView, SettingHomePresenter> implements ISettingHomeView, View.OnClickListener {
    private LinearLayout rlRemoveCache,rlPrivacySetting,rlCommentSetting,rlPrivacyMsgSetting,rlLeftMsgSetting,rlAttentionParent,rlBlackName,rlScore,rlService,rlAboutUs,rlAdvice;
    private TextView tvBindPhone,tvBindSina,tvCache,tvBindWeixin,tvBindQQ,tvExit;
    /**
     * The links come from the last loaded bean; until a load succeeds they are null, and the
     * about, terms and score taps pass that null to the dispatcher.
     */
    private String qqId,weiboId,weixinId,aboutLink,reviewLink,protocolLink;
    private AuthInfo authInfo;
    /**
     * This is the last bean from onLoadSuccess; the sub-settings taps return early while it is
     * still null.
     */
    private SettingHomeBean bean;
    /**
     * The binding flags mirror whether the last loaded bean had a non-empty id for each platform;
     * they decide between authorizing and sending "-1", and which toast bindSuccess shows.
     */
    private boolean isBindQQ = false;
    private boolean isBindWeibo = false;
    private boolean isBindWeixin = false;
    private SsoHandler ssoHandler;
    /**
     * This is the platform of the last bind tap, one of the TYPE_BIND_ constants, set before any
     * request so bindSuccess can name it; while it is still 0, bindSuccess shows no toast and only
     * reloads.
     */
    private int bindType;
    private String cacheSize;
    private static final int TYPE_BIND_WEIXIN = 1;
    private static final int TYPE_BIND_WEIBO =2;
    private static final int TYPE_BIND_QQ = 3;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settinghome;
    }

    @NonNull
    @Override
    public SettingHomePresenter createPresenter() {
        return new SettingHomePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initSina();
        // Registration lets onEvent receive WXEntryEvent after the WeChat authorization; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        setTitle("设置");
        rlRemoveCache = (LinearLayout) findViewById(R.id.rl_remove_cache);
        rlRemoveCache.setOnClickListener(this);
        tvCache = (TextView) findViewById(R.id.tv_cache);
        // The size is computed once here and refreshed only by removeCache.
        cacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
        tvCache.setText(cacheSize);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        String phone = Preferences.getString("phone");
        // With an empty stored phone the layout's own text stays in place.
        if(!TextUtils.isEmpty(phone)){
            tvBindPhone.setText("+86 "+phone);
        }
        tvBindSina = (TextView) findViewById(R.id.tv_bind_sinaWeibo);
        tvBindSina.setOnClickListener(this);

        tvBindWeixin = (TextView) findViewById(R.id.tv_bind_weixin);
        tvBindWeixin.setOnClickListener(this);
        tvBindQQ = (TextView) findViewById(R.id.tv_bind_qq);
        tvBindQQ.setOnClickListener(this);
        rlPrivacySetting = (LinearLayout) findViewById(R.id.rl_privacysetting);
        rlPrivacySetting.setOnClickListener(this);
        rlCommentSetting = (LinearLayout) findViewById(R.id.rl_commentsetting);
        rlCommentSetting.setOnClickListener(this);
        rlPrivacyMsgSetting = (LinearLayout) findViewById(R.id.rl_privacymsg_setting);
        rlPrivacyMsgSetting.setOnClickListener(this);
        rlLeftMsgSetting = (LinearLayout) findViewById(R.id.rl_leftmsg_setting);
        rlLeftMsgSetting.setOnClickListener(this);
        rlAttentionParent = (LinearLayout) findViewById(R.id.rl_attention_parent);
        rlAttentionParent.setOnClickListener(this);
        rlBlackName = (LinearLayout) findViewById(R.id.rl_blackname);
        rlBlackName.setOnClickListener(this);
        rlScore = (LinearLayout) findViewById(R.id.rl_score);
        rlScore.setOnClickListener(this);
        rlAdvice = (LinearLayout) findViewById(R.id.rl_advice);
        rlAdvice.setOnClickListener(this);
        rlAboutUs = (LinearLayout) findViewById(R.id.rl_aboutus);
        rlAboutUs.setOnClickListener(this);
        rlService = (LinearLayout) findViewById(R.id.rl_service);
        rlService.setOnClickListener(this);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume re-reads bind state and setting values from the server after
        // returning from any screen opened here.
        presenter.requestSettingInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_remove_cache://移除缓存
                removeCache();
                break;
            case R.id.tv_bind_sinaWeibo:
                //绑定微博
                bindWeibo();
                break;
            case R.id.tv_bind_weixin:
                //绑定微信
                bindWweiXin();
                break;
            case R.id.tv_bind_qq:
                //绑定qq
                bindQQ();
                break;
            case R.id.rl_privacysetting:
                //隐私设置
                goPrivacySetting();
                break;
            case R.id.rl_commentsetting:
                //评论设置
                goCommentSetting();
                break;
            case R.id.rl_privacymsg_setting:
                //私信设置
                goPrivacyLetterSetting();
                break;
            case R.id.rl_leftmsg_setting:
                //留言和@设置
                goLeftMsgSetting();
                break;
            case R.id.rl_blackname:
                //黑名单管理
                goActivity(BlackNameActiviy.class);
                break;
            case R.id.rl_attention_parent:
                //亲友关注
                goAttentionParent();
                break;
            case R.id.rl_score:
                //给个好评
                goScore();
                break;
            case R.id.rl_advice:
                //意见反馈
                goAdvice();
                break;
            case R.id.rl_aboutus:
                //关于我们
                UriDispatcher.getInstance().dispatch(this,aboutLink);
                break;
            case R.id.rl_service:
                //服务条款
                UriDispatcher.getInstance().dispatch(this,protocolLink);
                break;
            case R.id.tv_exit:
                //退出登录
                List<DraftListBean.DraftBean> draftBeanList = DraftUtil.readDraft();
                boolean flag = false;
                for (DraftListBean.DraftBean draftBean:
                     draftBeanList) {
                    if(!TextUtils.equals(UserConfig.getUserId(),draftBean.getUserId())){
                        continue;
                    }
                    if(draftBean.isShowHome() && draftBean.getTaskStatus() == 1){
                        flag = true;
                        break;
                    }
                }
                if(flag){
                    AlertDialog dialog = new AlertDialog.Builder(this).setMessage("有正在上传的任务,是否确定取消上传并退出?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The negative button only closes the dialog; nothing is
                                    // logged out.
                                    return;
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    logout();
                                }
                            }).create();
                    dialog.show();
                }else{
                    logout();
                }

                break;
            default: break;
        }
    }
    private void logout() {

        // User info and the request sign are cleared before LogoutEvent is posted, so subscribers
        // handle the event after the clear; then the main route opens and this screen finishes.
        UserConfig.setUserInfo("", "");
        HttpConnection.getInstance().setSign("");
        EventBus.getDefault().post(new LogoutEvent());
        UriDispatcher.getInstance().dispatch(this, "jalrodex://main");
        finish();
    }

    private void goAttentionParent() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://myFocusFriends");
    }

    private void goScore() {
        UriDispatcher.getInstance().dispatch(this,reviewLink);
    }

    private void goAdvice() {
        Intent intent = new Intent(this, GiveAdviceActivity.class);
        startActivity(intent);
    }

    private Tencent tencentQQ;
    private void bindQQ() {
        // bindType must be set before either request so bindSuccess picks the QQ toasts.
        bindType = TYPE_BIND_QQ;
        if(!isBindQQ){
            qqLogin();
        }else{
            presenter.requestBindThirdPart(null,null,"-1");
        }
    }
    private void qqLogin() {
        // A new Tencent instance is made on each tap, and any valid session is logged out first,
        // so login always runs a fresh authorization.
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (tencentQQ.isSessionValid()) {
            tencentQQ.logout(this);
        }
        tencentQQ.login(this, "all", qqLoginListener);
    }

    private void bindWweiXin() {
        bindType = TYPE_BIND_WEIXIN;
        if(!isBindWeixin){
            regToWX();
        }else{
            presenter.requestBindThirdPart(null,"-1",null);
        }
    }
    private IWXAPI wxapi;
    private void regToWX() {
        //创建对象
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        //检查是否安装了微信
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
        } else {
            //注册app
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            //发起免登录请求
            sendToWX();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first forwarded to the Weibo SSO handler; on the QQ branch only
        // RESULT_OK reaches qqLoginListener, any other result code just shows a failure toast.
        super.onActivityResult(requestCode, resultCode, data);
        //sso授权回调
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        //QQ登录回调
        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, qqLoginListener);
            } else {
                Toast.makeText(this, "QQ登录失败", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void sendToWX() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo"; //用于请求用户同意
        req.state = "czbj_wx_login"; //状态参数，用于校验
        wxapi.sendReq(req);
        // The toast confirms only that the request went out; binding happens later in onEvent.
        Toast.makeText(this, "发送微信登录请求", Toast.LENGTH_SHORT).show();
    }
    /**
     * onComplete keeps the raw response text in preferences, parses it into QQLoginResult and
     * binds with its openid; onError and onCancel do nothing, so no request is sent and the screen
     * stays unchanged.
     */
    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object obj) {
            Preferences.putString("qq_login_result_info", obj.toString());
            QQLoginResult result = new Gson().fromJson(obj.toString(), QQLoginResult.class);
            qqId = result.getOpenid();
            presenter.requestBindThirdPart(null,null,qqId);
        }

        @Override
        public void onError(UiError uiError) {

        }
        @Override
        public void onCancel() {

        }
    };
    @Subscribe
    public void onEvent(WXEntryEvent event) {
        // The openid is read from the stored preference, not from the event; a missing bean or
        // empty openid skips the bind.
        String userBeanString = Preferences.getString("we_chat_login_user_bean");
        WXLoginUserBean userBean = new Gson().fromJson(userBeanString, WXLoginUserBean.class);
        if (userBean != null && !TextUtils.isEmpty(userBean.getOpenid())) {
            weixinId = userBean.getOpenid();
            presenter.requestBindThirdPart(null,weixinId,null);
        }
    }
    private void initSina() {
        //创建授权认证信息
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.appsite.example/", "");
        //创建微博授权接口实例
        ssoHandler = new SsoHandler(this, authInfo);
    }

    private void bindWeibo() {
        bindType = TYPE_BIND_WEIBO;
        // When unbound, a stored token whose expiry time is not yet past is reused: its uid is
        // bound directly, and an empty uid ends the tap with nothing sent. Example: expiry 1000 ms
        // ahead means reuse; 1 ms past falls through to ssoHandler.authorize.
        if(!isBindWeibo){
            if(AccessTokenKeeper.readAccessToken(this) != null){
                Oauth2AccessToken keeper = AccessTokenKeeper.readAccessToken(this);
                if(keeper.getExpiresTime() >= new Date().getTime()){

                    weiboId = keeper.getUid();
                    if(!TextUtils.isEmpty(weiboId)){
                        presenter.requestBindThirdPart(weiboId,null,null);
                    }
                    return;
                }
            }
            if (ssoHandler != null) {
                ssoHandler.authorize(weiboAuthListener);
            }
        }else{
            presenter.requestBindThirdPart("-1",null,null);
        }
    }

    @Override
    public void bindSuccess() {
        //重新请求设置信息以刷新绑定状态
        if(bindType == TYPE_BIND_QQ){
            if(isBindQQ){
                XMToast.makeText("QQ解绑成功", Toast.LENGTH_SHORT).show();
            }else{
                XMToast.makeText("QQ绑定成功", Toast.LENGTH_SHORT).show();
            }
        }else if(bindType == TYPE_BIND_WEIBO){
            if(isBindWeibo){
                XMToast.makeText("微博解绑成功", Toast.LENGTH_SHORT).show();
            }else{
                XMToast.makeText("微博绑定成功", Toast.LENGTH_SHORT).show();
            }
        }else if(bindType == TYPE_BIND_WEIXIN){
            if(isBindWeixin){
                XMToast.makeText("微信解绑成功", Toast.LENGTH_SHORT).show();
            }else{
                XMToast.makeText("微信绑定成功", Toast.LENGTH_SHORT).show();
            }
        }
        // The reload updates flags and labels to the server's new state.
        presenter.requestSettingInfo();
    }

    /**
     * 微博登陆回调接口
     */
    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                /**保存登录信息*/
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
                weiboId = mAccessToken.getUid();
                if(!TextUtils.isEmpty(weiboId)){
                    presenter.requestBindThirdPart(weiboId,null,null);
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

        @Override
        public void onCancel() {
        }
    };

    //移除缓存
    private void removeCache(){
        // The size is recomputed after clearing, so the label shows what remains rather than
        // assuming zero.
        CacheUtils.clearAllCache(this);
        cacheSize = CacheUtils.getTotalCacheSize(this);
        tvCache.setText(cacheSize);
        XMToast.makeText("清理完成",Toast.LENGTH_SHORT).show();
    }
    //留言和@设置
    private void goLeftMsgSetting(){
        // It returns without navigating until a bean has loaded; the other sub-settings methods
        // below follow the same rule.
        if(bean == null) return;
        Intent intent = new Intent(this,LeaveMsgActivity.class);
        intent.putExtra("messages",bean.getMessage());
        startActivity(intent);
    }
    //私信设置
    private void goPrivacyLetterSetting() {
        if(bean == null) return;
        Intent intent = new Intent(this,PrivacyMsgSettingActivity.class);
        intent.putExtra("letter",bean.getLetter());
        startActivity(intent);
    }
    //隐私设置
    private void goPrivacySetting() {
        if(bean == null) return;
        Intent intent = new Intent(this,PrivacySettingActivity.class);
        // The privacy entry passes three separate fields of the nested privacy object rather than
        // one value.
        intent.putExtra("type",bean.getPrivacy().getType());
        intent.putExtra("isHide",bean.getPrivacy().getIsHide());
        intent.putExtra("isForbid",bean.getPrivacy().getIsForbid());
        startActivity(intent);
    }
    //评论设置
    private void goCommentSetting() {
        if(bean == null) return;
        Intent intent = new Intent(this,CommentSettingActivity.class);
        intent.putExtra("comment",bean.getComment());
        startActivity(intent);
    }
    private void goActivity(Class clazz){
        Intent intent = new Intent(this,clazz);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onLoadSuccess(SettingHomeBean bean, boolean isCache) {
        if(bean != null){
            aboutLink = bean.getAboutLink();
            protocolLink = bean.getProtocolLink();
            reviewLink = bean.getReviewLink();
            this.bean = bean;
            if(!TextUtils.isEmpty(bean.getQqId())){
                tvBindQQ.setText("解绑");
                isBindQQ = true;
            }else{
                isBindQQ = false;
                tvBindQQ.setText("绑定");
            }
            if(!TextUtils.isEmpty(bean.getWeiboId())){
                isBindWeibo = true;
                tvBindSina.setText("解绑");
            }else{
                isBindWeibo = false;
                tvBindSina.setText("绑定");
            }
            if(!TextUtils.isEmpty(bean.getWechatId())){
                isBindWeixin = true;
                tvBindWeixin.setText("解绑");
            }else{
                isBindWeixin = false;
                tvBindWeixin.setText("绑定");
            }
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}
