/*
 * A page of family messages with wp and isEnd. Each message carries its sender's avatar, name and
 * userLink, along with the text, a time string, a picture field and its own link.
 */
package com.jalrodex.babytime.record.message.family;

import java.util.List;

/**
 * One page of family messages; type 2 shows the message's picture.
 */
public class MessageListBean {
    private List<MessagesBean> messages;
    private String wp;
    private boolean isEnd;

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class MessagesBean {
        /**
         * Defaults to 0 when absent, which is not 2, so a message missing its type shows no
         * picture.
         */
        private int type;
        private String avatar;
        private String name;
        private String content;
        private String img;
        private String time;
        /**
         * link belongs to the message itself, and userLink belongs to its sender.
         */
        private String link;
        private String userLink;

        public int getType() {
            return type;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public String getTime() {
            return time;
        }

        public String getLink() {
            return link;
        }

        public String getUserLink() {
            return userLink;
        }
    }
}
