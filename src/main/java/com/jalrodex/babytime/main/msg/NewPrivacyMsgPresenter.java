/*
 * Loads pages of conversations for the INewPrivacyMsgView. Both methods call the same endpoint:
 * the first sends no parameters, and the next-page call sends the wp from the last response. Each
 * success stores isEnd and wp in the inherited fields before it calls onLoadSuccess with isRefresh
 * true or false, and a failure passes the code and message to onError.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 私信列表presenter
 */
public class NewPrivacyMsgPresenter extends BasePresenter<INewPrivacyMsgView> {

    public void requestPrivacyMsg() {
        // A first load shows the first-load progress, and paging uses the ordinary one.
        showFirstProgress();
        networkRequest.get("http://app.service.example/notify_message/", null, true, new NetworkCallback<NewPrivacyMsgBean>() {

            @Override
            protected void onSuccess(NewPrivacyMsgBean bean) {
                hideProgress();
                // A reload resets paging, so the next pull up continues from this response's
                // marker.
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

    public void requestPrivacyMsgMore() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // This must follow a successful first load, because the marker comes from the last
        // response stored.
        params.put("wp", wp);
        networkRequest.get("http://app.service.example/notify_message/", params, true, new NetworkCallback<NewPrivacyMsgBean>() {

            @Override
            protected void onSuccess(NewPrivacyMsgBean bean) {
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
