/*
 * Fetches nearby-baby data for IMyFocusView with two GET requests that differ only in the flag
 * they hand back: loadData reports its result as a refresh and loadDataMore as an appended page.
 * Each callback hides the progress indicator before notifying the view, through onLoadNearbySuc on
 * success and onError on failure.
 */
package com.jalrodex.babytime.record.myfocus.nearby;

import com.jalrodex.babytime.record.myfocus.IMyFocusView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 我的关注-附近的宝宝
 */
public class MyFocusNearbyPresenter extends BasePresenter<IMyFocusView> {

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<MyFocusNearbyBean>() {
            @Override
            public void onSuccess(MyFocusNearbyBean response) {
                hideProgress();
                // Passing true makes the fragment replace its rows rather than append to them.
                getView().onLoadNearbySuc(response,true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<MyFocusNearbyBean>() {
            @Override
            public void onSuccess(MyFocusNearbyBean response) {
                hideProgress();
                // Passing false makes the fragment append this result to the rows it already
                // shows.
                getView().onLoadNearbySuc(response,false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
