/*
 * View contract that TagNearbyPresenter calls, typed to TagNearbyBean through BaseMvpView.
 */
package com.jalrodex.babytime.record.search.tag.content.tag_nearby;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ITagNearbyView extends BaseMvpView<TagNearbyBean>{
}
