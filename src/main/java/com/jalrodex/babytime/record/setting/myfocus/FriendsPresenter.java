/*
 * Fetches the followed-users list and sends unfollow requests through the base class's
 * networkRequest. It shows progress before each request and hides it in both callbacks. Results go
 * to the attached IFriendsView: load results through onLoadSuccess, and unfollow results through
 * onUnFollowSuc or onError.
 */
package com.jalrodex.babytime.record.setting.myfocus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FriendsPresenter extends BasePresenter<IFriendsView> {
    public void loadData() {
        showFirstProgress();
        String url = "https://app.server.example/user_friends";
        networkRequest.get(url, null, true, new NetworkCallback<FriendsBean>() {
            @Override
            protected void onSuccess(FriendsBean response) {
                hideProgress();
                // The refresh flag is always true here, so the activity replaces its list with
                // this response.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                // On failure only the progress is hidden; the view is not called.
                hideProgress();
            }
        });
    }

    public void loadDataMore() {
        String url = "https://app.server.example/user_friends";
        Map<String, String> mParams = new HashMap<>();
        networkRequest.get(url, mParams, true, new NetworkCallback<FriendsBean>() {
            @Override
            protected void onSuccess(FriendsBean response) {
                // Passes false, which the activity treats as not a refresh.
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {

            }
        });
    }

    public void setUnFollow(String userId) {
        showProgress();
        String url = "https://app.server.example/user_friends/unfollow";
        Map<String, String> mParams = new HashMap<>();
        // The target user's id is sent under the "followed" parameter.
        mParams.put("followed", userId);
        networkRequest.get(url, mParams, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // The view reacts by reloading the list.
                getView().onUnFollowSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
