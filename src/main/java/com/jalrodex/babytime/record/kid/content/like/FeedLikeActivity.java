/*
 * Screen listing the users who liked one feed item. It reads feedId from the launch query, loads
 * the first page through FeedLikePresenter, and shows the entries in a pull-to-refresh list whose
 * adapter it fills. Pulling down reloads from the first page; pulling up asks for the next page
 * until the presenter reports the end.
 */
package com.jalrodex.babytime.record.kid.content.like;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FeedLikeActivity extends BaseMvpActivity<BaseMvpView<FeedLikeBean>, FeedLikePresenter> implements BaseMvpView<FeedLikeBean>, PtrRecyclerView.OnRefreshListener {

    private final String TAG = "FeedLikeActivity";

    private String feedId;
    private PtrRecyclerView rvFeedLike;
    private FeedLikeAdapter feedLikeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_like;
    }

    @NonNull
    @Override
    public FeedLikePresenter createPresenter() {
        return new FeedLikePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("点赞的人");

        feedId = this.getQueryParameter("feedId");

        rvFeedLike = (PtrRecyclerView) findViewById(R.id.rv_feed_like);
        // BOTH enables pulling in both directions, which arrive here as onPullDown and onPullUp.
        rvFeedLike.setMode(PtrRecyclerView.Mode.BOTH);
        rvFeedLike.setLayoutManager(new LinearLayoutManager(this));
        rvFeedLike.setRefreshListener(this);

        feedLikeAdapter = new FeedLikeAdapter(this);
        rvFeedLike.setAdapter(feedLikeAdapter);

        // Runs after the adapter is attached, so onLoadSuccess has a list to fill; it also stores
        // feedId in the presenter for later pages.
        presenter.loadData(feedId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(FeedLikeBean response, boolean isRefresh) {
        // true comes from loadData and replaces the list; false comes from loadDataMore and
        // appends to it.
        if (isRefresh) {
            feedLikeAdapter.setDatas(response);
        } else {
            feedLikeAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onPullDown() {
        presenter.loadData(feedId);
    }

    @Override
    public void onPullUp() {
        // Once a page has returned isEnd true, further pull-ups send no request.
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        }
    }
}
