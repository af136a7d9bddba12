/*
 * View contract for the baby search list: the presenter reports result pages through onSearchSuc
 * and finished follow changes through onSetFollow.
 */
package com.jalrodex.babytime.record.focus.search2.kid;

import com.jalrodex.babytime.record.search.nearby.SearchNearbyBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchNearbyView extends BaseMvpView<SearchNearbyBean> {
    void onSetFollow(int i);
    void onSearchSuc(SearchNearbyBean response, boolean isRefresh);
}
