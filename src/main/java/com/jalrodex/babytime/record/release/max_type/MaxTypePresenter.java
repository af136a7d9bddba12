/*
 * Fetches category lists for MaxTypeActivity with GET requests. loadDataMax sends no parameters
 * and gets the major categories; loadDataMini sends a categoryId and gets that category's
 * subcategories. Each call shows the first-load progress and hides it on either outcome. On
 * success it forwards the result to onLoadSuccess; on failure it forwards the code and message to
 * onError.
 */
package com.jalrodex.babytime.record.release.max_type;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class MaxTypePresenter extends BasePresenter<BaseMvpView<MaxTypeBean>> {

    /**
     * 获取大类分类标签
     */
    public void loadDataMax() {
        showFirstProgress();
        networkRequest.get("http://app.example/feed_publish/categories", null, true, new NetworkCallback<MaxTypeBean>() {
            @Override
            protected void onSuccess(MaxTypeBean response) {
                hideProgress();
                // isRefresh is always true, so the activity replaces its cached bean on every
                // answer.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * 获取小类分类标签
     *
     * @param categoryId 大类标签ID
     */
    public void loadDataMini(String categoryId) {
        showFirstProgress();
        HashMap<String, String> datas = new HashMap<String, String>();
        // The parent id is the only query parameter sent.
        datas.put("categoryId", categoryId);
        networkRequest.get("http://app.example/feed_publish/sub_categories", datas, true, new NetworkCallback<MaxTypeBean>() {
            @Override
            protected void onSuccess(MaxTypeBean response) {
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
