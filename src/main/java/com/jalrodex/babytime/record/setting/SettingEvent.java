/*
 * Wraps one SettingHomeBean, set at construction and returned unchanged by getSettingBean.
 */
package com.jalrodex.babytime.record.setting;

public class SettingEvent {

    private SettingHomeBean bean;

    public SettingEvent(SettingHomeBean bean) {
        this.bean = bean;
    }

    public SettingHomeBean getSettingBean() {
        return bean;
    }
}
