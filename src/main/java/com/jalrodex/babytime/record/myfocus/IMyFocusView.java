/*
 * Callbacks a presenter makes on the view after a kid-list load, a nearby-list load or an unfollow
 * succeeds; isRefresh separates a replacing load from an appended page.
 */
package com.jalrodex.babytime.record.myfocus;

import com.jalrodex.babytime.record.myfocus.kid.MyFocusKidBean;
import com.jalrodex.babytime.record.myfocus.nearby.MyFocusNearbyBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IMyFocusView extends BaseMvpView {
    void onLoadKidSuc(MyFocusKidBean response, boolean isRefresh);
    void onLoadNearbySuc(MyFocusNearbyBean response, boolean isRefresh);
    void onUnFollowSuc();
}
