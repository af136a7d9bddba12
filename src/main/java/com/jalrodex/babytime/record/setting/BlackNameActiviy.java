/*
 * Screen that lists blocked users in a pull-up-to-load-more RecyclerView, with a text placeholder
 * when there are none. On creation it wires the list and adapter and asks the presenter for the
 * first page. Further pages are requested on pull-up until the presenter reports the end. Pressing
 * remove on a row asks the presenter to unblock that user. On success the first page is reloaded,
 * which resets paging and replaces the list.
 */
package com.jalrodex.babytime.record.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

public class BlackNameActiviy extends BaseMvpActivity<IBlackNameView, BlackNamePresenter> implements IBlackNameView {
    /**
     * Only compared inside switchView; the two values just need to differ.
     */
    public static final int VIEW_STATE_NO = 0X001;
    public static final int VIEW_STATE_HAVE = 0X002;
    private TextView tvNoContent;
    private PtrRecyclerView prvBlackName;
    private BlackNameAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitle("黑名单");
        tvNoContent = (TextView) findViewById(R.id.tv_no_content);
        prvBlackName = (PtrRecyclerView) findViewById(R.id.prv_blackname);

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvBlackName.setLayoutManager(llMgr);

        // Only pull-up is enabled, so onPullDown stays empty and the first page is loaded only
        // from initView and removeSuc.
        prvBlackName.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvBlackName.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // isEnd reflects the last page the presenter received, so no request is made once
                // the server has flagged the end.
                if (!presenter.isEnd()) {
                    presenter.requestBlackNameMore();
                }
            }
        });

        adapter = new BlackNameAdapter(this);
        adapter.setOnRemoveListener(new BlackNameAdapter.OnRemoveListener() {
            @Override
            public void onRemove(String id) {
                presenter.requestRemoveBlackName(id);
            }
        });
        prvBlackName.setAdapter(adapter);

        // Must run after the adapter is attached: addData later appends to the list that this
        // first load installs.
        presenter.requestBlackName();
    }

    private void switchView(int viewState) {
        // Exactly one of the placeholder and the list is visible for either known state.
        tvNoContent.setVisibility(VIEW_STATE_NO == viewState ? View.VISIBLE : View.GONE);
        prvBlackName.setVisibility(VIEW_STATE_HAVE == viewState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadSuccess(BlackNameBean bean, boolean isRefresh) {
        if (bean != null) {
            // A refresh with entries replaces the adapter data, and an empty refresh only shows
            // the placeholder. A non-refresh result is a next page and is appended.
            if (isRefresh) {
                if (bean.getList().size() > 0) {
                    switchView(VIEW_STATE_HAVE);
                    adapter.setData(bean);
                } else {
                    switchView(VIEW_STATE_NO);
                }
            } else {
                adapter.addData(bean);
            }
        } else {
            // A null result is treated the same as an empty list.
            switchView(VIEW_STATE_NO);
        }
    }

    @Override
    public void removeSuc() {
        // Reloads from the first page instead of removing the row locally, so the list and paging
        // cursor match the server again.
        presenter.requestBlackName();
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blackname;
    }

    @Override
    @NonNull
    public BlackNamePresenter createPresenter() {
        return new BlackNamePresenter();
    }
}
