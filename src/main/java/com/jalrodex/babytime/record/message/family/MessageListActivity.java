/*
 * Shows the family message list in a pull-to-refresh RecyclerView and loads the first page as soon
 * as the screen is created. Pulling down reloads the first page through the presenter, and pulling
 * up asks for the next page unless the presenter reports the end. Each result arrives in
 * onLoadSuccess. A refresh replaces the adapter's rows and posts FamilyMessageEvent, while a
 * further page is appended.
 */
package com.jalrodex.babytime.record.message.family;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class MessageListActivity extends BaseMvpActivity<IMessageList, MessageListPresenter> implements IMessageList, PtrRecyclerView.OnRefreshListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }

    private PtrRecyclerView rvMessageList;
    private MessageListAdapter messageListAdapter;
    private final String TAG = "MessageListActivity";


    @NonNull
    @Override
    public MessageListPresenter createPresenter() {
        return new MessageListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("家人消息列表");
        initBackView();
        rvMessageList = findViewById(R.id.rv_message_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMessageList.setLayoutManager(layoutManager);
        rvMessageList.setRefreshListener(this);
        messageListAdapter = new MessageListAdapter(this);
        rvMessageList.setAdapter(messageListAdapter);
        presenter.loadData();
    }

    private void initBackView() {
        ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 16 dp is converted to pixels and applied as padding on all sides of the centred back
        // icon.
        int padding = ScreenUtils.dp2px(16);
        ivBack.setPadding(padding,padding,padding,padding);
        ivBack.setImageResource(R.drawable.ic_back_black);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {
        // The untyped response is written to JSON and read back as MessageListBean, so any object
        // with matching fields becomes the bean.
        MessageListBean messageListBean = new Gson().fromJson(new Gson().toJson(response), MessageListBean.class);
        // Stops the pull indicator whether this was a refresh or a further page.
        rvMessageList.refreshComplete();
        if (isRefresh) {
            messageListAdapter.setData(messageListBean);
            EventBus.getDefault().post(new FamilyMessageEvent());
        } else {
            messageListAdapter.addData(messageListBean);
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // A failure only stops the pull indicator; the rows already shown stay as they were.
        rvMessageList.refreshComplete();
    }

    @Override
    public void onPullDown() {
        presenter.loadData();
    }

    @Override
    public void onPullUp() {
        if (!presenter.isEnd()) {
            presenter.loadDataMore();
        } else {
            // At the end there is nothing to load, so the pull indicator is stopped directly.
            rvMessageList.refreshComplete();
        }
    }
}
