/*
 * View callbacks for the followed-users screen, adding unfollow success to the base callbacks.
 */
package com.jalrodex.babytime.record.setting.myfocus;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IFriendsView extends BaseMvpView<FriendsBean> {
    public void onUnFollowSuc();
}
