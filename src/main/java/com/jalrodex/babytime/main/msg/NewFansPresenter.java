/*
 * Loads the fans list page by page and sends follow requests, and reports each result to the
 * INewFansView. The first-page and next-page requests go to the same endpoint and differ only in
 * the wp parameter and the isRefresh flag passed to onLoadSuccess. Each successful page stores
 * isEnd and wp in the inherited fields, so requestNewFansMore relies on an earlier successful
 * load, and the activity reads isEnd before it asks.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 粉丝presenter
 */
public class NewFansPresenter extends BasePresenter<INewFansView> {

    public void requestNewFans() {
        // A first-page load uses showFirstProgress, while paging and following use showProgress;
        // every callback calls hideProgress before it reports to the view.
        showFirstProgress();
        // Null params send no wp, so the request asks for the first page.
        networkRequest.get("http://app.example/notify_dashboard/fans", null, true, new NetworkCallback<NewFansBean>() {

            @Override
            protected void onSuccess(NewFansBean bean) {
                hideProgress();
                // A reload resets the paging state, so the next pull up continues from this page's
                // marker and not from a later one.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestNewFansMore() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("wp", wp);
        networkRequest.get("http://app.example/notify_dashboard/fans", params, true, new NetworkCallback<NewFansBean>() {

            @Override
            protected void onSuccess(NewFansBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                // Each page moves the marker on: if the first page returned wp A, this request
                // sends A and then stores the B that comes back.
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    //关注粉丝
    public void payAttention(String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The fan's id goes in the followed parameter, and the response body is read as a plain
        // Object and ignored; only success or failure reaches the view.
        params.put("followed", userId);
        networkRequest.get("http://app.example/user_friends/follow", params, true, new NetworkCallback<Object>() {

            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().payAttentionSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().payAttentionFail();
            }
        });
    }
}
