/*
 * Serializable holder of five values: an identifier, an account type, an int sdkAppId, a string
 * appIdAt3rd and a user signature string. LoginBean carries it next to the user. Each field is
 * exposed through a plain getter and setter, and sdkAppId stays 0 until it is set.
 */
package com.jalrodex.common.bean;

import java.io.Serializable;

public class TencentImBean implements Serializable {
    private String identifier;
    private String accountType;
    private int sdkAppId;
    private String appIdAt3rd;
    private String userSig;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public String getAppIdAt3rd() {
        return appIdAt3rd;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
