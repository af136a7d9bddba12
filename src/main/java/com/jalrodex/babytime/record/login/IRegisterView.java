/*
 * Registration callbacks: an uploaded image's access URL and key, and the LoginBean returned on
 * registering.
 */
package com.jalrodex.babytime.record.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IRegisterView extends BaseMvpView {
    void onUpLoadImgSuc(String accessUrl, String key);

    void onRegisterSuc(LoginBean response);
}
