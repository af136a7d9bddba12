/*
 * Shows one chat thread with the user named by the userId query parameter and lets the user send
 * text to them. On resume the newest page is loaded and replaces the list, and pulling down
 * requests older pages, which the adapter prepends. The presenter tracks whether older pages
 * remain, and this activity turns pull-down on or off to match. After a successful send the
 * keyboard is hidden, the input is cleared and the thread reloads.
 */
package com.jalrodex.babytime.main.msg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.babytime.R;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;

public class ChattingActivity extends BaseMvpActivity<IChattingView,ChattingPresenter> implements IChattingView {

    private PtrListView plvChatting;
    private ChattingAdapter adapter;
    private EditText etInputMsg;
    private TextView tvSend;
    private String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatting;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before initView and onResume, because both pass it to the presenter.
        userId = getQueryParameter("userId");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.requestChattingMsg(userId);
    }

    private void initView() {
        plvChatting = (PtrListView) findViewById(R.id.plv_chatting);
        plvChatting.setMode(PtrBaseView.Mode.PULL_DOWN);
        plvChatting.getRefreshContentView().setSelector(new ColorDrawable(0));
        plvChatting.setRefreshListener(new PtrBaseView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // isEnd is set by the presenter from the last response, and once it is true no
                // older page is requested.
                if (!presenter.isEnd()) {
                    presenter.requestChattingMsgMore(userId);
                }
            }

            @Override
            public void onPullUp() {

            }
        });
        adapter = new ChattingAdapter(this);
        plvChatting.getRefreshContentView().setAdapter(adapter);

        etInputMsg = (EditText) findViewById(R.id.et_input_msg);
        tvSend = (TextView) findViewById(R.id.tv_send);


        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSend();
            }
        });


    }

    private void startSend() {
        String msg = etInputMsg.getText().toString().trim();
        // The text is trimmed first, so a message of only whitespace counts as empty and is not
        // sent.
        if (!TextUtils.isEmpty(msg)) {
            presenter.requestSendMsg(msg, userId);
        } else {
            XMToast.makeText("发送信息不能为空!", 0).show();
        }
    }

    @Override
    public void onLoadSuccess(ChatBean bean, boolean isRefresh) {
        // Ends the pull-down spinner for both first pages and older pages.
        plvChatting.refreshComplete();
        // When the server reports no older messages, pull-down is turned off. A null bean leaves
        // pull-down enabled.
        if (bean != null && bean.isIsEnd()) {
            plvChatting.setMode(PtrBaseView.Mode.NONE);
        } else {
            plvChatting.setMode(PtrBaseView.Mode.PULL_DOWN);
        }

        if (bean != null) {
            setTitle(bean.getUser().getName());
            // Replaced with the id the server returns, so later sends and paging use it.
            userId = bean.getUser().getUserId();

            if (isRefresh) {
                adapter.setData(bean);
                // Scrolls to the newest message, which is at the end of the list.
                plvChatting.getRefreshContentView().smoothScrollToPosition(adapter.getCount());
            } else{
                // Older pages go to addData, which inserts them at the top.
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        // Only stops the spinner and leaves the pull-down mode unchanged.
        plvChatting.refreshComplete();
    }

    @NonNull
    @Override
    public ChattingPresenter createPresenter() {
        return new ChattingPresenter();
    }


    private void hideSoftKeyBoard() {

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) etInputMsg.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(etInputMsg.getApplicationWindowToken(), 0
            );

        }

    }

    @Override
    public void sendMsgSuc() {
        hideSoftKeyBoard();

        etInputMsg.setText("");
        // Reloads as a refresh, so the sent message appears with the rest of the thread.
        presenter.requestChattingMsg(userId);
    }

    @Override
    public void sendMsgFail() {
        XMToast.makeText("消息发送失败", 0).show();
    }
}
