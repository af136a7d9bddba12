/*
 * Fetches the user's family and babies with one GET and hands the result to the view as a refresh.
 * Progress is hidden on both success and failure before the view is called.
 */
package com.jalrodex.babytime.main.mine.mykid;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class MyKidPresenter extends BasePresenter<BaseMvpView<MyKidBean>> {
    public void loadMyKid() {
        showFirstProgress();
        networkRequest.get("http://app.service.example/family_baby", null, true, new NetworkCallback<MyKidBean>() {
            @Override
            protected void onSuccess(MyKidBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
