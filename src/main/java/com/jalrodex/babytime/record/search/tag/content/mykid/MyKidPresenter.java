/*
 * Issues the my-kid GET requests and reports success through onLoadSuc rather than onLoadSuccess.
 * load shows a progress indicator and passes refresh true so the fragment replaces its rows.
 * loadMore runs without progress and passes false so rows are appended. Failures from either go to
 * onError.
 */
package com.jalrodex.babytime.record.search.tag.content.mykid;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class MyKidPresenter extends BasePresenter<IMyKidView> {

    public void load(String babyId) {
        // The progress indicator is hidden in both the success and the failure callback, so it
        // never outlives the request.
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<MyKidBean>() {
            @Override
            public void onSuccess(MyKidBean response) {
                hideProgress();
                getView().onLoadSuc(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    // No progress indicator here; a successful result is marked false so the fragment appends it.
    public void loadMore() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<MyKidBean>() {
            @Override
            public void onSuccess(MyKidBean response) {
                getView().onLoadSuc(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
