/*
 * Drives phone-and-code login and third-party quick login. Each method sends a GET request through
 * the inherited network helper and reports the result to the attached login view. Each public
 * method builds a fresh parameter map, shows progress, then fires the request. Both callback paths
 * hide progress before handing the outcome to the view, so the indicator is cleared on success and
 * on failure alike. Failures from all three requests go to the same onError method.
 */
package com.jalrodex.babytime.record.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<ILoginView> {

	/**
	 * Asks the server for a verification code for this phone; the response reaches the view
	 * untyped, as an Object.
	 */
	public void requestVerify(String phone) {
		Map<String, String> params = new HashMap<>();
		params.put("phone", phone);
		showProgress();
		networkRequest.get("https://server.example/user_user/code",
				params,
				false, new NetworkCallback<Object>() {
					@Override
					protected void onSuccess(Object response) {
						hideProgress();
						getView().onRequestVerifySuc(response);
					}

					@Override
					protected void onFail(int errorCode, String message) {
						hideProgress();
						getView().onError(errorCode, message);
					}
				});
	}

	/**
	 * Sends the phone together with the code obtained through requestVerify; success arrives
	 * parsed as a LoginBean.
	 */
	public void login(String phone, String code) {
		Map<String, String> params = new HashMap<>();
		params.put("phone", phone);
		params.put("code", code);
		showProgress();
		networkRequest.get("https://server.example/user_user/login",
				params,
				false, new NetworkCallback<LoginBean>() {
					@Override
					protected void onSuccess(LoginBean response) {
						hideProgress();
						getView().onLoginSuc(response);
					}

					@Override
					protected void onFail(int errorCode, String message) {
						hideProgress();
						getView().onError(errorCode, message);
					}
				});
	}

	/**
	 * Logs in by third-party type and open id instead of a phone, and reports success through the
	 * same onLoginSuc as login, so the view handles both routes alike.
	 */
	public void login3Way(String thirdpartType, String openId) {
		Map<String, String> params = new HashMap<>();
		params.put("type", thirdpartType);
		params.put("openId", openId);
		showProgress();
		networkRequest.get("https://server.example/user_user/quick",
				params,
				false, new NetworkCallback<LoginBean>() {
					@Override
					protected void onSuccess(LoginBean response) {
						hideProgress();
						getView().onLoginSuc(response);
					}

					@Override
					protected void onFail(int errorCode, String message) {
						hideProgress();
						getView().onError(errorCode, message);
					}
				});
	}

}
