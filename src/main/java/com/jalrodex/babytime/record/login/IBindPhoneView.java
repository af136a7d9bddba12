/*
 * Callbacks the bind-phone presenter invokes on its view after a code request or a bind succeeds.
 */
package com.jalrodex.babytime.record.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IBindPhoneView extends BaseMvpView {
    void onRequestVerifySuc(Object data);
    void onBindPhoneSuc(LoginBean response);
}
