/*
 * View contract that receives NewCommentBean loads and adds no methods.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewCommentView extends BaseMvpView<NewCommentBean> {
}
