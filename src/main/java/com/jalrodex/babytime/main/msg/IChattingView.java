/*
 * Chat screen view contract that adds callbacks for send success and failure.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChattingView extends BaseMvpView<ChatBean> {
    void sendMsgSuc();

    void sendMsgFail();
}
