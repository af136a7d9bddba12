/*
 * Declares the view callbacks for the phone-contacts follow screen.
 */
package com.jalrodex.babytime.record.search.user;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPhoneContactsView extends BaseMvpView<PhoneContactsBean> {
    void getAttentionStatusSuc();
}
