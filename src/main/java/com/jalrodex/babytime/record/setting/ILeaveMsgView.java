/*
 * View contract for leaving messages, declaring no callbacks of its own.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ILeaveMsgView extends BaseMvpView {
}
