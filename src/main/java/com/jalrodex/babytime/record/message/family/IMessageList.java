/*
 * Marker view type for the family message list, adding nothing to BaseMvpView.
 */
package com.jalrodex.babytime.record.message.family;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMessageList extends BaseMvpView {
}
