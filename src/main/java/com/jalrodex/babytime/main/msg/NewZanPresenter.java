/*
 * Fetches pages of likes for the view. requestNewZan asks for the first page with no parameters,
 * and requestNewZanMore sends the wp value saved from the last response. Each success stores the
 * response's isEnd and wp in fields inherited from the base presenter, then calls onLoadSuccess
 * with isRefresh true or false so the view knows whether to replace or append. A failure hides the
 * progress and passes the code and message to onError.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 点赞presenter
 */
public class NewZanPresenter extends BasePresenter<INewZanView> {

    public void requestNewZan() {
        showFirstProgress();
        networkRequest.get("http://app.example/notify_dashboard/likes", null, true, new NetworkCallback<NewZanBean>() {

            @Override
            protected void onSuccess(NewZanBean bean) {
                hideProgress();
                // Saved before the view is called, so the view's isEnd check already sees the new
                // value.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestNewZanMore() {
        // Uses showProgress here, not the first-load variant used by requestNewZan.
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The cursor from the most recent successful response decides which page comes next.
        params.put("wp", wp);
        networkRequest.get("http://app.example/notify_dashboard/likes", params, true, new NetworkCallback<NewZanBean>() {

            @Override
            protected void onSuccess(NewZanBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
