/*
 * Wraps the user object in one field. user, and its avatar, name and userId, stay null when the
 * response lacks them; userId is a String.
 */
package com.jalrodex.babytime.main.mine;

/**
 * user_me: the signed-in user.
 */
public class TabMineBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String avatar;
        private String name;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }
    }
}
