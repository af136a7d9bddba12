/*
 * Loads tag search pages from one endpoint. search fetches the first page with a progress
 * indicator, and searchMore sends the wp cursor saved from the last success to get the next page.
 * Each success stores isEnd and wp in inherited fields before telling the view whether to replace
 * or append.
 */
package com.jalrodex.babytime.record.search.tag;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchTagPresenter extends BasePresenter<ISearchTagView> {


    public void search(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // An empty or null keyword sends no keyword parameter at all, rather than an empty one.
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        networkRequest.get("http://app.example/search_topic/search", params, true, new NetworkCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }


    public void searchMore(String keyWord) {
        // Unlike search, this shows and hides no progress indicator.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("keyword", keyWord);
        }
        params.put("wp", wp);
        networkRequest.get("http://app.example/search_topic/search", params, true, new NetworkCallback<SearchTagBean>() {
            @Override
            public void onSuccess(SearchTagBean response) {
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
