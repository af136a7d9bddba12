/*
 * One page of conversations as parsed: the rows, the wp marker sent back to get the next page, and
 * isEnd, which stops further paging.
 */
package com.jalrodex.babytime.main.msg;

import java.util.List;

/**
 * 私信 conversations, paged by wp; link opens the chat (jalrodex://chatting?userId=).
 */
public class NewPrivacyMsgBean {
    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {
        private String avatar;
        private String name;
        /**
         * Shown as the row's message text, exactly as it was received.
         */
        private String content;
        /**
         * A display string, set on the row with no parsing.
         */
        private String time;
        /**
         * When true, the adapter makes the row's unread marker visible.
         */
        private boolean unread;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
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
