/*
 * Serializable container for a login result: a UserBean, a second bean holding an identifier,
 * account type, app ids and user signature, and a tip string, each with a plain getter and setter.
 */
package com.jalrodex.common.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
    private UserBean user;
    private TencentImBean tencentIm;
    private String tip;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public TencentImBean getTencentIm() {
        return tencentIm;
    }

    public void setTencentIm(TencentImBean tencentIm) {
        this.tencentIm = tencentIm;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
