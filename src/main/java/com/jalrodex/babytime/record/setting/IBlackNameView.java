/*
 * View contract for the blocked-user list, adding a callback for successful removal.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IBlackNameView extends BaseMvpView<BlackNameBean> {
    void removeSuc();
}
