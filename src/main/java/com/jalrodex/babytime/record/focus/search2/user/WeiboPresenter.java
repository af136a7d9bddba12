/*
 * Sends the two network requests behind this user search and forwards each result to the attached
 * IWeiboView. Both requests show progress first. Each success and failure callback hides progress
 * before it calls the view.
 */
package com.jalrodex.babytime.record.focus.search2.user;

import com.jalrodex.babytime.record.search.user.IWeiboView;
import com.jalrodex.babytime.record.search.user.PhoneContactsBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class WeiboPresenter extends BasePresenter<IWeiboView> {
    public void requestWeiboInfo(String openId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The openId is sent under the query key "weibo". The response is parsed as a
        // PhoneContactsBean and passed to the view with a flag of true.
        params.put("weibo", openId);
        networkRequest.get("http://service.example/search_user/weibo", params, true, new NetworkCallback<PhoneContactsBean>() {
            @Override
            protected void onSuccess(PhoneContactsBean data) {
                hideProgress();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int errCode, String errMessage) {
                hideProgress();
                getView().onError(errCode, errMessage);
            }
        });
    }

    public void requestAttention(String url, String followedId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", followedId);
        // The follow endpoint is supplied by the caller. The response body is ignored, and success
        // is reported only through getAttentionStatusSuc.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int errCode, String errMessage) {
                hideProgress();
                getView().onError(errCode, errMessage);
            }
        });
    }
}
