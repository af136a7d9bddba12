/*
 * Loads family messages page by page, tracking the paging cursor wp and the isEnd flag from each
 * response. loadData fetches the first page with no parameters and reports it as a refresh.
 * loadDataMore sends the last wp and reports an append.
 */
package com.jalrodex.babytime.record.message.family;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class MessageListPresenter extends BasePresenter<IMessageList> {


    public void loadData() {
        // Only the first-page load shows progress; loadDataMore runs without it.
        showFirstProgress();
        networkRequest.get("https://app.server.example/family_message", null, true, new NetworkCallback<MessageListBean>() {
            @Override
            protected void onSuccess(MessageListBean response) {
                hideProgress();
                // The view is notified before wp and isEnd are updated from this response.
                getView().onLoadSuccess(response, true);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void loadDataMore() {
        Map<String, String> params = new HashMap<>();
        // Sends the cursor saved by the previous successful load.
        params.put("wp", wp);
        networkRequest.get("https://app.server.example/family_message", params, true, new NetworkCallback<MessageListBean>() {
            @Override
            protected void onSuccess(MessageListBean response) {
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onError(code, msg);
            }
        });
    }
}
