/*
 * Fetches search results page by page for the feed list and passes each page to the view. loadData
 * requests the first page and loadDataMore the pages after it. Both store the response's end flag
 * and paging cursor in the inherited isEnd and wp fields. loadDataMore therefore relies on a first
 * response having set wp.
 */
package com.jalrodex.babytime.record.kid.content.tag;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FeedListPresenter extends BasePresenter<BaseMvpView<FeedListBean>> {

    public void loadData(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        networkRequest.get("http://app.kidapp.example/search_topic/search", params, true, new NetworkCallback<FeedListBean>() {
            @Override
            public void onSuccess(FeedListBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                // true tells the view to replace its list with this first page.
                getView().onLoadSuccess(response, true);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideProgress();
                getView().onError(errCode, errMsg);
            }
        });
    }


    public void loadDataMore(String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // wp is the cursor from the last successful response, sent back with the keyword to
        // request the page that follows.
        params.put("wp", wp);
        networkRequest.get("http://app.kidapp.example/search_topic/search", params, true, new NetworkCallback<FeedListBean>() {
            @Override
            public void onSuccess(FeedListBean response) {
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response, false);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                getView().onError(errCode, errMsg);
            }
        });
    }
}
