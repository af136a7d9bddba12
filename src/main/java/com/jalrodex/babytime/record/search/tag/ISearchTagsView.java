/*
 * Tag-search result callback on the raw, untyped base view interface.
 */
package com.jalrodex.babytime.record.search.tag;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchTagsView extends BaseMvpView {
    void onSearchSuc(SearchTagBean response, boolean isRefresh);
}
