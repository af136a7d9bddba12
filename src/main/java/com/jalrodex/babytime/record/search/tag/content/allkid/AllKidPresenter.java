/*
 * Issues the all-kid GET requests and routes each result to the view. load is the first or refresh
 * load: it shows a progress indicator and passes isRefresh true. loadMore runs without progress
 * and passes false, so the fragment appends instead.
 */
package com.jalrodex.babytime.record.search.tag.content.allkid;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AllKidPresenter extends BasePresenter<IAllKidView> {
    public void load(String babyId) {
        // The progress indicator shown here is hidden in both callbacks, so a failed request does
        // not leave it on screen.
        showFirstProgress();
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<AllKidBean>() {
            @Override
            public void onSuccess(AllKidBean response) {
                hideProgress();
                // true tells the fragment to replace its rows rather than append.
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    // No progress indicator; results arrive with isRefresh false so they are appended to the
    // current rows.
    public void loadMore() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<AllKidBean>() {
            @Override
            public void onSuccess(AllKidBean response) {
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
