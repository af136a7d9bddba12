/*
 * Extends the base view with two callbacks: one for the default tag list, and one for a search
 * page whose isRefresh flag means replace (true) or append (false).
 */
package com.jalrodex.babytime.record.release.tag;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IReleaseTagView extends BaseMvpView {

    void onLoadTagSuc(ReleaseTagBean response);

    void onSearchSuc(ReleaseTagBean.TagListBean response, boolean isRefresh);
}
