/*
 * Fetches the visibility choices with one GET request and hands them to the view as a refresh
 * result, so on success AuthActivity replaces its list. Progress is shown with showFirstProgress
 * before the call and hidden in both callbacks, and failures go to onError.
 */
package com.jalrodex.babytime.record.release.auth;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class AuthPresent extends BasePresenter<BaseMvpView<AuthBean>> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get("http://app.babyapp.example/feed_publish/visible", null, true,
                new NetworkCallback<AuthBean>() {
                    @Override
                    protected void onSuccess(AuthBean authBean) {
                        hideProgress();
                        getView().onLoadSuccess(authBean, true);
                    }

                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

}
