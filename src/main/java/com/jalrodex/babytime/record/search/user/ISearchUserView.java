/*
 * Declares the callbacks a user-search screen receives: search results with a refresh flag, follow
 * results, QQ and WeChat share data, and follow-status refreshes.
 */
package com.jalrodex.babytime.record.search.user;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchUserView extends BaseMvpView<SearchUserBean> {

    void onSearchSuc(SearchUserBean bean, boolean isRefreshing);

    void onSetFollowSuc(boolean follow);

    void onShareToWechat(SearchShareBean searchBean);

    void getAttentionStatusSuc();

    void onShareToQQ(SearchShareBean searchBean);
}
