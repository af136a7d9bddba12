/*
 * A page of child search rows with wp and isEnd. Each row adds followStatus to the id, name,
 * avatar, age, city and link that MyFocusKidBean rows carry.
 */
package com.jalrodex.babytime.record.search.nearby;

import java.util.List;

/**
 * Children found by name (search_baby/search), paged by wp. Used by both search screens.
 */
public class SearchNearbyBean {
    private List<ListBean> list;
    private String wp;
    /**
     * False when absent, so a missing flag reads as more results remaining.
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

    public static class ListBean {
        private String babyId;
        private String name;
        private String avatar;
        private String age;
        private String city;
        /** 0 cannot follow (my own child), 1 not followed, 2 followed. */
        private int followStatus;
        private String link;

        public String getBabyId() {
            return babyId;
        }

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

        /**
         * An int that is 0 when absent, which reads as cannot follow. There is no setter, so a
         * follow change cannot be recorded on this row.
         */
        public int getFollowStatus() {
            return followStatus;
        }

        public String getLink() {
            return link;
        }
    }
}
