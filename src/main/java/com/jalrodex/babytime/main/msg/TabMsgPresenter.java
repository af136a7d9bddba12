/*
 * Requests the notification dashboard with a GET call and hands the resulting TabMsgBean, or the
 * failure code and message, to the attached ITabMsgView.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class TabMsgPresenter extends BasePresenter<ITabMsgView> {

    public void requstMsgNum() {
        // The progress shown here is hidden again on both success and failure.
        showFirstProgress();
        networkRequest.get("http://api.example/notify_dashboard", null, true, new NetworkCallback<TabMsgBean>() {

            @Override
            protected void onSuccess(TabMsgBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }
}
