/*
 * Holds a WeChat user's openid, nickname and headimgurl; the fields are named after the stored
 * JSON keys, so they fill by name.
 */
package com.jalrodex.babytime.quick_login.wechat_login;

/**
 * The WeChat user that WXEntryActivity keeps in Preferences "we_chat_login_user_bean" (sns/userinfo).
 */
public class WXLoginUserBean {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
