/*
 * Fetches the current user's profile from user_me and hands it to ITabMineView as a first load,
 * with progress shown while pending. Failures reach onError with the server's code, which the
 * fragment checks for 1002.
 */
package com.jalrodex.babytime.main.mine;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class TabMinePresenter extends BasePresenter<ITabMineView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get("http://server.example/user_me", null, true, new NetworkCallback<TabMineBean>() {
            @Override
            protected void onSuccess(TabMineBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
