package com.jalrodex.babytime.record.release.friend;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * Description: 选择好友View
 */
public interface IChooseFriendsView extends BaseMvpView<ChooseFriendsBean> {
    
}
