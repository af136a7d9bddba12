/*
 * Shows a paged list of new @ notices. The first page is requested in onCreate, and NewATPresenter
 * calls onLoadSuccess or onError. The first page replaces the adapter's data and shows the "more"
 * footer when more pages exist. Tapping that footer fetches the next page and sets isLoadMore, and
 * only after that does pull-up paging run. Leaving with back posts a MsgEvent on EventBus.
 */
package com.jalrodex.babytime.main.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class NewATActivity extends BaseMvpActivity<INewATView, NewATPresenter> implements INewATView {

    private PtrRecyclerView prvNewLeftMsg;
    private NewATAdapter adapter;
    /**
     * Stays false until a next page has been appended, and pull-up paging is gated on it.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newleftmsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // The first request comes after initView because onLoadSuccess uses the list and the
        // adapter that initView creates.
        presenter.requestNewLeftMsg();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted on every back press, after the superclass handles the press.
        EventBus.getDefault().post(new MsgEvent());
    }

    private void initView() {
        setTitle("新的@");

        prvNewLeftMsg = (PtrRecyclerView) findViewById(R.id.prv_newleftmsg);

        // Pull-up only, so onPullDown below is never used for refreshing.
        prvNewLeftMsg.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvNewLeftMsg.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // Needs both more pages on the server and at least one page already appended
                // through the footer.
                if (!presenter.isEnd() && isLoadMore){
                    presenter.requestNewLeftMsgMore();
                }
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvNewLeftMsg.setLayoutManager(llMgr);

        adapter = new NewATAdapter(this);
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                // The footer asks for the next page without checking isEnd. It is hidden when the
                // first page reports the end, because hideBottom receives isIsEnd().
                presenter.requestNewLeftMsgMore();
            }
        });
        prvNewLeftMsg.setAdapter(adapter);
    }

    @NonNull
    @Override
    public NewATPresenter createPresenter() {
        return new NewATPresenter();
    }

    @Override
    public void onLoadSuccess(NewATBean bean,boolean isRefresh) {
        // Stops the indicator first, so it also stops when the bean is null.
        prvNewLeftMsg.refreshComplete();
        if (bean != null){
            if(isRefresh){
                //刷新数据，重新展示
                adapter.setData(bean);
                adapter.hideBottom(bean.isIsEnd());
                //isEnd会返回该分页数据是否到底

            }else{
                //加载更多,添加数据
                adapter.addData(bean);
                // After any appended page the footer stays hidden, and further pages come only
                // from pull-up.
                adapter.hideBottom(true);
                isLoadMore = true;
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // An error only stops the indicator and leaves the shown data unchanged.
        prvNewLeftMsg.refreshComplete();
    }
}
