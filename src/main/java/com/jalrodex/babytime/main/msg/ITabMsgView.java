/*
 * View contract that receives TabMsgBean loads and adds no methods.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabMsgView extends BaseMvpView<TabMsgBean> {
}
