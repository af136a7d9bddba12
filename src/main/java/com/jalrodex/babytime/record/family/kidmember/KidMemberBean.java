/*
 * Holds one child's details and that child's member list. InfoBean carries the id, link, avatar,
 * name, city and age, all as display strings. Each ListBean row has an int status, a link, title,
 * phone, user id and its own isCreator flag.
 */
package com.jalrodex.babytime.record.family.kidmember;

import java.util.List;

/**
 * One child and its family members: status -1 not opened, 0 invited, 1 joined.
 */
public class KidMemberBean {
    private InfoBean info;
    private int isCreator;//0不是，1是
    private List<ListBean> list;

    public InfoBean getInfo() {
        return info;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class InfoBean {
        private String babyId;
        private String link;
        private String avatar;
        private String name;
        private String city;
        /**
         * The age is a string shown as it was sent, not a number computed from a birth date.
         */
        private String age;

        public String getBabyId() {
            return babyId;
        }

        public String getLink() {
            return link;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getAge() {
            return age;
        }
    }

    public static class ListBean {
        /**
         * An int, unlike the string status in InviteMemberBean.InviteBean, so code can switch on
         * the number directly.
         */
        private int status;
        private String link;
        private String title;
        private String phone;
        private String userId;
        /**
         * Each row has its own flag, separate from the isCreator at the top level.
         */
        private int isCreator;

        public int getStatus() {
            return status;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserId() {
            return userId;
        }

        public int getIsCreator() {
            return isCreator;
        }
    }
}
