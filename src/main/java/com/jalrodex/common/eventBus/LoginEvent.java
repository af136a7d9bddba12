/*
 * Event carrying the LoginBean passed to its constructor.
 */
package com.jalrodex.common.eventBus;

import com.jalrodex.common.bean.LoginBean;

public class LoginEvent {

    public LoginBean loginBean;

    public LoginEvent(LoginBean loginBean) {
        this.loginBean = loginBean;
    }
}
