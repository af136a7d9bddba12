/*
 * Sends the network requests for the user search screen and reports each result to
 * ISearchUserView. search and searchMore call the same endpoint: search sends only the keyword,
 * and searchMore also sends the wp value saved from the previous response. Both store isEnd and wp
 * from each response, so the view knows whether to ask for another page. requestAttention and
 * loadShareInfo each wrap one request, and every method shows progress before its request and
 * hides it in both callbacks.
 */
package com.jalrodex.babytime.record.focus.search2.user;

import android.text.TextUtils;

import com.jalrodex.babytime.record.search.user.ISearchUserView;
import com.jalrodex.babytime.record.search.user.SearchShareBean;
import com.jalrodex.babytime.record.search.user.SearchUserBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchUserPresenter extends BasePresenter<ISearchUserView> {
    public void search(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        networkRequest.get("https://api.babylog.example/search_user/search", params, true, new NetworkCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean bean) {
                hideProgress();
                // isEnd and wp are inherited fields, overwritten on every successful page; true
                // tells the view to replace its list.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onSearchSuc(bean, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void searchMore(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // wp carries the position from the last successful search or searchMore, so the next page
        // continues from there.
        params.put("wp", wp);
        networkRequest.get("https://api.babylog.example/search_user/search", params, true, new NetworkCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onSearchSuc(bean, false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void requestAttention(String attentionUrl, String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        // The response body is ignored; success only tells the view to refresh.
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void loadShareInfo(final String type) {
        showProgress();
        // No query parameters are sent. Exactly "wechat" picks the WeChat callback and any other
        // type picks QQ; on failure the view gets no callback, only hidden progress.
        networkRequest.get("https://api.babylog.example/search_share", null, true, new NetworkCallback<SearchShareBean>() {
            @Override
            protected void onSuccess(SearchShareBean response) {
                hideProgress();
                if (TextUtils.equals(type, "wechat")) {
                    getView().onShareToWechat(response);
                } else {
                    getView().onShareToQQ(response);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
            }
        });
    }
}
