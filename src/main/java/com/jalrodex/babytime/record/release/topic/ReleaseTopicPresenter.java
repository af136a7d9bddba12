/*
 * Loads data over the network for the attached view. The first-load progress shows before the
 * request and is hidden on both outcomes before the view hears of the result. Success goes to
 * onLoadSuccess with the cache flag set to true, and failure goes to onError with its code and
 * message.
 */
package com.jalrodex.babytime.record.release.topic;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

/**
 * 发表话题
 */

public class ReleaseTopicPresenter extends BasePresenter<BaseMvpView> {

    public void loadData() {
        showFirstProgress();
        networkRequest.get("", null, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
