/*
 * Sends the network requests for the user search screen and reports each result to the view.
 * search and searchMore hit the same endpoint, but searchMore also sends the wp cursor saved from
 * the previous response. Both save the end flag and cursor before calling onSearchSuc with the
 * refresh flag. Every method shows progress before its request and hides it in both the success
 * and failure callbacks.
 */
package com.jalrodex.babytime.record.search.user;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchUserPresenter extends BasePresenter<ISearchUserView> {

    public void search(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        networkRequest.get("http://app.service.example/search_user/search", params, true, new NetworkCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean response) {
                hideProgress();
                // isEnd and wp are saved before the view is notified, so the view's pull-up check
                // already sees the new end flag.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void searchMore(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // wp is the cursor saved by the most recent successful search or searchMore. Each page
        // therefore continues from the one before it.
        params.put("wp", wp);
        networkRequest.get("http://app.service.example/search_user/search", params, true, new NetworkCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestAttention(String attentionUrl, String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        // The raw callback ignores the response body, and the view is only told that the request
        // succeeded.
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code,msg);
            }
        });

    }

    public void loadShareInfo(final String type) {
        showProgress();
        // No query parameters are sent. The type argument only chooses which view callback gets
        // the response, and any value other than "wechat" goes to QQ.
        networkRequest.get("http://app.service.example/search_share", null, true, new NetworkCallback<SearchShareBean>() {
            @Override
            protected void onSuccess(SearchShareBean response) {
                hideProgress();
                if (TextUtils.equals(type,"wechat")) {
                    getView().onShareToWechat(response);
                }else {
                    getView().onShareToQQ(response);
                }
            }

            @Override
            protected void onFail(int code, String msg) {
                // On failure only the progress indicator is hidden, and the view is not notified.
                hideProgress();
            }
        });
    }
}
