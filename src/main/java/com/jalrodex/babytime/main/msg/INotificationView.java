/*
 * View contract that receives NotificationBean loads and adds no methods.
 */
package com.jalrodex.babytime.main.msg;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INotificationView extends BaseMvpView<NotificationBean> {
}
