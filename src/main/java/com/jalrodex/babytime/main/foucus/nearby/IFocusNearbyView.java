/*
 * View contract for the nearby feed, adding nothing to BaseMvpView typed on FocusNearbyBean.
 */
package com.jalrodex.babytime.main.foucus.nearby;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IFocusNearbyView extends BaseMvpView<FocusNearbyBean> {

}
