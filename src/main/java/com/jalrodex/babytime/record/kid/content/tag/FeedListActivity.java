/*
 * Shows a two-column staggered grid of feed items found for the keyword read from the page's
 * "content" query parameter. onCreate builds the list and asks FeedListPresenter for the first
 * page, and each pull-up asks for the next page until the presenter reports the end. The presenter
 * answers through onLoadSuccess, whose isRefresh flag decides whether the adapter's items are
 * replaced or appended to.
 */
package com.jalrodex.babytime.record.kid.content.tag;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FeedListActivity extends BaseMvpActivity<BaseMvpView<FeedListBean>, FeedListPresenter> implements BaseMvpView<FeedListBean>, PtrRecyclerView.OnRefreshListener {

    private final String TAG = "FeedListActivity";
    private PtrRecyclerView rvFeedList;
    private FeedListAdapter feedListAdapter;
    /**
     * Search keyword kept so every later page request uses the same term as the first.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_list;
    }

    @NonNull
    @Override
    public FeedListPresenter createPresenter() {
        return new FeedListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getQueryParameter("content");
        setTitle(keyword);
        initRecyclerView();
        presenter.loadData(keyword);
    }

    private void initRecyclerView() {
        rvFeedList = (PtrRecyclerView) findViewById(R.id.rv_feed_list);
        rvFeedList.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvFeedList.setRefreshListener(this);
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvFeedList.setLayoutManager(manager);
        feedListAdapter = new FeedListAdapter(this);
        rvFeedList.setAdapter(feedListAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(FeedListBean response, boolean isRefresh) {
        // True only for the first-page response from loadData, so that page replaces the items;
        // loadDataMore passes false and its items go after the existing ones.
        if (isRefresh) {
            feedListAdapter.setDatas(response);
        } else {
            feedListAdapter.addDatas(response);
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onPullDown() {

    }

    @Override
    public void onPullUp() {
        // isEnd reflects the latest response, so no request is made once a response has marked the
        // last page.
        if (!presenter.isEnd()) {
            presenter.loadDataMore(keyword);
        }

    }
}
