/*
 * Shows a topic screen made of a restyled back button and a vertical list backed by
 * ReleaseTopicAdapter. The MVP base class pairs it with ReleaseTopicPresenter, created through
 * createPresenter. The layout comes from getLayoutId, and results reach the screen through
 * onLoadSuccess and onError. The list and the back button are set up in onCreate.
 */
package com.jalrodex.babytime.record.release.topic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.util.ScreenUtils;

/**
 * 发表话题
 */
public class ReleaseTopicActivity extends BaseMvpActivity<BaseMvpView, ReleaseTopicPresenter> implements BaseMvpView{
    private RecyclerView rvTopic;
    private ReleaseTopicAdapter topicAdapter;        //话题适配器
    /**
     * Handed to the adapter, which calls it with the row's layout position whenever the checkbox
     * of a today or hot row changes state.
     */
    private ReleaseTopicAdapter.OnClickItemViewListener onClickItemViewListener = new ReleaseTopicAdapter.OnClickItemViewListener() {
        @Override
        public void onClickItemView(int position) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_topic;
    }

    @NonNull
    @Override
    public ReleaseTopicPresenter createPresenter() {
        return new ReleaseTopicPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("热门话题");
        initBackView();

        rvTopic = (RecyclerView) findViewById(R.id.rv_release_topic);
        // LinearLayoutManager's default orientation is vertical, so topics stack top to bottom.
        rvTopic.setLayoutManager(new LinearLayoutManager(this));
        topicAdapter = new ReleaseTopicAdapter(this, onClickItemViewListener);
        rvTopic.setAdapter(topicAdapter);
    }

    /**
     * Gives the shared back icon crop scaling, equal padding on all four sides and a black back
     * drawable, and makes a tap on it finish this activity.
     */
    private void initBackView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The value from dp2px is used as pixel padding on every side of the icon.
        int padding = ScreenUtils.dp2px(16);
        ivBack.setPadding(padding, padding, padding, padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the presenter's success result; the presenter's load path always passes true for
     * cache.
     */
    @Override
    public void onLoadSuccess(Object result, boolean cache) {

    }

    /**
     * Receives the error code and message from the presenter's failure path.
     */
    @Override
    public void onError(int error, String msg) {

    }
}
