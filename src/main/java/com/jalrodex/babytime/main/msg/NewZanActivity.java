/*
 * Shows a pull-to-refresh list of likes. Every resume and every pull-down asks the presenter for
 * the first page. Results come back through onLoadSuccess or onError, and both stop the list's
 * refresh indicator first. A first page replaces the adapter's data and a later page is appended
 * to it. The isLoadMore flag gates pull-up paging, so pulling up fetches more only after the
 * footer row has been tapped or an appended page has arrived. Leaving with back posts a MsgEvent
 * on the default EventBus.
 */
package com.jalrodex.babytime.main.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 新的点赞
 */
public class NewZanActivity extends BaseMvpActivity<INewZanView, NewZanPresenter> implements INewZanView {

    private PtrRecyclerView prvNewZan;
    private NewZanAdapter adapter;
    /**
     * Starts false, so pull-up does nothing until checkMore or a successful append sets it;
     * pull-down resets it to false.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newzan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        setTitle("新的点赞");

        prvNewZan = (PtrRecyclerView) findViewById(R.id.prv_newzan);

        //设置下拉刷新监听
        prvNewZan.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {//下拉刷新
                isLoadMore = false;
                presenter.requestNewZan();
            }

            @Override
            public void onPullUp() {//加载更多
                // Both must hold: the latest response did not mark the last page, and paging was
                // already started from the adapter's footer row.
                if (!presenter.isEnd() && isLoadMore) {
                    presenter.requestNewZanMore();
                }
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvNewZan.setLayoutManager(llMgr);
        adapter = new NewZanAdapter(this);
        //逻辑由adapter的加载更多传递给presenter再到Activity
        //点击加载更多的回调监听
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                presenter.requestNewZanMore();
                // Set right after the request is issued, so a pull-up that follows can keep paging
                // without another tap.
                isLoadMore = true;
            }
        });

        prvNewZan.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reloads from the first page while
        // isLoadMore keeps its previous value.
        presenter.requestNewZan();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void onLoadSuccess(NewZanBean bean, boolean isRefresh) {
        prvNewZan.refreshComplete();
        // A null bean still stops the refresh indicator above but leaves the list unchanged.
        if (bean != null) {
            if (isRefresh){//刷新
                adapter.setData(bean);
            } else {//加载更多
                adapter.addData(bean);
                isLoadMore = true;
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvNewZan.refreshComplete();
        // The message from the failed request is shown as given.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public NewZanPresenter createPresenter() {
        return new NewZanPresenter();
    }
}
