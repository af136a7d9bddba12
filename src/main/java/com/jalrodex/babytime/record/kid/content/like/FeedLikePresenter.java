/*
 * Pages through the likes of one feed item. loadData fetches the first page and remembers the feed
 * id, and loadDataMore calls the same endpoint with the stored wp cursor. Each success hands the
 * page to the view with a refresh flag and then saves the new wp and isEnd.
 */
package com.jalrodex.babytime.record.kid.content.like;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FeedLikePresenter extends BasePresenter<BaseMvpView<FeedLikeBean>> {

    /**
     * Set by loadData and reused by loadDataMore, so loadData must run first.
     */
    private String feedId;

    public void loadData(String feedId){
        this.feedId = feedId;
        showFirstProgress();

        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);

        networkRequest.get("http://api.sample.example/feed_content/likes", params, true, new NetworkCallback<FeedLikeBean>() {
            @Override
            protected void onSuccess(FeedLikeBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Shows no progress but still calls hideProgress on both paths. A failed page leaves wp and
     * isEnd unchanged, so the next pull-up asks for the same page again.
     */
    public void loadDataMore(){

        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("wp", wp);

        networkRequest.get("http://api.sample.example/feed_content/likes", params, true, new NetworkCallback<FeedLikeBean>() {
            @Override
            protected void onSuccess(FeedLikeBean response) {
                hideProgress();
                getView().onLoadSuccess(response, false);
                wp = response.getWp();
                isEnd = response.isIsEnd();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
