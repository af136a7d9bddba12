/*
 * Loads the comment list in two steps. requestComment fetches the first page with no parameters;
 * each requestCommentMore then sends the last wp and tells the view false instead of true. Both
 * store isEnd and wp from the reply in inherited presenter state, so requestCommentMore should
 * follow a successful first load.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

/**
 * 评论presenter
 */
public class NewCommentPresenter extends BasePresenter<INewCommentView> {

    public void requestComment() {
        // The first load uses the first-page progress indicator; later pages use showProgress.
        showFirstProgress();
        networkRequest.get("http://app.example/notify_dashboard/comments", null, true, new NetworkCallback<NewCommentBean>() {

            @Override
            protected void onSuccess(NewCommentBean bean) {
                hideProgress();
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

    public void requestCommentMore() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        // The token from the previous reply selects the next page.
        params.put("wp", wp);
        networkRequest.get("http://app.example/notify_dashboard/comments", params, true, new NetworkCallback<NewCommentBean>() {

            @Override
            protected void onSuccess(NewCommentBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                // Failures only clear progress and report; wp and isEnd keep their values, so a
                // retry asks for the same page.
                getView().onError(code, message);
            }
        });
    }
}
