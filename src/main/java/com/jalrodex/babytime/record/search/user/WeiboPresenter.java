/*
 * Presenter for the contact-search screen, with two GET requests that each show progress first and
 * hide it on both success and failure. requestWeiboInfo sends the given string as the "weibo"
 * parameter and hands the parsed PhoneContactsBean to the view as a refresh. requestAttention
 * calls a caller-supplied URL with the target user id as "followed". It ignores the response body
 * and only signals getAttentionStatusSuc.
 */
package com.jalrodex.babytime.record.search.user;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class WeiboPresenter extends BasePresenter<IWeiboView> {
    public void requestWeiboInfo(String weiboStr) {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("weibo", weiboStr);
        networkRequest.get("http://app.service.example/search_user/weibo", params, true, new NetworkCallback<PhoneContactsBean>() {
            @Override
            protected void onSuccess(PhoneContactsBean ret) {
                hideProgress();
                // true marks the result as a full replacement, not an appended page.
                getView().onLoadSuccess(ret, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestAttention(String url, String userId) {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        // The raw NetworkCallback is used because only success or failure matters here, not the
        // payload.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object ret) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
