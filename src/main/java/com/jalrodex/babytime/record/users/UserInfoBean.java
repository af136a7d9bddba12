/*
 * Holds one response for a user page: a UserBean with follow and block state, and a page of
 * BabiesBean with wp and isEnd. Everything is set by reflection and read through getters, which
 * hand out the stored values and list unchanged.
 */
package com.jalrodex.babytime.record.users;

import java.util.List;

/**
 * Another user's page (user_user/info): the user and a page of his children.
 */
public class UserInfoBean {
    private UserBean user;
    /**
     * wp and isEnd sit beside babies, not inside UserBean.
     */
    private List<BabiesBean> babies;
    private String wp;
    private boolean isEnd;

    public UserBean getUser() {
        return user;
    }

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class UserBean {
        private String userId;
        private String name;
        private String avatar;
        /** 0 cannot follow (myself), 1 not followed, 2 followed. */
        private int followStatus;
        /**
         * isBlocked is an int, not a boolean, and this class does not define its values.
         */
        private int isBlocked;
        /** Private letter to this user. */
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

        public int getFollowStatus() {
            return followStatus;
        }

        public int getIsBlocked() {
            return isBlocked;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * One child row; age and city are held as Strings, so no date or place logic applies here.
     */
    public static class BabiesBean {
        private String name;
        private String avatar;
        private String age;
        private String city;
        private String link;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getLink() {
            return link;
        }
    }
}
