/*
 * Callbacks for tag-search results, typed to SearchTagBean for the base view.
 */
package com.jalrodex.babytime.record.search.tag;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchTagView extends BaseMvpView<SearchTagBean> {

    void onSearchSuc(SearchTagBean response, boolean isRefresh);
}
