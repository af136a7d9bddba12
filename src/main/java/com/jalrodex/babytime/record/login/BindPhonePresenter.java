/*
 * Turns the bind screen's two actions into GET requests. Each method puts its arguments into a
 * string map and shows progress. In both the success and failure callbacks it hides progress
 * before forwarding to the attached view: onRequestVerifySuc or onBindPhoneSuc on success, onError
 * on failure.
 */
package com.jalrodex.babytime.record.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter<IBindPhoneView> {
    /**
     * 发送验证
     */
    public void requestVerify(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        showProgress();
        networkRequest.get("https://app.server.example/user_user/code", params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onRequestVerifySuc(data);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * 绑定第三方登录与手机号
     */
    public void bindPhone(String thirdpartType, String openId, String phone, String code, String name, String avatarUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("type", thirdpartType);
        params.put("openId", openId);
        params.put("phone", phone);
        params.put("code", code);
        params.put("name", name);
        // The avatar URL is sent under the key avatar, not avatarUrl.
        params.put("avatar", avatarUrl);
        showProgress();
        networkRequest.get("https://app.server.example/user_user/bind", params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean data) {
                hideProgress();
                getView().onBindPhoneSuc(data);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                hideProgress();
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
