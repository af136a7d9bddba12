/*
 * Drives sign-in through two routes: phone number plus SMS code, or third-party authorization with
 * Sina Weibo, WeChat or QQ. Clicks check the input and the agreement checkbox, then hand the
 * request to LoginPresenter, whose network callbacks come back through onLoginSuc or onError. The
 * third-party routes first gather an openId, nickname and avatar URL into shared fields, through
 * SDK listeners, onActivityResult or an EventBus event, and then call login3Way with
 * thirdpartType, which each provider click sets first. On success the user id and sign are stored,
 * a LoginEvent is posted and the screen closes; error 1003 or 1004 opens the register or
 * bind-phone screen with the gathered fields.
 */
package com.jalrodex.babytime.record.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.quick_login.qq_login.QQLoginResult;
import com.jalrodex.babytime.quick_login.wechat_login.WXEntryEvent;
import com.jalrodex.babytime.quick_login.wechat_login.WXLoginUserBean;
import com.jalrodex.babytime.util.AccessTokenKeeper;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {

	private final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Cooldown for the verify button, in milliseconds: 32 ticks of one second each.
	 */
	private final int TIME_COUNT_MAX = 32 * 1000;
	private final int TIME_COUNT_PER = 1000;

	private EditText etPhone;
	private EditText etCode;
	private TextView tvRequestVerify;
	private TextView tvNextStep;
	private TextView tvAgreeContent;
	private ImageView ivSina;
	private ImageView ivWechat;
	private ImageView ivQQ;

	private CheckBox cbAgree;
	/**
	 * Mirrors the agreement checkbox; every login path refuses to continue while it is false.
	 */
	private boolean isAgreed = true;

	//登录信息
	private String phone;
	private String code;
	/**
	 * Nickname and avatar URL from the third-party profile. They reach only the bind-phone URI
	 * when the server answers 1004, and stay null if no profile fetch completed.
	 */
	private String name = null;
	private String avatarUrl = null;

	private String thirdpartType; //1:qq;2:wechat;3:sina
	/**
	 * Third-party user id, set by whichever provider callback ran last and sent with thirdpartType
	 * to login3Way.
	 */
	private String openId;

	/**
	 * Set once a code has been requested, so that reInitVerify labels the button as a retry
	 * instead of a first request.
	 */
	private boolean isClickVerify;
	private CountDownTimer countDownTimer;

	//新浪微博相关
	private AuthInfo authInfo;
	private SsoHandler ssoHandler;

	//微信相关
	private IWXAPI wxapi;

	//qq相关
	private Tencent tencentQQ; //qq接入

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@NonNull
	@Override
	public LoginPresenter createPresenter() {
		return new LoginPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("登录");
		// Overwrites any stored user id and sign before a new login begins; onLoginSuc writes the
		// real values.
		UserConfig.setUserInfo("", "");

		initView();

		initSina();

		// Needed for the WeChat result, which arrives as a WXEntryEvent rather than an activity
		// result; unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void initView() {
		etPhone = (EditText) findViewById(R.id.et_phone_number);
		etCode = (EditText) findViewById(R.id.et_verify);
		tvRequestVerify = (TextView) findViewById(R.id.tv_request_verify);
		tvRequestVerify.setText("获取验证");
		tvRequestVerify.setOnClickListener(this);
		tvNextStep = (TextView) findViewById(R.id.tv_next_step);
		tvNextStep.setOnClickListener(this);

		cbAgree = (CheckBox) findViewById(R.id.cb_agree);
		cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				cbAgree.setChecked(b);
				isAgreed = b;
			}
		});

		tvAgreeContent = (TextView) findViewById(R.id.tv_agree_content);
		tvAgreeContent.setOnClickListener(this);

		ivSina = (ImageView) findViewById(R.id.iv_login_sina);
		ivSina.setOnClickListener(this);
		ivWechat = (ImageView) findViewById(R.id.iv_login_wechat);
		ivWechat.setOnClickListener(this);
		ivQQ = (ImageView) findViewById(R.id.iv_login_qq);
		ivQQ.setOnClickListener(this);

		// Started only by a valid verify click. The button stays disabled while the timer ticks,
		// and reInitVerify enables it again when the timer ends or is cancelled.
		countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
			@Override
			public void onTick(long l) {
				tvRequestVerify.setEnabled(false);
				// Shows whole seconds left minus one: with 5400 ms remaining, 5400 / 1000 = 5, so
				// the label reads 剩余4s.
				tvRequestVerify.setText("剩余" + String.valueOf(l / 1000 - 1) + "s");
			}

			@Override
			public void onFinish() {
				reInitVerify();
			}
		};
	}

	/**
	 * Enables the verify button again and picks its label from isClickVerify; called after every
	 * cancel as well as when the timer finishes.
	 */
	private void reInitVerify(){
		tvRequestVerify.setEnabled(true);
		if (isClickVerify){
			tvRequestVerify.setText("重新验证");
		}else {
			tvRequestVerify.setText("获取验证");
		}
	}

	private void initSina() {
		//新浪微博授权
		authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://redirect.example/", "");
		// The handler must exist before authorize is called, and onActivityResult reuses it to
		// pass the SSO result back.
		ssoHandler = new SsoHandler(this, authInfo);
	}

	@Override
	public void onLoadSuccess(Object data, boolean isRefresh) {

	}

	/**
	 * Receives every presenter failure. 1003 opens registration with the phone and code just
	 * submitted; 1004 opens phone binding with the third-party fields gathered by the provider
	 * callbacks; any other code is shown as a toast.
	 */
	@Override
	public void onError(int errorCode, String message) {
		Log.i(TAG,"onError=" + errorCode + message);
		if (errorCode == 1003) {//跳转注册界面
			UriDispatcher.getInstance().dispatch(this, "jalrodex://register?phone=" + phone + "&code=" + code);
		} else if (errorCode == 1004) {//跳转绑定手机界面
			UriDispatcher.getInstance().dispatch(this, "jalrodex://bindPhone?type=" + thirdpartType + "&openId=" + openId
					+ "&name=" + name + "&avatarUrl=" + avatarUrl);
		} else {
			XMToast.makeText(errorCode + ":" + message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		// Both phone paths check in the same order: not empty, then exactly 11 characters after
		// trimming. A 10-character entry stops with a format toast before any request is sent.
		switch (view.getId()) {
			case R.id.tv_request_verify:
				if (TextUtils.isEmpty(etPhone.getText())) {
					XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
					break;
				}
				phone = etPhone.getText().toString().trim();

				if (phone.length() != 11) {
					XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}
				// The cooldown starts as soon as the request is sent, whatever its outcome.
				presenter.requestVerify(phone);
				countDownTimer.start();
				isClickVerify = true;
				break;
			case R.id.tv_next_step:
				if (TextUtils.isEmpty(etPhone.getText())) {
					XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
					break;
				}
				phone = etPhone.getText().toString().trim();
				if (phone.length() != 11) {
					XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
					break;
				}

				if (TextUtils.isEmpty(etCode.getText())) {
					XMToast.makeText("请先输入验证码", Toast.LENGTH_SHORT).show();
					break;
				}
				code = etCode.getText().toString().trim();

				// The agreement is checked last, after the phone and code have been read into
				// fields.
				if (!isAgreed) {
					XMToast.makeText("请先同意用户条例", Toast.LENGTH_SHORT).show();
					break;
				}

				presenter.login(phone, code);
				// After login is sent the cooldown is dropped, so the button can be used again if
				// the server rejects the code.
				countDownTimer.cancel();
				reInitVerify();
				break;
			case R.id.tv_agree_content:
				countDownTimer.cancel();
				reInitVerify();
				break;
			//第三方登录
			//sina
			case R.id.iv_login_sina:
				// The type is set before the agreement check, so later callbacks and the
				// bind-phone URI carry the provider that was tapped.
				thirdpartType = "3";
				if (!isAgreed) {
					XMToast.makeText("请先同意用户条例", Toast.LENGTH_SHORT).show();
					break;
				}
				// A stored token whose expiry time, in epoch milliseconds, has not passed skips
				// SSO and fetches the profile directly. Otherwise control falls through to
				// authorize.
				if (AccessTokenKeeper.readAccessToken(this) != null) {
					Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
					Log.i(TAG, "accessToken expiresTime=" + accessToken.getExpiresTime() + ";date=" + new Date().getTime());
					if (accessToken.getExpiresTime() >= new Date().getTime()) {
						openId = accessToken.getUid();
						UsersAPI mUsersAPI = new UsersAPI(this, "YOUR_SINA_APP_KEY", accessToken);
						mUsersAPI.show(Long.valueOf(accessToken.getUid()), sinaReqListener);
						break;
					}
				}

				//未授权或者access_token过期 进行授权
				if (ssoHandler != null) {
					ssoHandler.authorize(weiboAuthListener);
				}
				break;
			//wechat
			case R.id.iv_login_wechat:
				thirdpartType = "2";
				if (!isAgreed) {
					XMToast.makeText("请先同意用户条例", Toast.LENGTH_SHORT).show();
					break;
				}

				regToWX();
				break;
			//qq
			case R.id.iv_login_qq:
				thirdpartType = "1";
				if (!isAgreed) {
					XMToast.makeText("请先同意用户条例", Toast.LENGTH_SHORT).show();
					break;
				}

				qqLogin();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// The timer is cancelled on finish, stop and destroy, so it stops updating the button once
		// the screen goes away.
		countDownTimer.cancel();
		reInitVerify();
		super.finish();
	}

	@Override
	protected void onStop() {
		countDownTimer.cancel();
		reInitVerify();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		reInitVerify();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onRequestVerifySuc(Object data) {
	}

	@Override
	public void onLoginSuc(LoginBean data) {
		// Order matters: the user id and sign are stored and given to HttpConnection before
		// LoginEvent is posted, so subscribers see the new session. The screen closes after that.
		Preferences.putString("phone", data.getUser().getPhone());
		if (!TextUtils.isEmpty(data.getTip())){
			XMToast.makeText(data.getTip(), Toast.LENGTH_LONG).show();
		}
		UserConfig.setUserInfo(data.getUser().getUserId(), data.getUser().getSign());
		HttpConnection.getInstance().setSign(data.getUser().getSign());
		EventBus.getDefault().post(new LoginEvent(data));
		finish();
	}

	/**
	 * SSO 授权回调（新浪）及QQ登录结果处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to the Sina SSO handler; this is how weiboAuthListener is reached
		// after authorize.
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "------requestCode=" + requestCode + ";resultCode=" + resultCode);

		//sina
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		//qq
		if (requestCode == 11101) {
			if (resultCode == -1) {
				Tencent.handleResultData(data, qqLoginListener);
			} else {
				Toast.makeText(this, "QQ登录失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	//新浪 授权callback
	/**
	 * 微博认证授权回调类。
	 * 授权成功后保存 access_token 并获取用户信息。
	 */
	private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
		// Saves a valid token for the next tap, then fetches the profile by its uid. A missing or
		// invalid token ends the flow without a message.
		@Override
		public void onComplete(Bundle values) {
			Log.i(TAG, "weiboAuthListener onComplete");
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
				openId = accessToken.getUid();
				UsersAPI mUsersAPI = new UsersAPI(LoginActivity.this, "YOUR_SINA_APP_KEY", accessToken);
				mUsersAPI.show(Long.valueOf(accessToken.getUid()), LoginActivity.this.sinaReqListener);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			XMToast.makeText(e.getMessage(), Toast.LENGTH_SHORT).show();
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Log.i(TAG, "WeiboException=" + info.toString());
		}

		@Override
		public void onCancel() {
			XMToast.makeText(R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Parses the profile JSON. On success it stores the name and avatar and starts login3Way with
	 * the openId set before the request. An empty response does nothing; one that fails to parse
	 * is shown in a toast.
	 */
	private RequestListener sinaReqListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);
				if (user != null) {

					name = user.screen_name;
					avatarUrl = user.profile_image_url;
					presenter.login3Way(thirdpartType, openId);
				} else {
					Toast.makeText(LoginActivity.this, "2:" + response, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Log.i(TAG, "WeiboException=" + info.toString());
			Toast.makeText(LoginActivity.this, "3:" + info.toString(), Toast.LENGTH_LONG).show();
		}
	};

	//微信登录
	private void regToWX() {
		// A new API object is created on every tap; if the WeChat app is missing, the flow stops
		// with a toast.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		//判断微信是否安装
		if (!wxapi.isWXAppInstalled()) {
			Toast.makeText(this, "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
		} else {
			//将应用的appId注册到微信
			wxapi.registerApp("YOUR_WECHAT_APP_ID");
			sendToWX();
		}
	}

	//发送到微信
	private void sendToWX() {
		// This only sends the authorization request; the login result is picked up later in
		// onEvent.
		SendAuth.Req req = new SendAuth.Req();
		//设置作用域
		req.scope = "snsapi_userinfo";
		//设置状态，自己项目的标识，好识别
		req.state = "czbj_wx_login";
		//调用api接口，发送数据到微信
		wxapi.sendReq(req);
		Toast.makeText(this, "发送微信登录请求", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the WeChat user JSON from Preferences, so it must be stored before the event is
	 * posted. A missing bean or an empty openid ends the flow without a message.
	 */
	@Subscribe
	public void onEvent(WXEntryEvent event) {
		Log.i(TAG, "------we chat login success");
		String userBeanString = Preferences.getString("we_chat_login_user_bean");
		Log.i(TAG, "------we chat userBeanString=" + userBeanString);
		WXLoginUserBean userBean = new Gson().fromJson(userBeanString, WXLoginUserBean.class);
		if (userBean != null && !TextUtils.isEmpty(userBean.getOpenid())) {
			openId = userBean.getOpenid();
			name = userBean.getNickname();
			avatarUrl = userBean.getHeadimgurl();
			presenter.login3Way(thirdpartType, openId);
		}

	}

	//qq
	private void qqLogin() {
		// Any existing session is logged out first, so login always runs a fresh authorization.
		tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		if (tencentQQ.isSessionValid()) {
			tencentQQ.logout(this);
		}

		Preferences.getString("qq_login_result_info");

		tencentQQ.login(this, "all", qqLoginListener);
	}

	/**
	 * Parses the login response into QQLoginResult and puts its openId and token on tencentQQ; the
	 * UserInfo request reads them back through getQQToken. A non-zero ret shows that code and
	 * stops.
	 */
	private IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(Object o) {
			Log.i(TAG, "QQ登录授权成功:\n tencentQQ.getOpenId=" + tencentQQ.getOpenId());
			Preferences.putString("qq_login_result_info", o.toString());
			QQLoginResult result = new Gson().fromJson(o.toString(), QQLoginResult.class);
			openId = result.getOpenid();
			String accessToken = result.getAccess_token();
			int expiresIn = result.getExpires_in();
			Log.i(TAG, "QQ---open id=" + openId + ";" + expiresIn);
			tencentQQ.setOpenId(openId);
			tencentQQ.setAccessToken(accessToken, String.valueOf(expiresIn));
			if (result.getRet() == 0) {
				//获取授权信息
				QQToken qqToken = tencentQQ.getQQToken();
				UserInfo userInfo = new UserInfo(LoginActivity.this, qqToken);
				userInfo.getUserInfo(qqUserInfoListener);
			} else {
				Toast.makeText(LoginActivity.this, "授权失败" + result.getRet(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(UiError uiError) {
			Log.i(TAG, "QQ登录授权错误:\n" + uiError.errorCode + uiError.errorMessage + "\n" + uiError.errorDetail);
			Toast.makeText(LoginActivity.this, uiError.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Second QQ step: saves the raw profile, takes the nickname and the figureurl_qq_2 avatar, and
	 * starts login3Way with the openId stored by qqLoginListener.
	 */
	private IUiListener qqUserInfoListener = new IUiListener() {
		@Override
		public void onComplete(Object o) {
			Log.i(TAG, "获取QQ用户信息成功:\n" + o.toString());
			Preferences.putString("qq_login_user_info", o.toString());
			QQLoginResult.QQLoginUserInfo userInfo = new Gson().fromJson(o.toString(), QQLoginResult.QQLoginUserInfo.class);
			name = userInfo.getNickname();
			avatarUrl = userInfo.getFigureurl_qq_2();
			presenter.login3Way(thirdpartType, openId);
		}

		@Override
		public void onError(UiError uiError) {
			Log.i(TAG, "获取QQ用户信息错误:\n" + uiError.errorCode + uiError.errorMessage + "\n" + uiError.errorDetail);
			Toast.makeText(LoginActivity.this, uiError.errorMessage, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(LoginActivity.this, "取消获取QQ用户信息", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Handles the profile the same way as qqUserInfoListener, but for a JSONObject response; its
	 * failure callbacks do nothing.
	 */
	private IRequestListener qqUserInfo = new IRequestListener() {
		@Override
		public void onComplete(JSONObject jsonObject) {
			Log.i(TAG, "获取QQ用户信息成功:\n" + jsonObject.toString());
			Preferences.putString("qq_login_user_info", jsonObject.toString());
			QQLoginResult.QQLoginUserInfo userInfo = new Gson().fromJson(jsonObject.toString(), QQLoginResult.QQLoginUserInfo.class);
			name = userInfo.getNickname();
			avatarUrl = userInfo.getFigureurl_qq_2();
			presenter.login3Way(thirdpartType, openId);
		}

		@Override
		public void onIOException(IOException e) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e) {

		}

		@Override
		public void onJSONException(JSONException e) {

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e) {

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e) {

		}

		@Override
		public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {

		}

		@Override
		public void onHttpStatusException(HttpUtils.HttpStatusException e) {

		}

		@Override
		public void onUnknowException(Exception e) {

		}
	};
}
