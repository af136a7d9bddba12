/*
 * Issues baby search requests and follow or unfollow requests for SearchNearbyFragment. search
 * fetches the first page for a keyword, and searchMore sends the same keyword plus the paging
 * token wp saved from the previous response. Both store isEnd and wp from each response and pass
 * the page to the view, the first as a refresh and later ones as appends. requestAttention picks
 * the follow or unfollow endpoint from the current status and reports the new status. Every
 * request shows progress and hides it on success or failure.
 */
package com.jalrodex.babytime.record.focus.search2.kid;

import com.jalrodex.babytime.record.search.nearby.SearchNearbyBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchNearbyPresenter extends BasePresenter<ISearchNearbyView> {
    public void search(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        networkRequest.get("http://app.example/search_baby/search", params, true, new NetworkCallback<SearchNearbyBean>() {
            @Override
            public void onSuccess(SearchNearbyBean response) {
                SearchNearbyPresenter.this.hideProgress();
                // isEnd and wp are inherited presenter fields. The fragment checks isEnd before
                // paging, and searchMore sends wp back.
                SearchNearbyPresenter.this.isEnd = response.isIsEnd();
                SearchNearbyPresenter.this.wp = response.getWp();
                SearchNearbyPresenter.this.getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideProgress();
                SearchNearbyPresenter.this.getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void searchMore(String keyWord) {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // This wp comes from the latest successful response, so searchMore must follow a
        // successful search.
        params.put("wp", wp);
        networkRequest.get("http://app.example/search_baby/search", params, true, new NetworkCallback<SearchNearbyBean>() {
            @Override
            public void onSuccess(SearchNearbyBean response) {
                hideProgress();
                SearchNearbyPresenter.this.isEnd = response.isIsEnd();
                SearchNearbyPresenter.this.wp = response.getWp();
                SearchNearbyPresenter.this.getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideProgress();
                SearchNearbyPresenter.this.getView().onError(errorCode, errorMsg);
            }
        });
    }

    public void requestAttention(final int followStatus, String userId) {
        showProgress();
        String url = null;
        if (followStatus == 1) {//未关注改为关注
            url = "http://app.example/follow_baby/follow";
        } else if (followStatus == 2) {//关注改为未关注
            url = "http://app.example/follow_baby/unfollow";
        }
        HashMap<String, String> params = new HashMap<>();
        // The server parameter is babyId; the id is the one the row reported.
        params.put("babyId", userId);
        networkRequest.get(url, params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                if (followStatus == 1) {
                    // Reports the status after the change: 1 becomes 2 and 2 becomes 1.
                    getView().onSetFollow(2);
                } else if (followStatus == 2) {
                    getView().onSetFollow(1);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
