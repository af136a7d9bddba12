/*
 * Presenter for the blocked-user list, using the paging state isEnd and wp inherited from
 * BasePresenter. requestBlackName fetches the first page with no cursor. requestBlackNameMore
 * sends the stored wp to get the next page. Both store the response's end flag and cursor before
 * handing the page to the view, as a replace or an append. requestRemoveBlackName sends an unblock
 * for one user id and reports only success or failure. Every request shows progress first and
 * hides it on both outcomes.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class BlackNamePresenter extends BasePresenter<IBlackNameView> {

    public void requestBlackName() {
        showProgress();
        // No parameters means the server starts from the first page.
        networkRequest.get("http://app.service.example/user_friends/blocked", null, true, new NetworkCallback<BlackNameBean>() {
            @Override
            protected void onSuccess(BlackNameBean ret) {
                hideProgress();
                // The end flag and cursor are stored before the view is notified, so a pull-up
                // triggered by the view already sees the new values.
                isEnd = ret.isIsEnd();
                wp = ret.getWp();
                getView().onLoadSuccess(ret, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestBlackNameMore() {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        // wp is the cursor from the previous response; the call relies on a first page having
        // loaded.
        params.put("wp", wp);
        networkRequest.get("http://app.service.example/user_friends/blocked", params, true, new NetworkCallback<BlackNameBean>() {
            @Override
            protected void onSuccess(BlackNameBean ret) {
                hideProgress();
                isEnd = ret.isIsEnd();
                wp = ret.getWp();
                // false tells the view to append instead of replace.
                getView().onLoadSuccess(ret, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestRemoveBlackName(String id) {
        showProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", id);
        networkRequest.get("http://app.service.example/user_friends/unblock", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object ret) {
                hideProgress();
                getView().removeSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
