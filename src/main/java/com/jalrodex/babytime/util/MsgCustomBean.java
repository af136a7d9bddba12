/*
 * A read-only holder: two private strings exposed through getters, with no setters.
 */
package com.jalrodex.babytime.util;

/**
 * The custom part of a push message: when it was sent and the link it opens.
 */
public class MsgCustomBean {
    private String time;
    private String link;

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }
}
