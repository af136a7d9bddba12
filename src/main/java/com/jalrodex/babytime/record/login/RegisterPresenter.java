/*
 * Turns the registration screen's requests into network calls and reports the results back through
 * the view. upLoadImg posts the chosen file and returns both the server url and the original local
 * path, so the view can keep one and preview the other. register builds the query map and, on
 * success, calls onRegisterSuc and then stores the user's id and sign. Both calls show progress
 * before the request and hide it on success or failure, and failures go to onError.
 */
package com.jalrodex.babytime.record.login;

import android.text.TextUtils;

import com.jalrodex.babytime.util.UserConfig;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    public void upLoadImg(final String imgPath) {
        showProgress();
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true,
                new NetworkCallback<UploadImageBean>() {
                    @Override
                    protected void onSuccess(UploadImageBean response) {
                        hideProgress();
                        String imgUrl = response.getUrl();
                        getView().onUpLoadImgSuc(imgUrl, imgPath);
                    }

                    @Override
                    protected void onFail(int code, String msg) {
                        hideProgress();
                        getView().onError(code, msg);
                    }
                });
    }

    public void register(String phone, String code, String imgUrl, String nickname) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // The avatar key is added only when an upload produced a url; a null or empty url leaves
        // it out.
        if (!TextUtils.isEmpty(imgUrl)) {
            params.put("avatar", imgUrl);
        }
        params.put("name", nickname);
        showProgress();
        networkRequest.get("https://app.server.example/user_user/register", params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onRegisterSuc(response);
                // These run after the view's onRegisterSuc, with the same id and sign the activity
                // stores.
                UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
                HttpConnection.getInstance().setSign(response.getUser().getSign());
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
