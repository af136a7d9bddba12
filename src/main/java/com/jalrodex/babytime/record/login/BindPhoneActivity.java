/*
 * Screen that links a third-party login to a phone number. onCreate reads the login type, openId,
 * name and avatar URL from the query parameters, then initView wires both buttons to onClick.
 * Requesting a code checks the phone, asks the presenter to send the code and starts a countdown
 * that locks the request button. Binding checks the phone and code and passes all six values to
 * the presenter. On a successful bind, onBindPhoneSuc saves the session, announces the login and
 * routes to the main screen.
 */
package com.jalrodex.babytime.record.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.XMToast;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * desc 绑定手机号
 *
 */
public class BindPhoneActivity extends BaseMvpActivity<IBindPhoneView,BindPhonePresenter> implements IBindPhoneView, View.OnClickListener {
    private final String TAG = BindPhoneActivity.class.getSimpleName();
    private EditText etPhone;
    private EditText etCode;
    private TextView tvRequestVerify;
    private TextView tvNextStep;
    /**
     * Last checked, trimmed inputs, overwritten on each click that passes the checks.
     */
    private String phone;
    private String code;
    //标识第三方登录的类型
    private String thirdpartType;
    //标识第三方登录生成的唯一账号
    private String openId;
    private String name;
    private String avatarUrl;

    //总的倒计时时长
    private final int TIME_COUNT_MAX = 32000;
    //每次执行时长
    private final int TIME_COUNT_PER = 1000;
    /**
     * Created once in initView; started on a code request and cancelled on a bind attempt.
     */
    private CountDownTimer counDownTimer;
    /**
     * Becomes true after the first code request and stays true, so every later reset labels the
     * button 重新验证 instead of the initial text.
     */
    private boolean isClickVerify;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @NonNull
    @Override
    public BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("绑定手机");
        thirdpartType=getQueryParameter("type");
        openId=getQueryParameter("openId");
        name=getQueryParameter("name");
        avatarUrl=getQueryParameter("avatarUrl");
        initView();
    }

    /**
     * 设置控件
     */
    private void initView() {
        etPhone=(EditText)findViewById(R.id.et_phone_number);
        etCode=(EditText)findViewById(R.id.et_verify);
        tvRequestVerify=(TextView)findViewById(R.id.tv_request_verify);
        tvRequestVerify.setText("获取验证");
        tvRequestVerify.setOnClickListener(this);
        tvNextStep=(TextView)findViewById(R.id.tv_bind_phone);
        tvNextStep.setOnClickListener(this);
        // Runs for 32 s in 1 s ticks and keeps the request button disabled on every tick until it
        // finishes or is cancelled.
        counDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                // Shows whole seconds left minus one: with 5400 ms remaining, 5400 / 1000 = 5, so
                // the label reads 剩余4s.
                tvRequestVerify.setText("剩余" + String.valueOf(millisUntilFinished / 1000- 1) + "s");
            }

            @Override
            public void onFinish() {
                // Re-enables the button once the full 32 s run ends.
                reInitVerify();
            }
        };

    }
    /**
     * 重新初始化验证状态
     */
    private void reInitVerify() {
        // Called both when the timer ends and after a bind click; the label depends only on
        // isClickVerify.
        tvRequestVerify.setEnabled(true);
        if (isClickVerify) {
            tvRequestVerify.setText("重新验证");
        } else {
            tvRequestVerify.setText("获取验证");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 获取验证码 成功回调
     * @param response
     */
    @Override
    public void onRequestVerifySuc(Object response) {

    }

    /**
     * 绑定手机 成功回调
     * @param response
     */
    @Override
    public void onBindPhoneSuc(LoginBean response) {
        // Stores the user id and sign, and sets the same sign on the shared HttpConnection, before
        // the LoginEvent goes out to subscribers.
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));
        // The tip is optional; a null or empty tip shows no toast.
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        // Opens the main route, and finish() removes this screen from the back stack.
        UriDispatcher.getInstance().dispatch(BindPhoneActivity.this, "jalrodex://main");
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isCache) {

    }

    @Override
    public void onError(int code, String errorMessage) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_request_verify:
                // The phone must be non-empty and exactly 11 characters after trimming; no other
                // format check is made.
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = etPhone.getText().toString().trim();
                if (phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts as soon as the request is sent, without waiting for the
                // server reply. isClickVerify is set afterwards so the next reset shows the retry
                // label.
                presenter.requestVerify(phone);
                counDownTimer.start();
                isClickVerify = true;
                break;
            case R.id.tv_bind_phone:
                if (TextUtils.isEmpty(etPhone.getText())) {
                    XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = etPhone.getText().toString().trim();
                if (phone.length() != 11) {
                    XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the same phone checks as above, plus a non-empty code; the code itself is
                // only trimmed.
                if (TextUtils.isEmpty(etCode.getText())) {
                    XMToast.makeText("请先输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                code = etCode.getText().toString().trim();
                //点击下一步  请求网络，获取绑定结果
                presenter.bindPhone(thirdpartType,openId,phone,code,name,avatarUrl);
                // The timer is cancelled and the button reset right after the request is sent, not
                // when the bind result arrives.
                counDownTimer.cancel();
                reInitVerify();
                break;
        }
    }

}
