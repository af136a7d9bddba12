/*
 * Fetches the relationship list with a parameterless GET and shows progress while it runs.
 * Progress is hidden before the result goes to the attached view, either as the parsed
 * RelationShipBean marked as a refresh, or as the failure code and message.
 */
package com.jalrodex.babytime.record.kid.edit;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class RelationShipPresenter extends BasePresenter<IRelationShipView> {
    public void requestRelationShip() {
        showProgress();
        String url = "http://service.example/baby_baby/relationships";
        networkRequest.get(url, null, true, new NetworkCallback<RelationShipBean>() {
            @Override
            protected void onSuccess(RelationShipBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
