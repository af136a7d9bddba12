/*
 * View contract that NearbyKidFragment implements, typed to NearbyKidBean through BaseMvpView.
 */
package com.jalrodex.babytime.record.search.tag.content.nearbykid;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INearbyKidView extends BaseMvpView<NearbyKidBean>{
}
