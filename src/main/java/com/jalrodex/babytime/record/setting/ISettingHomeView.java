/*
 * View contract for the settings home page, adding a callback for successful binding.
 */
package com.jalrodex.babytime.record.setting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettingHomeView extends BaseMvpView<SettingHomeBean> {
    void bindSuccess();
}
