/*
 * One list of child entries, each with avatar, name, city, age and a link; age is a display
 * String, and a missing list stays null.
 */
package com.jalrodex.babytime.main.mine.mykid;

import java.util.List;

/**
 * The children of the signed-in user's family.
 */
public class MyKidBean {
    private List<BabiesBean> babies;

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public static class BabiesBean {
        private String avatar;
        private String name;
        private String city;
        private String age;
        private String link;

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

        public String getLink() {
            return link;
        }
    }
}
