/*
 * Shows the fans list in a pull-to-refresh list and lets each row follow that fan back. The
 * presenter fetches pages and calls back onLoadSuccess or onError. A pull down or any resume
 * reloads the first page, which replaces the adapter's data; a pull up fetches the next page,
 * which is appended. A follow tap goes from the adapter's listener to the presenter's
 * payAttention, and a success reloads the first page so the server's follow state is redrawn.
 * Leaving with the back key posts a MsgEvent on the default EventBus.
 */
package com.jalrodex.babytime.main.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 新的粉丝: fans list, each row can follow the fan back.
 */
public class NewFansActivity extends BaseMvpActivity<INewFansView, NewFansPresenter> implements INewFansView {

    private PtrRecyclerView prvNewFans;
    private NewFansAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newfans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        setTitle("新的粉丝");

        prvNewFans = (PtrRecyclerView) findViewById(R.id.prv_newfans);
        // Pull down restarts paging from the first page, and pull up continues from the page
        // marker the presenter kept from its last response.
        prvNewFans.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestNewFans();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd()) {
                    presenter.requestNewFansMore();
                } else {
                    prvNewFans.refreshComplete();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvNewFans.setLayoutManager(llMgr);
        adapter = new NewFansAdapter(this);
        adapter.setOnFollowListener(new NewFansAdapter.OnFollowListener() {
            @Override
            public void onFollow(String userId) {
                presenter.payAttention(userId);
            }
        });
        prvNewFans.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also does the first load, because onResume follows onCreate, and it reloads the
        // list each time the screen comes back.
        presenter.requestNewFans();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted from the back key path in this class, after the activity has started
        // finishing.
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void onLoadSuccess(NewFansBean bean, boolean isRefresh) {
        // The indicator is stopped for both kinds of load before any data is applied, and a null
        // bean leaves the list as it was.
        prvNewFans.refreshComplete();
        if (bean != null) {
            // isRefresh true comes from a first-page request and replaces all rows; false comes
            // from a next-page request and appends the page.
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvNewFans.refreshComplete();
        // Shows the server's message; 0 is the same value as Toast.LENGTH_SHORT, which the reply
        // dialog passes by name.
        XMToast.makeText(message, 0).show();
    }

    @Override
    public void payAttentionSuc() {
        XMToast.makeText("关注成功", 0).show();
        // The adapter keeps no follow state of its own, so the list is fetched again to change the
        // followed fan's button text.
        presenter.requestNewFans();
    }

    @Override
    public void payAttentionFail() {
        XMToast.makeText("关注失败", 0).show();
    }

    @NonNull
    @Override
    public NewFansPresenter createPresenter() {
        return new NewFansPresenter();
    }
}
