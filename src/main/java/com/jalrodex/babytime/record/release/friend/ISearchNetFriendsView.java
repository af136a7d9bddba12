/*
 * View contract whose data type is SearchNetFriendsBean, with no methods added.
 */
package com.jalrodex.babytime.record.release.friend;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchNetFriendsView extends BaseMvpView<SearchNetFriendsBean> {
}
