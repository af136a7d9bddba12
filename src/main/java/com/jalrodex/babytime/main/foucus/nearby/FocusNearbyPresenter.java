/*
 * Fetches the nearby feed with GET requests through the inherited networkRequest. loadData and
 * loadDataMore differ only in the flag they pass to onLoadSuccess: true makes the view treat the
 * response as a refresh, and false as a further page. On success and on failure the progress
 * indicator is hidden before the view is told.
 */
package com.jalrodex.babytime.main.foucus.nearby;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FocusNearbyPresenter extends BasePresenter<IFocusNearbyView> {

    public void loadData() {
        final String url = "";
        // No query parameters are added, so the map goes out empty.
        Map<String, String> params = new HashMap<>();
        networkRequest.get(url, params, true, new NetworkCallback<FocusNearbyBean>() {
            @Override
            public void onSuccess(FocusNearbyBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadDataMore() {
        final String url = "";
        Map<String, String> params = new HashMap<>();
        networkRequest.get(url, params, true, new NetworkCallback<FocusNearbyBean>() {
            @Override
            public void onSuccess(FocusNearbyBean response) {
                hideProgress();
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
