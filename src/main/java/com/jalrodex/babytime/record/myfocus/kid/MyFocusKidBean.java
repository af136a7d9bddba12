/*
 * Each row carries a followed child's id, avatar, name, age and city as strings plus a link. wp
 * and isEnd mark where the paged list stands.
 */
package com.jalrodex.babytime.record.myfocus.kid;

import java.util.List;

/**
 * Children I follow (follow_baby/baby), paged by wp.
 */
public class MyFocusKidBean {
    private List<ListBean> list;
    private String wp;
    /**
     * False when absent, so a missing flag reads as more pages remaining.
     */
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

    /**
     * Has the same fields as KidContentBean.BabyBean but is a separate type, so a change to one
     * class is not seen by the other.
     */
    public static class ListBean {
        private String babyId;
        private String avatar;
        private String name;
        private String age;
        private String city;
        private String link;

        public String getBabyId() {
            return babyId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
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
