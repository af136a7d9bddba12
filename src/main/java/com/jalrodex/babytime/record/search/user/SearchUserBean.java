/*
 * One page of users matched by name, with wp and isEnd for paging; unlike
 * PhoneContactsBean.ListBean, its items have no contactName. Fields are set by reflection and
 * exposed through getters only.
 */
package com.jalrodex.babytime.record.search.user;

import java.util.List;

/**
 * Users found by name (search_user/search), paged by wp. Used by both search screens.
 */
public class SearchUserBean {
    private List<ListBean> list;
    private String wp;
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
     * One user row; followStatus uses the 0/1/2 codes noted on it, and link is kept as a plain
     * string.
     */
    public static class ListBean {
        private String userId;
        private String name;
        private String avatar;
        /** 0 cannot follow (myself), 1 not followed, 2 followed. */
        private int followStatus;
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

        public String getLink() {
            return link;
        }
    }
}
