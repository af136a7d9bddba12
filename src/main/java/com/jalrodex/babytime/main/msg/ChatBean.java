/*
 * Deserialised chat page. user is the other party, me holds only my avatar, and list holds the
 * messages, whose position decides which side each one is on. wp and isEnd page the history, as in
 * the other list beans.
 */
package com.jalrodex.babytime.main.msg;

import java.util.List;

/**
 * 私信聊天记录: the other user, me, and the messages, paged by wp.
 */
public class ChatBean {
    private UserBean user;
    private MeBean me;
    private List<ListBean> list;
    /**
     * String page token, read together with isEnd.
     */
    private String wp;
    private boolean isEnd;

    public UserBean getUser() {
        return user;
    }

    public MeBean getMe() {
        return me;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class UserBean {
        private String name;
        private String userId;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Carries only an avatar, whereas the other party also has a name and userId.
     */
    public static class MeBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Only "right" is given a meaning for position; this class assigns none to any other value.
     */
    public static class ListBean {
        private String content;
        private String time;
        private String position; // "right": sent by me
        private String link;

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getPosition() {
            return position;
        }

        public String getLink() {
            return link;
        }
    }
}
