/*
 * Friends arrive already grouped. The outer list holds one entry per alpha value, each with its
 * own list of users carrying id, name and avatar, so showing them all means walking both levels.
 */
package com.jalrodex.babytime.record.release.friend;

import java.util.List;

/**
 * Description: 好友列表,按首字母分组
 */
public class ChooseFriendsBean {

    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public static class UsersBean {
        /**
         * A String group label. Groups keep the order of the outer list, and nothing here sorts
         * them.
         */
        private String alpha;
        private List<ListBean> list;

        public String getAlpha() {
            return alpha;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String userId;
            private String name;
            private String avatar;

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
