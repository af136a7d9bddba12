/*
 * Loads the fans of the given baby by a GET whose only query parameter is babyId. It shows
 * first-load progress and hands a success to the view as a refresh.
 */
package com.jalrodex.babytime.record.kid.fans;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FansPresenter extends BasePresenter<BaseMvpView<FansBean>> {

    public void loadData(String babyId) {
        showFirstProgress();
        String url = "http://service.example/baby_friends";
        Map<String, String> params = new HashMap<>();
        params.put("babyId", babyId);
        networkRequest.get(url, params, true, new NetworkCallback<FansBean>() {
            @Override
            protected void onSuccess(FansBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                // On failure only the progress is hidden; the code and message are not passed on
                // to the view.
                hideProgress();
            }
        });
    }
}
