/*
 * Shows the topic list screen as a pull-to-refresh list, with TopicListPresenter loading the data
 * and TopicListAdapter showing it. onCreate builds the views and then asks the presenter for the
 * first page. The presenter answers through onLoadSuccess or onError, and the isRefresh flag
 * decides whether the adapter replaces its rows or adds to them. Pull-down reloads from the first
 * page, and pull-up asks for the next page until the presenter reports the end.
 */
package com.jalrodex.babytime.record.topic.topic_list;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.MainActivity;
import com.jalrodex.babytime.recorder.OnRecordVideoCompletionListener;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;

/**
 * 话题列表界面
 */

public class TopicListActivity extends BaseMvpActivity<BaseMvpView<TopicListBean>, TopicListPresenter> implements BaseMvpView<TopicListBean>, PtrRecyclerView.OnRefreshListener {
    private PtrRecyclerView rvTopicList;
    private TopicListAdapter topicListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_list;
    }

    @NonNull
    @Override
    public TopicListPresenter createPresenter() {
        return new TopicListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("话题列表");
        initBackView();
        initRightView();
        rvTopicList = (PtrRecyclerView) findViewById(R.id.rv_topic_list);
        rvTopicList.setLayoutManager(new LinearLayoutManager(this));
        rvTopicList.setRefreshListener(this);
        topicListAdapter = new TopicListAdapter(this);
        rvTopicList.setAdapter(topicListAdapter);
        // The list and adapter are set up before this call because the presenter's callbacks go
        // straight to rvTopicList and topicListAdapter.
        presenter.loadData();
    }

    /**
     * 初始化返回按钮
     */
    private void initBackView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 18dp of padding on every side enlarges the tap area around the back arrow, and
        // FIT_CENTER keeps the icon scaled inside the padded box.
        int padding = ScreenUtils.dp2px(18);
        ivBack.setPadding(padding,padding,padding,padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    /**
     * 初始化右上角布局
     */
    private void initRightView() {
        ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
        // The right slot of the title bar is hidden because this screen has no right-hand action.
        ivRight.setVisibility(View.GONE);
    }

    @Override
    public void onLoadSuccess(TopicListBean response, boolean isRefresh) {
        // The spinner is stopped for both pull-down and pull-up replies; isRefresh true (first
        // page) replaces the rows and false (next page) appends them.
        rvTopicList.refreshComplete();
        if (isRefresh) {
            topicListAdapter.setData(response);
        } else {
            topicListAdapter.addData(response);
        }
    }

    @Override
    public void onError(int code, String message) {
        // An error only ends the spinner, and rows already shown stay as they are.
        rvTopicList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        // A pull-down reloads the first page, which comes back with isRefresh true and so rebuilds
        // the whole list.
        presenter.loadData();
    }

    @Override
    public void onPullUp() {
        // Once the presenter reports the end, pull-up only ends the spinner and sends
        // no request.
        if (!presenter.isEnd()) {
            presenter.loadMoreData();
        } else {
            rvTopicList.refreshComplete();
        }
    }
    private OnRecordVideoCompletionListener videoCompletionListener = new OnRecordVideoCompletionListener() {
        @Override
        public void onCompletionListener(String videoPath, String coverPath, long recordingInSeconds) {
            MainActivity.videoFile = videoPath;
            MainActivity.thum = new String[1];
            MainActivity.thum[0] = coverPath;
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("jalrodex").authority("releaseVideo")
                    .appendQueryParameter("videoFile", MainActivity.videoFile)
                    .appendQueryParameter("coverFile", MainActivity.thum[0])
            ;
            UriDispatcher.getInstance().dispatch(TopicListActivity.this, builder.build());
            Log.i("", "videoFile=" + MainActivity.videoFile + ";" + MainActivity.thum.toString() + ";" + recordingInSeconds);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
