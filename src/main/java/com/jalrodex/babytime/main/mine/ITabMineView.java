/*
 * View contract for the "mine" tab, receiving a TabMineBean through the generic BaseMvpView
 * callbacks.
 */
package com.jalrodex.babytime.main.mine;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITabMineView extends BaseMvpView<TabMineBean> {
}
