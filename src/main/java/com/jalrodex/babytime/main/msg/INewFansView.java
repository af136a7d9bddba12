/*
 * View contract for NewFansBean loads plus pay-attention success and failure callbacks.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewFansView extends BaseMvpView<NewFansBean> {
    void payAttentionSuc();

    void payAttentionFail();
}
