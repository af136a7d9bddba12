/*
 * A flat list of followers, each with id, name, avatar and link. Unlike the paged list beans, it
 * holds no wp or isEnd.
 */
package com.jalrodex.babytime.record.kid.fans;

import java.util.List;

/**
 * The users who follow a child.
 */
public class FansBean {
    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        private String userId;
        private String name;
        private String avatar;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLink() {
            return link;
        }
    }
}
