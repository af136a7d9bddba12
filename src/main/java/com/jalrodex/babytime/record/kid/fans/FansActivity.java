/*
 * Shows the fans of one baby, whose id comes from the babyId query parameter, in a list that
 * refreshes on pull-down. The first load and each pull-down call FansPresenter.loadData with the
 * same id. Results replace the adapter's contents, and both onLoadSuccess and onError end the
 * refresh indicator.
 */
package com.jalrodex.babytime.record.kid.fans;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.PtrRecyclerView;

public class FansActivity extends BaseMvpActivity<BaseMvpView<FansBean>, FansPresenter> implements BaseMvpView<FansBean>, PtrRecyclerView.OnRefreshListener {

    private PtrRecyclerView rvFans;
    private FansAdapter fansAdapter;
    private String babyId;
    private final String TAG = "FansActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kid_fans;
    }

    @NonNull
    @Override
    public FansPresenter createPresenter() {
        return new FansPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("粉丝");
        babyId = getQueryParameter("babyId");
        rvFans = (PtrRecyclerView) findViewById(R.id.rv_kid_fans);
        rvFans.setLayoutManager(new LinearLayoutManager(this));
        // Only pull-down is enabled, so onPullUp is left empty.
        rvFans.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        rvFans.setRefreshListener(this);
        fansAdapter = new FansAdapter(this);
        rvFans.setAdapter(fansAdapter);
        presenter.loadData(babyId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(FansBean response, boolean isRefresh) {
        rvFans.refreshComplete();
        // Data is replaced only for refresh results; FansPresenter always passes true, so each
        // successful load replaces the whole list.
        if (isRefresh) {
            fansAdapter.setDatas(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        rvFans.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadData(babyId);
    }

    @Override
    public void onPullUp() {

    }
}
