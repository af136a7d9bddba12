/*
 * Fetches the city list in a single GET request. On success, the result goes to the view through
 * onLoadSuccess marked as a successful refresh; on failure, the error code and message go to
 * onError.
 */
package com.jalrodex.babytime.location.city_only;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class CityListPresenter extends BasePresenter<BaseMvpView<CityListBean>> {

    public void loadData() {
        networkRequest.get("http://service.example/utils_region/city", null,
                true, new NetworkCallback<CityListBean>() {
                    @Override
                    protected void onSuccess(CityListBean response) {
                        // Always passes true, so the activity always stores and shows the
                        // response.
                        getView().onLoadSuccess(response, true);
                    }

                    @Override
                    protected void onFail(int errorCode, String errorMsg) {
                        getView().onError(errorCode, errorMsg);
                    }
                });
    }

}
