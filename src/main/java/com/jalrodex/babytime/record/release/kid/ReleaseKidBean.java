/*
 * A flat, unpaged list of children, each with id, name, age, avatar and city as strings. Unlike
 * the other child rows, these carry no link.
 */
package com.jalrodex.babytime.record.release.kid;

import java.util.List;

/**
 * feed_publish/babies: the children a post can be about.
 */
public class ReleaseKidBean {
    private List<BabiesBean> babies;

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public static class BabiesBean {
        /**
         * The one field that identifies the chosen child; the others are display text.
         */
        private String babyId;
        private String name;
        private String age;
        private String avatar;
        private String city;

        public String getBabyId() {
            return babyId;
        }

        public String getName() {
            return name;
        }

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCity() {
            return city;
        }
    }
}
