/*
 * Fetches NearbyKidBean data through networkRequest and pushes each result or failure to the
 * attached view. loadData is the first load: it shows progress, hides it in either callback and
 * reports with refresh true. loadMoreData makes no progress calls and reports with refresh false,
 * so the view appends instead of replacing.
 */
package com.jalrodex.babytime.record.search.tag.content.nearbykid;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class NearbyKidPresenter extends BasePresenter<INearbyKidView>{
    public void loadData() {
        showFirstProgress();
        // Sent with no query parameters.
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<NearbyKidBean>() {
            @Override
            public void onSuccess(NearbyKidBean nearbyKidBean) {
                hideProgress();
                getView().onLoadSuccess(nearbyKidBean, true);
            }

            @Override
            public void onFail(int errorEven, String msg) {
                hideProgress();
                getView().onError(errorEven,msg);
            }
        });

    }
    public void loadMoreData() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<NearbyKidBean>() {
            @Override
            public void onSuccess(NearbyKidBean nearbyKidBean) {
                getView().onLoadSuccess(nearbyKidBean, false);

            }

            @Override
            public void onFail(int errorEven, String msg) {
                getView().onError(errorEven,msg);
            }
        });
    }
}
