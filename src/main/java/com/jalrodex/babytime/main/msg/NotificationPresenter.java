/*
 * Fetches pages of notifications. The first request has no parameters, and the next request sends
 * the wp value from the last response. Each success saves isEnd and wp in inherited fields before
 * calling onLoadSuccess, with isRefresh true for the first page and false for later pages. A
 * failure hides the progress and forwards the code and message to onError.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 通知presenter
 */
public class NotificationPresenter extends BasePresenter<INotificationView> {

    public void requestNotification() {
        showFirstProgress();
        networkRequest.get("http://app.example/notify_dashboard/announcement", null, true, new NetworkCallback<NotificationBean>() {
            @Override
            protected void onSuccess(NotificationBean bean) {
                hideProgress();
                // Stored before the view callback, so the activity's pull-up check reads the fresh
                // value.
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

    public void requestNotificationMore() {
        // Unlike the likes presenter, the next-page request also uses showFirstProgress.
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        // Comes from the most recent successful response, so each call continues from the last
        // page received.
        params.put("wp", wp);
        networkRequest.get("http://app.example/notify_dashboard/announcement", params, true, new NetworkCallback<NotificationBean>() {
            @Override
            protected void onSuccess(NotificationBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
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
}
