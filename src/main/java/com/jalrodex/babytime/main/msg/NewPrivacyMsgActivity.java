/*
 * Shows the private-message conversation list in a pull-to-refresh list, with the same paging flow
 * as the fans screen. A pull down or any resume loads the first page into the adapter, and a pull
 * up appends the next page while the presenter reports more pages. Results come back through
 * onLoadSuccess and onError, and the back key posts a MsgEvent on the default EventBus.
 */
package com.jalrodex.babytime.main.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 私信: conversations; reloaded on resume so a chat just read shows as read.
 */
public class NewPrivacyMsgActivity extends BaseMvpActivity<INewPrivacyMsgView, NewPrivacyMsgPresenter> implements INewPrivacyMsgView {

    private PtrRecyclerView prvPrivacyMsg;
    private NewPrivacyMsgAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newprivacymsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        setTitle("私信");

        prvPrivacyMsg = (PtrRecyclerView) findViewById(R.id.prv_newprivacymsg);
        prvPrivacyMsg.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestPrivacyMsg();
            }

            @Override
            public void onPullUp() {
                // Paging continues from the marker the presenter kept from the last page it
                // received.
                if (!presenter.isEnd()) {
                    presenter.requestPrivacyMsgMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvPrivacyMsg.setLayoutManager(llMgr);
        adapter = new NewPrivacyMsgAdapter(this);
        prvPrivacyMsg.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also does the first load, because onResume follows onCreate.
        presenter.requestPrivacyMsg();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void onLoadSuccess(NewPrivacyMsgBean bean, boolean isRefresh) {
        // The indicator is stopped before the data is applied, and a null bean leaves the list as
        // it was.
        prvPrivacyMsg.refreshComplete();
        if (bean != null) {
            // A first-page result replaces every row, and a next-page result is appended.
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error only stops the indicator, and no message is shown.
        prvPrivacyMsg.refreshComplete();
    }

    @NonNull
    @Override
    public NewPrivacyMsgPresenter createPresenter() {
        return new NewPrivacyMsgPresenter();
    }
}
