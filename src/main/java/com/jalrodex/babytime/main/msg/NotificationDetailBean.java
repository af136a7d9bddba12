/*
 * Holds one notification's title, content and date, all as plain strings with no parsing or
 * formatting.
 */
package com.jalrodex.babytime.main.msg;

/**
 * 通知详情
 */
public class NotificationDetailBean {
    private String title;
    private String content;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
