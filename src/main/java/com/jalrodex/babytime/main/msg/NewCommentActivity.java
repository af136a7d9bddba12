/*
 * Shows a paged list of new comments. The first page is requested in onResume, and pull-down
 * requests it again. NewCommentPresenter calls onLoadSuccess, which replaces or appends the
 * adapter's data. Tapping the footer sets isLoadMore and asks for the next page, and after that
 * pull-up can page further until the presenter reports the end. Leaving with back posts a MsgEvent
 * on EventBus.
 */
package com.jalrodex.babytime.main.msg;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class NewCommentActivity extends BaseMvpActivity<INewCommentView, NewCommentPresenter> implements INewCommentView {

    private PtrRecyclerView prvNewComment;
    private NewCommentAdapter adapter;
    /**
     * True once the footer has been tapped, and reset by pull-down, so a pull-up before any footer
     * tap loads nothing.
     */
    private boolean isLoadMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_newcomment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("新的评论");
        initView();
    }

    private void initView() {
        prvNewComment = (PtrRecyclerView) findViewById(R.id.prv_newcomment);


        prvNewComment.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // A pull-down reloads the first page and turns pull-up paging off again until the
                // footer is tapped.
                isLoadMore = false;
                presenter.requestComment();
            }

            @Override
            public void onPullUp() {
                if (!presenter.isEnd() && isLoadMore){
                    presenter.requestCommentMore();
                }
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        prvNewComment.setLayoutManager(llMgr);

        adapter = new NewCommentAdapter(this);
        adapter.setOnCheckListener(new OnCheckListener() {
            @Override
            public void checkMore() {
                // Set before the request, so pull-up is enabled even if this page fails.
                isLoadMore = true;
                presenter.requestCommentMore();
            }
        });
        prvNewComment.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front and on first open, since onCreate requests nothing.
        presenter.requestComment();
    }

    @NonNull
    @Override
    public NewCommentPresenter createPresenter() {
        return new NewCommentPresenter();
    }

    @Override
    public void onLoadSuccess(NewCommentBean bean,boolean isRefresh) {

        // Stops the indicator first, so it also stops when the bean is null.
        prvNewComment.refreshComplete();
        if (bean != null){
            if(isRefresh){
                //刷新数据，重新展示
                adapter.setData(bean);
            }else{
                //加载更多
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // An error only stops the indicator and leaves the shown data unchanged.
        prvNewComment.refreshComplete();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new MsgEvent());
    }
}
