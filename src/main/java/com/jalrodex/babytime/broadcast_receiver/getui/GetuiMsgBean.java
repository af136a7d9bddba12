/*
 * Four string fields with getters only and no setters or constructor, so values can arrive only
 * through reflection, such as a JSON parser.
 */
package com.jalrodex.babytime.broadcast_receiver.getui;

/**
 * A push payload: what the notification shows and the link its tap opens.
 */
public class GetuiMsgBean {
    private String title;
    private String content;
    private String time;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getLink() {
        return link;
    }
}
