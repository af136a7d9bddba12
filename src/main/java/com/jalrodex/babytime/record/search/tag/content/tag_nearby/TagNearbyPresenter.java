/*
 * Requests TagNearbyBean data through networkRequest and forwards each outcome to the attached
 * view. loadData and loadDataMore send the same request with an empty parameter map and differ
 * only in the refresh flag they pass to onLoadSuccess: true for a replacing load, false for an
 * appended one. Both call hideProgress in their success and failure callbacks, and neither calls a
 * show method itself.
 */
package com.jalrodex.babytime.record.search.tag.content.tag_nearby;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class TagNearbyPresenter extends BasePresenter<ITagNearbyView> {

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<TagNearbyBean>() {
            @Override
            public void onSuccess(TagNearbyBean tagNearbyBean) {
                hideProgress();
                getView().onLoadSuccess(tagNearbyBean, true);
            }

            @Override
            public void onFail(int errorEven, String msg) {
                hideProgress();
                getView().onError(errorEven, msg);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        networkRequest.get("", params, true, new NetworkCallback<TagNearbyBean>() {
            @Override
            public void onSuccess(TagNearbyBean tagNearbyBean) {
                hideProgress();
                getView().onLoadSuccess(tagNearbyBean, false);
            }

            @Override
            public void onFail(int errorEven, String msg) {
                hideProgress();
                getView().onError(errorEven, msg);
            }
        });
    }

}
