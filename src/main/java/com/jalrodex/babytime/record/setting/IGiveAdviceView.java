/*
 * View contract for the suggestion screen, adding a callback for a successful send.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGiveAdviceView extends BaseMvpView {
    void adviceSuc();
}
