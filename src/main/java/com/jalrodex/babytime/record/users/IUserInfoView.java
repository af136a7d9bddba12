/*
 * View callbacks the profile presenter invokes when follow, report or block/unblock requests
 * succeed.
 */
package com.jalrodex.babytime.record.users;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUserInfoView extends BaseMvpView<UserInfoBean>{

    /**
     * 关注/取消关注
     */
    void getAttentionStatusSuc();
    void onComplainSuc();

    void onDefriendSuc();

}
