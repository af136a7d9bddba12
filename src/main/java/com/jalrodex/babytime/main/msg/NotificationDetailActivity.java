/*
 * Shows one notification's title, content and date. onCreate reads notifyId from the query
 * parameters and then requests the detail once, while the views are being set up. On success the
 * three text views are filled, and isRefresh is ignored. Errors are not handled, and nothing is
 * fetched again on resume.
 */
package com.jalrodex.babytime.main.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;

/**
 * 通知详情页
 */
public class NotificationDetailActivity extends BaseMvpActivity<INotificationDetailView, NotificationDetailPresenter> implements INotificationDetailView {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvDate;
    private String notifyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notificationdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because the request made there sends this id.
        notifyId = getQueryParameter("notifyId");
        initView();
    }

    private void initView() {
        setTitle("通知");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDate = (TextView) findViewById(R.id.tv_date);

        // Runs after the text views are found, so a reply can fill them.
        presenter.requestNotificationDetail(notifyId);
    }

    @Override
    public void onLoadSuccess(NotificationDetailBean bean, boolean isRefresh) {
        // A null bean leaves the text views as they were inflated.
        if (bean != null) {
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
            tvDate.setText(bean.getDate());
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @NonNull
    @Override
    public NotificationDetailPresenter createPresenter() {
        return new NotificationDetailPresenter();
    }
}
