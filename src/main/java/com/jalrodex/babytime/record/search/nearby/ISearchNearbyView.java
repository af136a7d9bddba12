/*
 * Callbacks through which the presenter reports search pages and finished follow or unfollow
 * requests.
 */
package com.jalrodex.babytime.record.search.nearby;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchNearbyView extends BaseMvpView<SearchNearbyBean> {
    void onSearchSuc(SearchNearbyBean response, boolean isRefresh);

    void getAttentionStatusSuc();
}
