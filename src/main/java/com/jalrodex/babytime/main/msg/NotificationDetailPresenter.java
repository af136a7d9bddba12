/*
 * Makes a one-time request for a notification's detail, sending notifyId as a parameter. Either
 * outcome hides the progress, then forwards the bean with isRefresh true, or the error code and
 * message, to the view. No paging state is stored.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 通知详情presenter
 */
public class NotificationDetailPresenter extends BasePresenter<INotificationDetailView> {
    public void requestNotificationDetail(String notifyId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("notifyId", notifyId);
        networkRequest.get("http://app.example/notify_Announcement", params, true, new NetworkCallback<NotificationDetailBean>() {
            @Override
            protected void onSuccess(NotificationDetailBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
