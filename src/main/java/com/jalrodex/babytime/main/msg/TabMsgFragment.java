package com.jalrodex.babytime.main.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.jalrodex.babytime.R;
import com.jalrodex.babytime.main.NotLoginEvent;
import com.jalrodex.babytime.main.UnReadCountEvent;
import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabMsgFragment extends BaseMvpFragment<ITabMsgView, TabMsgPresenter> implements ITabMsgView {

    private PtrRecyclerView prvMsgHome;
    private MsgHomeAdapter adapter;

    private static final int[] images = {R.drawable.ic_newfans, R.drawable.ic_newcomment,
            R.drawable.ic_newzan, R.drawable.ic_newleftmsg, R.drawable.ic_newprivacymsg,
            R.drawable.ic_notification, R.drawable.ic_topicactivity};

    private static final String[] strIntros = {"新的粉丝", "新的评论", "新的赞", "新的@", "新的私信", "新的通知", "专题活动"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_msg;
    }

    @Override
    protected void initView(View view) {
        EventBus.getDefault().register(this);
        prvMsgHome = (PtrRecyclerView) view.findViewById(R.id.prv_msghome);
        prvMsgHome.setMode(PtrRecyclerView.Mode.PULL_DOWN);
        prvMsgHome.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requstMsgNum();
            }

            @Override
            public void onPullUp() {

            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        prvMsgHome.setLayoutManager(llMgr);
        adapter = new MsgHomeAdapter(getActivity());
        adapter.setContent(images, strIntros);
        prvMsgHome.setAdapter(adapter);

        presenter.requstMsgNum();
    }

    @Subscribe
    public void onEvent(MsgEvent event) {
        presenter.requstMsgNum();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TabMsg", "-----------onResume");
    }

    @Override
    public void onLoadSuccess(TabMsgBean response, boolean isRefresh) {
        prvMsgHome.refreshComplete();
        if (response != null) {
            adapter.setData(response);
            int unread = response.getTotalUnread();
            EventBus.getDefault().post(new UnReadCountEvent(unread));
        }
    }

    @Override
    public void onError(int code, String msg) {
        Log.i("TabMsg", "-----------error");
        prvMsgHome.refreshComplete();
        // 1002: not logged in, go to login
        if (code == 1002) {
            UriDispatcher.getInstance().dispatch(getActivity(), "jalrodex://login");
            EventBus.getDefault().post(new NotLoginEvent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public TabMsgPresenter createPresenter() {
        return new TabMsgPresenter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            presenter.requstMsgNum();
        }
    }


}
