/*
 * Runs the nearby-search and follow requests for the view. search and searchMore send the keyword
 * to the same endpoint. Each success stores the response's isEnd flag and wp cursor in inherited
 * fields, and searchMore sends the stored wp to get the page after the last one received.
 * requestAttention sends a baby id to the given follow or unfollow URL. Each callback hides the
 * progress shown at the start and reports failure through onError.
 */
package com.jalrodex.babytime.record.search.nearby;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchNearbyPresenter extends BasePresenter<ISearchNearbyView> {

    public void search(String keyWord) {
        showProgress();
        Map<String,String>params=new HashMap<>();
        params.put("keyword",keyWord);
        networkRequest.get("http://app.example/search_baby/search", params, true, new NetworkCallback<SearchNearbyBean>() {
            @Override
            public void onSuccess(SearchNearbyBean response) {
                hideProgress();
                isEnd=response.isIsEnd();
                wp=response.getWp();
                // Passing true tells the view to replace its list rather than append.
                getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }


    public void searchMore(String keyWord) {
        showProgress();
        Map<String,String>params=new HashMap<>();
        params.put("keyword",keyWord);
        // wp is the cursor saved from the previous success; a new search overwrites it, so paging
        // restarts from that search's first page.
        params.put("wp",wp);
        networkRequest.get("http://app.example/search_baby/search", params, true, new NetworkCallback<SearchNearbyBean>() {
            @Override
            public void onSuccess(SearchNearbyBean response) {
                hideProgress();
                isEnd=response.isIsEnd();
                wp=response.getWp();
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

    /**
     * 关注/取关
     *
     * @param attentionUrl 关注／取关 url
     * @param userId       关注／取关 对象的baby Id
     */
    public void requestAttention(String attentionUrl, String userId) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("babyId", userId);
        // The response body is ignored; only success or failure matters, and success tells the
        // view to reload.
        networkRequest.get(attentionUrl, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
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
}
