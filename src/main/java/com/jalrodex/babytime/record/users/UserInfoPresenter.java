/*
 * Issues the profile screen's network requests and reports the results to IUserInfoView.
 * requestUserInfo loads the first page, and requestUserInfoMore sends the stored wp cursor to get
 * the next one. Both store isEnd and wp from each response in inherited fields, and the activity
 * reads isEnd to decide whether to ask for more. Follow, unfollow, report, block and unblock are
 * one-shot GET requests whose success calls the matching view callback. Every request shows
 * progress first and hides it on both success and failure, and failures go to onError.
 */
package com.jalrodex.babytime.record.users;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends BasePresenter<IUserInfoView> {

    public void requestUserInfo(String userId) {
        // The first load uses showFirstProgress, while every later request uses showProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://app.babytime.example/user_user/info", params, true, new NetworkCallback<UserInfoBean>() {

            @Override
            protected void onSuccess(UserInfoBean bean) {
                hideProgress();
                // Overwrites the paging state, so a reload resets the cursor to whatever the first
                // page returns.
                isEnd=bean.isIsEnd();
                wp=bean.getWp();
                // true tells the view to replace its data instead of appending.
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestUserInfoMore(String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // wp comes from the previous successful response; the activity calls this only while isEnd
        // is false.
        params.put("wp", wp);
        networkRequest.get("http://app.babytime.example/user_user/info", params, true, new NetworkCallback<UserInfoBean>() {

            @Override
            protected void onSuccess(UserInfoBean bean) {
                hideProgress();
                isEnd=bean.isIsEnd();
                wp=bean.getWp();
                // false makes the view append these babies to its existing list.
                getView().onLoadSuccess(bean,false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }



    /**
     * The caller picks the follow or unfollow endpoint. The target user goes in the followed
     * parameter, and success makes the activity reload the profile.
     */
    public void requestAttention(String attentionUrl,String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        networkRequest.get(attentionUrl, params, true,
                new NetworkCallback() {
                    @Override
                    protected void onSuccess(Object response) {
                        hideProgress();
                        getView().getAttentionStatusSuc();
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

    public void complain(String userId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://app.babytime.example/user_report", params, true, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onComplainSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void defriend(String userId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://app.babytime.example/user_friends/block", params, true, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // Block and unblock both report through onDefriendSuc, so the view infers which
                // one succeeded from its own prior state.
                getView().onDefriendSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void unDefriend(String userId) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://app.babytime.example/user_friends/unblock", params, true, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
                hideProgress();
                getView().onDefriendSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
