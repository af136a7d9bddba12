/*
 * Login screen callbacks: one after a verification code request, one carrying the LoginBean from a
 * login.
 */
package com.jalrodex.babytime.record.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 *
 * @desc   登录页面的view接口
 *
 */

public interface ILoginView extends BaseMvpView {

    void onRequestVerifySuc(Object data);

    void onLoginSuc(LoginBean loginBean);

}
