/*
 * Fetches followed kids page by page and sends unfollow requests, reporting each result to the
 * attached IMyFocusView. Each list response stores wp and isEnd: loadDataMore sends wp back to get
 * the following page, and the view checks isEnd before asking. Every callback hides progress, and
 * every failure passes its code and message to the view's onError.
 */
package com.jalrodex.babytime.record.myfocus.kid;

import com.jalrodex.babytime.record.myfocus.IMyFocusView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class MyFocusKidPresenter extends BasePresenter<IMyFocusView> {

    public void loadData() {
        // No parameters, so the first page is fetched and reported with isRefresh true.
        networkRequest.get("https://app.api-host.example/follow_baby/baby", null, true, new NetworkCallback<MyFocusKidBean>() {
            @Override
            public void onSuccess(MyFocusKidBean response) {
                hideProgress();
                getView().onLoadKidSuc(response, true);
                // wp and isEnd are updated after the view callback; the view reads isEnd only on
                // the next pull-up.
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // The cursor from the previous response picks the page, so this must follow a successful
        // loadData.
        params.put("wp", wp);
        networkRequest.get("https://app.api-host.example/follow_baby/baby", params, true, new NetworkCallback<MyFocusKidBean>() {
            @Override
            public void onSuccess(MyFocusKidBean response) {
                hideProgress();
                getView().onLoadKidSuc(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });        }

    public void setUnFollow(String babyId){
        // Only this request shows progress; the list requests just hide it in their callbacks.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        networkRequest.get("https://app.api-host.example/follow_baby/unfollow", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                hideProgress();
                // The view responds by reloading the first page, so the list reflects the removal.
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
