/*
 * A mutable user record holding the id, the session sign and the phone. It is Serializable, so it
 * can go through Java serialization, and the setters let a parser or a caller fill it.
 */
package com.jalrodex.common.bean;

import java.io.Serializable;

/**
 * The logged-in user inside LoginBean; sign is the session token sent with later requests.
 */
public class UserBean implements Serializable {
    private String userId;
    private String sign;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
