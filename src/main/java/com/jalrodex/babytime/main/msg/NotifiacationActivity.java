/*
 * Shows notifications in a pull-to-refresh list. Resume and pull-down fetch the first page;
 * pull-up fetches the next page whenever the presenter has not reached the end. Results replace or
 * append the adapter's data, depending on isRefresh. Errors only stop the refresh indicator, with
 * no message shown. A back press posts MsgEvent on the default EventBus.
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
 * 通知
 */
public class NotifiacationActivity extends BaseMvpActivity<INotificationView, NotificationPresenter> implements INotificationView {

    private PtrRecyclerView prvNotification;
    private NotificationAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        setTitle("通知");

        prvNotification = (PtrRecyclerView) findViewById(R.id.prv_notification);
        prvNotification.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestNotification();
            }

            @Override
            public void onPullUp() {
                // Paging depends only on the presenter's isEnd; this list has no footer row or
                // extra flag.
                if(!presenter.isEnd()){
                    presenter.requestNotificationMore();
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvNotification.setLayoutManager(llMgr);
        adapter = new NotificationAdapter(this);
        prvNotification.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen returns, so appended pages are replaced.
        presenter.requestNotification();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }

    @Override
    public void onLoadSuccess(NotificationBean bean, boolean isRefresh) {
        prvNotification.refreshComplete();
        // A null bean stops the indicator but keeps the current list.
        if (bean != null) {
            if(isRefresh){
                adapter.setData(bean);
            }else{
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvNotification.refreshComplete();
    }

    @NonNull
    @Override
    public NotificationPresenter createPresenter() {
        return new NotificationPresenter();
    }
}
