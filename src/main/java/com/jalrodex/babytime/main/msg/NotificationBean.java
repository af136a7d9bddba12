/*
 * One page of notifications as parsed from the server. It has the notifies rows, the wp marker and
 * isEnd, the same paging shape as the fans and message beans, whose presenters send wp back to get
 * the next page. Each row carries a publisher, avatar, content, time string, unread flag and link.
 */
package com.jalrodex.babytime.main.msg;

import java.util.List;

/**
 * 通知 list, paged by wp.
 */
public class NotificationBean {
    private List<NotifiesBean> notifies;
    private String wp;
    private boolean isEnd;

    public List<NotifiesBean> getNotifies() {
        return notifies;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class NotifiesBean {
        private String publisher;
        private String avatar;
        private String content;
        private String time;
        private boolean unread;
        private String link;

        public String getPublisher() {
            return publisher;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public boolean isUnread() {
            return unread;
        }

        public String getLink() {
            return link;
        }
    }
}
